package com.brilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.brilator.legoswb.resources.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        alarms = shadowOf(UnityPlayer.currentActivity.getSystemService(AlarmManager.class));
        notifications = UnityPlayer.currentActivity.getSystemService(NotificationManager.class);
    }

    /**
     * Fires every alarm still scheduled, then idles the main looper so the broadcasts they send
     * are handled and their notifications posted before any assertion reads them.
     */
    private void fireAll() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensGameWith(int id, Notification notification) {
        // The saved intent of the content PendingIntent is what a tap would launch. It must name
        // the game activity and carry the notification id under launch_notification_id, where -1
        // marks a missing extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra("launch_notification_id", -1));
    }

    @Test
    public void scheduledAlarmsPostTheirNotificationsWhenTheyFire() {
        long now = System.currentTimeMillis();
        // The test reads the sixth argument as a delay in seconds: 60 should give a trigger near
        // now + 60,000 ms, and the next call's 3,000,000 near now + 3,000,000,000 ms, which is
        // larger than an int can hold.
        LocalNotifications.Schedule(7, "ch1", "Channel One", "Hi", "There", 60, 0);
        LocalNotifications.Schedule(8, "ch1", "Channel One", "Later", "Far", 3000000, 0);

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        // The 1000 ms tolerance covers the time that passes between reading now and scheduling.
        assertEquals(now + 60_000L, scheduled.get(0).getTriggerAtMs(), 1000);
        assertEquals(now + 3_000_000_000L, scheduled.get(1).getTriggerAtMs(), 1000);

        fireAll();
        // Indexes 0 and 1 are expected to hold ids 7 and 8, in the order they were scheduled.
        Notification first = notifications.getActiveNotifications()[0].getNotification();
        Notification second = notifications.getActiveNotifications()[1].getNotification();
        assertEquals(7, notifications.getActiveNotifications()[0].getId());
        assertEquals("Hi", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("There", first.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ch1", first.getChannelId());
        assertEquals(R.drawable.notification_icon_small, first.getSmallIcon().getResId());
        assertOpensGameWith(7, first);
        assertOpensGameWith(8, second);
    }

    @Test
    public void cancelRemovesOnlyThatAlarm() {
        LocalNotifications.Schedule(1, "ch1", "Channel One", "One", "1", 60, 0);
        LocalNotifications.Schedule(2, "ch1", "Channel One", "Two", "2", 120, 0);

        LocalNotifications.Cancel(1);
        // Cancelling an id that was never scheduled must neither throw nor remove another alarm.
        LocalNotifications.Cancel(99);

        List<ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(1, left.size());
        // The remaining alarm is identified by its PendingIntent request code, which the test
        // expects to equal the notification id 2.
        assertEquals(2, shadowOf(left.get(0).operation).getRequestCode());
    }

    @Test
    public void clearReceivedRemovesShownNotificationsAndKeepsAlarms() {
        LocalNotifications.Schedule(1, "ch1", "Channel One", "One", "1", 60, 0);
        fireAll();
        // Scheduled after the firing, so this alarm stays pending: ClearReceived must remove the
        // one shown notification but leave this alarm.
        LocalNotifications.Schedule(2, "ch1", "Channel One", "Two", "2", 60, 0);
        assertEquals(1, notifications.getActiveNotifications().length);

        LocalNotifications.ClearReceived();

        assertEquals(0, notifications.getActiveNotifications().length);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void channelIsDisabledOnlyWhenItsImportanceIsNone() {
        // A channel id that was never created counts as enabled.
        assertTrue(LocalNotifications.IsNotificationChannelEnabled("unknown"));
        LocalNotifications.Schedule(1, "ch1", "Channel One", "One", "1", 60, 0);
        // Whether or not Schedule created ch1, it reads as enabled; only IMPORTANCE_NONE, below,
        // gives false.
        assertTrue(LocalNotifications.IsNotificationChannelEnabled("ch1"));

        // The user turns the channel off.
        notifications.createNotificationChannel(new NotificationChannel("off", "Off", NotificationManager.IMPORTANCE_NONE));
        assertFalse(LocalNotifications.IsNotificationChannelEnabled("off"));
    }
}
