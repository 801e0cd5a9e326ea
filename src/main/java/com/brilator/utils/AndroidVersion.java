/*
 * Exposes Build.VERSION fields as static getters: API level, release name, incremental build, base
 * OS and security patch level, each read straight from the platform.
 */
package com.brilator.utils;

import android.os.Build;

public class AndroidVersion {
    public static int Sdk() {
        return Build.VERSION.SDK_INT;
    }
    public static String Release() {
        return Build.VERSION.RELEASE;
    }
    public static String Incremental() {
        return Build.VERSION.INCREMENTAL;
    }
    public static String Base() {
        return Build.VERSION.BASE_OS;
    }
    public static String SecurityPatch() {
        return Build.VERSION.SECURITY_PATCH;
    }
}
