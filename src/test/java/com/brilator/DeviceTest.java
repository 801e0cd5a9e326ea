package com.brilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    public void sustainedPerformanceModeIsSetThenClearedOnTheGameWindow() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The test keeps this one attributes object and reads its privateFlags after each call.
        WindowManager.LayoutParams window = UnityPlayer.currentActivity.getWindow().getAttributes();
        int flag = WindowManager.LayoutParams.PRIVATE_FLAG_SUSTAINED_PERFORMANCE_MODE;

        LegoAndroidDevice.SetSustainedPerformanceMode(true);
        // Running the main looper's pending tasks lets a change posted to the UI thread land
        // before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(flag, window.privateFlags & flag);

        LegoAndroidDevice.SetSustainedPerformanceMode(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, window.privateFlags & flag);
    }

    @Test
    public void memoryUsageIsResidentPagesInBytes() {
        long bytes = MemoryUsage.GetMemoryUsage();
        assertTrue(bytes > 0);
        // With resident pages counted in 4096-byte pages, any correct byte total divides by 4096
        // exactly.
        assertEquals(0, bytes % 4096);
    }
}
