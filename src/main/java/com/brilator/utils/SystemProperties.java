/*
 * Reads an Android system property by running the getprop executable with the key and taking the
 * first line it prints, then logs the outcome. Any exception is logged, and the method then
 * returns an empty string.
 */
package com.brilator.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemProperties {
    private static String TAG = "Lego";
    private static String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";

    public static String Read(String key) {
        Process process = null;
        BufferedReader reader = null;
        String result = "";
        try {
            // Stderr is merged into stdout, so an error message from getprop would be read as the
            // value.
            process = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, key).redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first line is read, and if the stream ends at once the result stays empty.
            String line = reader.readLine();
            if (line != null)
                result = line;
            Log.i(TAG, "read System Property: " + key + "=" + result);
        } catch (Exception e) {
            Log.e(TAG, "Failed to read System Property " + key, e);
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) { }
            if (process != null)
                process.destroy();
        }

        return result;
    }
}
