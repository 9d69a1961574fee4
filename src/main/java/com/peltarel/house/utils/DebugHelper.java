/*
 * Pauses the calling thread for five seconds; an interrupt ends the pause early and is only
 * printed.
 */
package com.peltarel.house.utils;

public class DebugHelper {

    /**
     * 进入debug休眠
     */
    public static void sleep5ToDebug() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
