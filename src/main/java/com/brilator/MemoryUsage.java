/*
 * Returns the process's resident memory in bytes, read as the second field of /proc/self/statm, a
 * page count, multiplied by 4096; read failures and short lines are logged and give 0.
 */
package com.brilator;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUsage {
    public static long GetMemoryUsage() {
        try {
            File memInfoFile = new File("/proc/self/statm");
            BufferedReader memInfoReader = new BufferedReader(new FileReader(memInfoFile));
            String memInfoStr;
            try {
                memInfoStr = memInfoReader.readLine();
            } finally {
                memInfoReader.close();
            }
            // The limit of 3 keeps only the first two fields separate; everything after them stays
            // in the third element.
            String[] memInfoSplit = memInfoStr.split("\\s+", 3);
            if (memInfoSplit.length >= 2) {
                long memPages = Long.parseLong(memInfoSplit[1]);
                // For example, 2500 resident pages give 10,240,000 bytes.
                return 4096 * memPages;
            } else {
                Log.e("Memory", "Failed to read memory usage from /proc/self/statm: " + memInfoStr);
            }
        } catch (IOException e) {
            Log.e("Memory", "Exception reading /proc/self/statm: " + e);
        }
        return 0;
    }
}
