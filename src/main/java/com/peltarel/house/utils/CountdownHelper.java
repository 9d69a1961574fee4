/*
 * Declares an empty class with no fields or methods.
 */
package com.peltarel.house.utils;

public class CountdownHelper {
}
