/*
 * Static helpers for a Unity plugin that check runtime permissions, open the app's system settings
 * page and query external storage, with optional debug logging gated by a shared static flag. The
 * permission methods first check for API 23 or later, and on older devices they return false or do
 * nothing.
 */
package com.soldavik.androidpermissionsplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

public class UnityInterface
{
	public static boolean log;
	public static final String TAG = "Permissions";


	public static boolean GetAndroidVersionSupportsPermissions ()
	{
		try
		{
			// Runtime permissions exist from API 23 (M), and below that this returns false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				return true;
		}
		catch (Exception E)
		{
		}
		return false;
	}


	public static boolean GetPermissionNeverAskAgain (Activity activity, String permission) {
		if (!GetAndroidVersionSupportsPermissions()) {
			// Android is an old version, so we can't know the state... Assume that the user has not selected never-ask-again
			return false;
		}

		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean shouldShow = activity.shouldShowRequestPermissionRationale(permission);
				// A false rationale flag is read as the never-ask-again state, and any exception
				// falls through to false.
				return shouldShow == false;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}


	public static void OpenDeviceSettingsPage (Activity activity)
	{
		if (!GetAndroidVersionSupportsPermissions()) {
			// Can't open settings yet, if Android version does not support permissions
			return;
		}

		if (activity == null)
		{
			DebugLog("Android permissions", "Failed to open settings application");
			return;
		}

		// Bring up the default app settings page
		Intent i = new Intent();
		i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// The package URI points at this app's own details page in system settings.
		i.setData(Uri.parse("package:" + activity.getPackageName()));
		// These flags open settings in a new task whose activity is not kept in history or shown
		// in recents.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(i);
	}


	public static void SetLogEnabled(boolean enabled) {
		log = enabled;
	}


	private static void DebugLog(String message) {
		// Logging stays off until SetLogEnabled(true) is called, because the flag defaults to
		// false.
		if (!log)
			return;

		Log.d(TAG, message);
	}


	private static void DebugLog(String message, Object...args) {
		// The first argument is used as the format string, and args fill its placeholders.
		DebugLog(String.format(message, args));
	}


	public static String GetExternalStorageState()
	{
		return Environment.getExternalStorageState();
	}


	public static boolean GetExternalStorageIsEmulated()
	{
		return Environment.isExternalStorageEmulated();
	}

}
