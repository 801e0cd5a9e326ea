/*
 * Wraps runtime-permission queries and settings navigation: API-level checks, whether the system
 * would show a permission rationale, opening the app's details page in Settings, and external
 * storage state. Debug logging only runs while log is true, which SetLogEnabled sets.
 */
package com.soldavik;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

public class PermissionsInterface {
	public static final String TAG = "Permissions";

	public static boolean log = false;

	static int OsVersionCode() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static boolean GetPermissionNeverAskAgain(Activity activityObj, String androidPermission) {
		if (!GetAndroidVersionSupportsPermissions()) return false;

		boolean neverAskAgain = false;
		try {
			if (OsVersionCode() >= android.os.Build.VERSION_CODES.M) {
				// The result is true whenever the system would not show a rationale for this
				// permission; any exception leaves it false.
				neverAskAgain = !activityObj.shouldShowRequestPermissionRationale(androidPermission);
			}
		} catch(Exception e) {
			// ignore
		}
		return neverAskAgain;
	}

	public static boolean GetAndroidVersionSupportsPermissions() {
		if (OsVersionCode() >= android.os.Build.VERSION_CODES.M) {
			return true;
		}
		return false;
	}

	public static boolean GetAndroidTen() {
		// Q is API level 29.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
	}

	public static void OpenDeviceSettingsPage(Activity activityObj) {
		if (!GetAndroidVersionSupportsPermissions()) return;

		if (activityObj == null) {
			DebugLog("Android permissions", "Failed to open settings application");
			return;
		}
		
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The package: URI selects this app's details screen; the flags below start it in a new
		// task and keep it out of the back stack and the recent-apps list.
		intent.setData(Uri.parse("package:"+activityObj.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activityObj.startActivity(intent);
	}

	public static void SetLogEnabled(boolean value) {
		log = value;
	}

	private static void DebugLog(String message) {
		if (log) {
			Log.d(TAG, message);
		}
	}

	private static void DebugLog(String format, Object ... args) {
		// String.format fills the placeholders in format with args before the log flag is checked.
		DebugLog(String.format(format, args));
	}

	public static String GetExternalStorageState() {
		return Environment.getExternalStorageState();
	}

	public static boolean GetExternalStorageIsEmulated() {
		return Environment.isExternalStorageEmulated();
	}
}
