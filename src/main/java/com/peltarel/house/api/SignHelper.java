/*
 * Holds one static method taking area, city and coordinates; its body is empty.
 */
package com.peltarel.house.api;

public class SignHelper {

    public static void addNewController(String area, String city, String latitude, String longitude) {
    }
}
