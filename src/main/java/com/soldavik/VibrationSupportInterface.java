/*
 * Reports whether the device has vibration hardware; a missing Vibrator service counts as no
 * support. DebugLog writes under the VIBRATION tag.
 */
package com.soldavik;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

public class VibrationSupportInterface {

	public static boolean DeviceSupportsVibration(Activity activityObj ) {

		Vibrator vibrator = (Vibrator) activityObj.getSystemService( Context.VIBRATOR_SERVICE );

		if ( vibrator == null ) {
			return false;
		}

		return  vibrator.hasVibrator();

	}


	// Debug logger.
	static void DebugLog(String msg) {
		Log.d("VIBRATION",msg);
	}

}
