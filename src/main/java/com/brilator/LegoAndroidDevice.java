/*
 * On API 24 and later, turns the window's sustained performance mode on or off for Unity's current
 * activity, posting the call to that activity's UI thread; older versions do nothing.
 */
package com.brilator;

import android.app.Activity;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class LegoAndroidDevice {
    public static void SetSustainedPerformanceMode(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Activity currentActivity = UnityPlayer.currentActivity;
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentActivity.getWindow().setSustainedPerformanceMode(enable);
                }
            });
        }
    }
}
