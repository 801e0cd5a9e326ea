package com.soldavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import com.soldavik.androidpermissionsplugin.UnityInterface;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class PluginInterfacesTest {
    private Activity activity;

    @Before
    public void startGame() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = UnityPlayer.currentActivity;
    }

    @Test
    public void expansionDirectoriesAreTheObbFoldersOrNull() {
        // With no external dir added, the result is the string "null", not a null reference, and
        // the list form gives an empty array.
        assertEquals("null", ExpansionFileInterface.GetExpansionDirectory(activity));
        assertArrayEquals(new String[0], ExpansionFileInterface.GetAllExpansionDirectories(activity));

        File storage = ShadowEnvironment.addExternalDir("sdcard");
        // The expected path is <external dir>/Android/obb/<package name>, the standard
        // expansion-file folder.
        String obb = new File(storage, "Android/obb/" + activity.getPackageName()).getAbsolutePath();
        assertEquals(obb, ExpansionFileInterface.GetExpansionDirectory(activity));
        assertArrayEquals(new String[] {obb}, ExpansionFileInterface.GetAllExpansionDirectories(activity));
    }

    @Test
    public void obbIsCheckedForAccessAndTheManifestSize() throws Exception {
        File obb = File.createTempFile("main", ".obb");
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            // 1024 bytes is expected to match the size the plug-in compares against; the later
            // 1000 must not.
            file.setLength(1024);
        }
        assertTrue(ExpansionFileInterface.TryToAccessObb(obb.getPath()));
        assertTrue(ExpansionFileInterface.ExpansionFileSizeMatch(activity, obb.getPath()));

        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            file.setLength(1000);
        }
        assertFalse(ExpansionFileInterface.ExpansionFileSizeMatch(activity, obb.getPath()));

        // Once the file is deleted, the same path must no longer be accessible.
        assertTrue(obb.delete());
        assertFalse(ExpansionFileInterface.TryToAccessObb(obb.getPath()));
    }

    @Test
    public void neverAskAgainIsTheAbsentRationale() {
        assertTrue(PermissionsInterface.GetAndroidVersionSupportsPermissions());
        assertTrue(UnityInterface.GetAndroidVersionSupportsPermissions());
        assertTrue(PermissionsInterface.GetAndroidTen());

        String camera = Manifest.permission.CAMERA;
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        // A rationale that would be shown means the user has not chosen never ask again, so both
        // return false; with no rationale both return true.
        assertFalse(PermissionsInterface.GetPermissionNeverAskAgain(activity, camera));
        assertFalse(UnityInterface.GetPermissionNeverAskAgain(activity, camera));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
        assertTrue(PermissionsInterface.GetPermissionNeverAskAgain(activity, camera));
        assertTrue(UnityInterface.GetPermissionNeverAskAgain(activity, camera));
    }

    /**
     * Takes the next intent the activity started and checks that it opens the app-details settings
     * screen for this package with the new-task, no-history and exclude-from-recents flags all
     * set; other flags are allowed.
     */
    private void assertSettingsPageStarted() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void settingsPageOpensForThisAppOnlyWithAnActivity() {
        PermissionsInterface.SetLogEnabled(true);
        PermissionsInterface.OpenDeviceSettingsPage(activity);
        assertSettingsPageStarted();
        UnityInterface.OpenDeviceSettingsPage(activity);
        assertSettingsPageStarted();

        UnityInterface.SetLogEnabled(true);
        // A null activity starts nothing. These two null calls are expected to be the only ones
        // logging under Permissions, giving two entries for the whole test.
        PermissionsInterface.OpenDeviceSettingsPage(null);
        UnityInterface.OpenDeviceSettingsPage(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ShadowLog.getLogsForTag("Permissions").size());
    }

    @Test
    public void externalStorageIsEnvironments() {
        // Values set through the shadow environment, which both interfaces are expected to pass
        // through unchanged.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        assertEquals(Environment.MEDIA_MOUNTED, PermissionsInterface.GetExternalStorageState());
        assertEquals(Environment.MEDIA_MOUNTED, UnityInterface.GetExternalStorageState());
        assertTrue(PermissionsInterface.GetExternalStorageIsEmulated());
        assertTrue(UnityInterface.GetExternalStorageIsEmulated());
    }

    @Test
    public void vibrationFollowsTheDevice() {
        // Only the device's hasVibrator answer changes between the two checks.
        shadowOf(activity.getSystemService(Vibrator.class)).setHasVibrator(true);
        assertTrue(VibrationSupportInterface.DeviceSupportsVibration(activity));
        shadowOf(activity.getSystemService(Vibrator.class)).setHasVibrator(false);
        assertFalse(VibrationSupportInterface.DeviceSupportsVibration(activity));
    }
}
