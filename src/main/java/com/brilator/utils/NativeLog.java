package com.brilator.utils;

import android.util.Log;

/**
 * Call the native Android Log class with a verbosity level and
 * a tag.
 */
public class NativeLog {
    public static void Verbose(String tag, String msg) {
        Log.v(tag, msg);
    }


    public static void Debug(String tag, String msg) {
        Log.d(tag, msg);
    }


    public static void Info(String tag, String msg) {
        Log.i(tag, msg);
    }


    public static void Warning(String tag, String msg) {
        Log.w(tag, msg);
    }


    public static void Error(String tag, String msg) {
        Log.e(tag, msg);
    }


    /**
     * Logs at assert level through Log.wtf, for conditions that should never occur; depending on
     * system settings this can end the process.
     */
    public static void WhatTheFuck(String tag, String msg) {
        Log.wtf(tag, msg);
    }
}
