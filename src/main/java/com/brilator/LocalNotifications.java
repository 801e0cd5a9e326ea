/*
 * Schedules, cancels and shows local notifications through AlarmManager alarms that broadcast to
 * this receiver. Schedule makes sure the channel exists, packs id, channel ID, title and message
 * into the broadcast intent and sets the alarm; onReceive rebuilds the notification from those
 * extras and posts it. The integer id serves as the alarm's request code, the posted
 * notification's id and the tap intent's request code, so Cancel and repeat Schedule calls find
 * the same alarm.
 */
package com.brilator;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

public class LocalNotifications extends BroadcastReceiver {
    static Set<String> NotificationChannels = new HashSet<String>();

    static void AddNotificationChannel(String channelID, String channel) {
        // Channels only exist from API 26; earlier versions post notifications without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        if (NotificationChannels.contains(channel)) return;

        NotificationChannel notificationChannel = new NotificationChannel(channelID, channel, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.enableVibration(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static boolean IsNotificationChannelEnabled(String channelID) {
        // Before API 26 there are no per-channel settings, so the channel counts as enabled; a
        // channel not yet created also reports enabled, and a channel the user turned off has
        // importance IMPORTANCE_NONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true;

        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelID);
        if (channel == null) return true;

        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    public static void Create() {
        // Do not need an initialization step in android
    }

    public static void Schedule(int id, String channelID, String channel, String title, String message, int delay, int role) {
        AddNotificationChannel(channelID, channel);

        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(activity, LocalNotifications.class);

        intent.putExtra("id", id);
        intent.putExtra("channelID", channelID);
        intent.putExtra("title", title);
        intent.putExtra("message", message);

        // With request code id and FLAG_UPDATE_CURRENT, a second Schedule for the same id reuses
        // the PendingIntent with the new extras, and AlarmManager.set with an equal PendingIntent
        // replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The 1000L literal below makes the millisecond product a long; in int arithmetic, delays
        // above 2,147,483 seconds (about 24.8 days) would overflow.
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // delay is in seconds, e.g. 60 fires one minute from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000L, pendingIntent);
    }

    public static void Cancel(int id) {
        Activity activity = UnityPlayer.currentActivity;
        // No extras are needed, because PendingIntent matching ignores extras, so the component
        // plus request code id finds the alarm set by Schedule.
        Intent intent = new Intent(activity, LocalNotifications.class);

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no alarm exists for
        // this id, so an unknown id does nothing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder;

        String channelID = intent.getStringExtra("channelID");
        builder = new NotificationCompat.Builder(context, channelID);

        int id = intent.getIntExtra("id", 0);

        // The tap intent relaunches the app's launcher activity; CLEAR_TOP with SINGLE_TOP reuses
        // a running instance, and launch_notification_id tells it which notification was tapped.
        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Bundle extras = new Bundle();
        extras.putInt("launch_notification_id", id);
        mainIntent.putExtras(extras);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The id is the request code, so each shown notification keeps its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        String contentTitle = intent.getStringExtra("title");
        builder.setContentTitle(contentTitle);

        String contentText = intent.getStringExtra("message");
        builder.setContentText(contentText);

        // getIdentifier returns 0 when the resource is not in the app package, so a built-in
        // framework drawable is used instead.
        int smallIconId = context.getResources().getIdentifier("notification_icon_small", "drawable", context.getPackageName());
        builder.setSmallIcon(smallIconId != 0 ? smallIconId : android.R.drawable.btn_default_small);

        int largeIconId = context.getResources().getIdentifier("app_icon_round", "mipmap", context.getPackageName());
        int largeIcon = largeIconId != 0 ? largeIconId : android.R.drawable.btn_default_small;
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));

        builder.setColor(Color.BLUE);

        // Priority applies on releases without channels; from API 26 the channel's importance
        // governs. Auto-cancel removes the notification when tapped.
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    public static void ClearReceived() {
        // cancelAll removes every notification this app has posted; scheduled alarms stay pending.
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
