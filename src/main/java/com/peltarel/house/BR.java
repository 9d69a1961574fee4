/*
 * Declares one public constant, _all, whose value is fixed at zero.
 */
package com.peltarel.house;

public class BR {
    public static final int _all = 0;
}
