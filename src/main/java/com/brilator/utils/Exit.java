/*
 * Ends the whole process with the given status via System.exit.
 */
package com.brilator.utils;

public class Exit {
    public static void Exit(int code) {
        System.exit(code);
    }
}
