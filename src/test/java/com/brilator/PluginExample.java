package com.brilator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.brilator.utils.AndroidSystemProperties;
import com.brilator.utils.AndroidVersion;
import com.brilator.utils.Locale;
import com.brilator.utils.SystemProperties;
import com.soldavik.ExpansionFileInterface;
import com.soldavik.PermissionsInterface;
import com.soldavik.VibrationSupportInterface;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the engine's part: starts its activity, then calls the plug-in as the game's scripts do.
 * Run it with: mvn test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    @Test
    public void run() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Context activity = UnityPlayer.currentActivity;

        LegoAndroidDevice.SetSustainedPerformanceMode(true);
        // Idling lets a mode change posted to the UI thread take effect before the message prints.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Sustained performance mode set");

        // Id 7 on channel news, due 60 seconds later; nothing fires until the alarm is fired by
        // hand below.
        LocalNotifications.Schedule(7, "news", "News", "Hello", "Your reward is ready", 60, 0);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        System.out.println("Alarms scheduled: " + shadowOf(alarms).getScheduledAlarms().size());
        // The system's part: the alarm fires.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : notifications.getActiveNotifications()) {
            System.out.println("Notification " + shown.getId() + ": "
                    + shown.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("Channel enabled: " + LocalNotifications.IsNotificationChannelEnabled("news"));
        LocalNotifications.ClearReceived();
        // Expected to print 0, since the one shown notification has just been cleared.
        System.out.println("Notifications after ClearReceived: " + notifications.getActiveNotifications().length);

        System.out.println("Memory in use: " + MemoryUsage.GetMemoryUsage() + " bytes");
        // Init runs before Get; UtilsTest shows Get giving null until Init has been called.
        System.out.println("AndroidSystemProperties.Init(): " + AndroidSystemProperties.Init());
        System.out.println("ro.product.model: " + AndroidSystemProperties.Get("ro.product.model"));
        // Read looks up a single property and gives an empty string for an absent key, where Get
        // gives null.
        System.out.println("SystemProperties.Read(ro.build.version.release): " + SystemProperties.Read("ro.build.version.release"));
        System.out.println("Android " + AndroidVersion.Release() + ", SDK " + AndroidVersion.Sdk()
                + ", security patch " + AndroidVersion.SecurityPatch());
        System.out.println("Languages: " + Locale.GetLanguageCount() + ", first " + Locale.GetLanguage(0)
                + ", country " + Locale.GetCountryCode());
        // Prints the string "null" when no external storage dir is set up, as PluginInterfacesTest
        // checks.
        System.out.println("OBB folder: " + ExpansionFileInterface.GetExpansionDirectory(UnityPlayer.currentActivity));
        System.out.println("Permissions supported: " + PermissionsInterface.GetAndroidVersionSupportsPermissions()
                + ", Android 10+: " + PermissionsInterface.GetAndroidTen());
        System.out.println("External storage: " + PermissionsInterface.GetExternalStorageState()
                + ", emulated " + PermissionsInterface.GetExternalStorageIsEmulated());
        System.out.println("Vibration: " + VibrationSupportInterface.DeviceSupportsVibration(UnityPlayer.currentActivity));
    }
}
