/*
 * Declares an empty public class with no fields or methods.
 */
package com.peltarel.house.db;

public class s {
}
