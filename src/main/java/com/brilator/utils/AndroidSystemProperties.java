/*
 * Runs getprop once, parses its output into a static key-to-value map and serves lookups from it.
 * Init must come first: it fills the map on its first call and reports success, while Get only
 * logs and returns null until the map exists. Because ReadAll stores the map even after a failure,
 * later Init calls do not retry.
 */
package com.brilator.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gain access to the Android system properties
 */
public class AndroidSystemProperties {
    /**
     * Null after a good read; otherwise a parse message or the stack trace of the exception.
     */
    @SuppressWarnings("WeakerAccess")
    public static String ReadException;

    @SuppressWarnings("WeakerAccess")
    public static String[] BadLines;

    private static final String TAG = "Lego";

    // Cache of all properties, filled on first Init()
    private static HashMap<String, String> Properties;

    @SuppressWarnings("unused")
    public static boolean Init() {
        if (Properties == null) {
            ReadAll();
        }
        // True only when no read or parse error was recorded and BadLines is empty.
        return ReadException == null && BadLines.length == 0;
    }

    @SuppressWarnings("unused")
    public static String Get(String key) {
        if (Properties == null) {
            Log.e(TAG, "Call AndroidSystemProperties.Init() first");
            return null;
        }
        return Properties.get(key);
    }

    private static void ReadAll() {
        HashMap<String, String> properties = new HashMap<>();
        List<String> badLines = new ArrayList<>();
        BufferedReader reader = null;
        Process process = null;
        try {
            Log.i(TAG, "Querying all system properties");

            // Stderr is merged into stdout, so any error text from getprop goes through the same
            // parser.
            process = new ProcessBuilder()
                    .command("/system/bin/getprop")
                    .redirectErrorStream(true)
                    .start();

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Read everything at once to make parsing easier
            StringBuffer buf = new StringBuffer();
            // Lines are appended without separators; the parser only depends on bracket positions,
            // not line breaks.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buf.append(line);
            }
            int end = buf.length();

            // Parse the data and find each key-value pair
            for (int next = 0; next < end; ++next) {
                // Each pass looks for the next [key]: [value] pair from next. For "[ro.build.id]:
                // [ABC]", keyStart is 0, keyEnd 12, valueStart 15 and valueEnd 19, giving key
                // ro.build.id and value ABC; next then becomes 19 and the loop's increment moves
                // it to 20.
                int keyStart = buf.indexOf("[", next);
                int keyEnd = buf.indexOf("]", keyStart);
                int valueStart = buf.indexOf("[", keyEnd);
                int valueEnd = buf.indexOf("]", valueStart);

                // A missing bracket makes indexOf return -1 and fails these checks; pairs read
                // before that point stay in the map.
                if (keyStart < 0 || keyStart >= end ||
                    keyEnd <= keyStart || keyEnd >= end ||
                    valueStart <= keyEnd || valueStart >= end ||
                    valueEnd <= valueStart || valueEnd >= end) {

                    // Parsing error, punt
                    ReadException = "AndroidSystemProperties Parsing logic failed";
                    break;
                }

                String key = buf.substring(keyStart+1, keyEnd);
                String value = buf.substring(valueStart+1, valueEnd);
                properties.put(key, value);

                // Make sure the loop makes progress
                next = valueEnd;
            }

            Log.i(TAG, "Found " + properties.size() + " system properties");
        } catch (Exception e) {
            Log.e(TAG, "Failed to run " + GETPROP_EXECUTABLE_PATH, e);
            ReadException = Log.getStackTraceString(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore failure to close
                }
            }

            if (process != null) {
                process.destroy();
            }
        }

        Properties = properties;
        BadLines = badLines.toArray(new String[badLines.size()]);
    }

    // /system/bin/getprop
    private static final String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";
}
