/*
 * Helpers that locate and check the app's OBB expansion files: they report the OBB directories,
 * test whether a file can be opened, and compare a file's length with the expected size stored as
 * obbFileSize in the activity's manifest metadata.
 */
package com.soldavik;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ExpansionFileInterface {
	
	public static String GetExpansionDirectory(Activity activityObj) {

		File obbDirectory = activityObj.getObbDir();

		if (obbDirectory != null) {
			return obbDirectory.getAbsolutePath();
		} else {
			// The text "null" is returned rather than a null reference; GetAllExpansionDirectories
			// uses the same marker for unavailable volumes.
			return "null";
		}
		
	}

	public static String[] GetAllExpansionDirectories(Activity activityObj) {

		File[] obbDir = activityObj.getObbDirs();

		String[] obbDirStr = new String[obbDir.length];
		for (int i=0; i<obbDir.length; i++) {
			if (obbDir[i] == null) {
				obbDirStr[i] = "null";
			} else {
				obbDirStr[i] = obbDir[i].getAbsolutePath();
			}
		}

		return obbDirStr;

	}

	public static boolean TryToAccessObb(String obbFileName) {

		boolean success = true;

		BufferedReader reader = null;
		try {
			// Opening the file for reading is the whole test; a missing or unreadable file throws
			// FileNotFoundException, which is an IOException.
			reader = new BufferedReader(new FileReader(obbFileName));
		} catch (IOException e) {
			success = false;
		}

		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				// a failure to close also counts as inaccessible
				success = false;
			}
		}

		return success;

	}

	static void DebugLog(String msg) {
		Log.d("OBBFILES", msg);
	}


	public static boolean ExpansionFileSizeMatch( Activity activityObj, String absoluteObbPathFileName ) {

		PackageManager pmanager;
		Bundle bundle = null;
		long obbFileSize;
		long actualObbFileSize;

		DebugLog("check expansion file size");

		boolean success = false;
		pmanager = activityObj.getPackageManager();

		try {
			ComponentName comp = activityObj.getComponentName();
			// Metadata is read from this activity's own manifest entry, not from the application
			// element.
			bundle = pmanager.getActivityInfo(comp, PackageManager.GET_META_DATA).metaData;

			DebugLog("component orig: " + comp);
			DebugLog("metadata: " + bundle);

		} catch (PackageManager.NameNotFoundException e) {
			DebugLog("exception: " + e);
			return false;
		}

		if (bundle == null) {
			DebugLog("null -- return");
			return false;
		}
		
		// getInt gives 0 when the key is absent, expansionFile.length() gives 0 when the file does
		// not exist, and the two sizes must match exactly.
		obbFileSize = bundle.getInt("obbFileSize");
		File expansionFile = new File(absoluteObbPathFileName);
		actualObbFileSize = expansionFile.length();
		if ( actualObbFileSize == obbFileSize ) {
			success = true;  
		}

		DebugLog("ObbFileSizes:" + obbFileSize + " vs " + actualObbFileSize );
		
		return success;

	}

}
