/*
 * Lists the device's preferred languages from the system configuration's locale list; before API
 * 24 it reports one language, the JVM default locale. Country comes from the JVM default.
 */
package com.brilator.utils;

import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

public class Locale {
	public static int GetLanguageCount() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? 1 : (GetLocales().size());
	}

	public static String GetLanguage(int idx) {
		// In android versions older than Android 7, there were no dynamic locale changes.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return java.util.Locale.getDefault().toString();
		}

		int count = GetLanguageCount();
		// Out-of-range indices are clamped: with two locales, idx 5 reads index 1 and idx -3 reads
		// index 0.
		if (idx >= count) {
			idx = count - 1;
		} else if (idx < 0) {
			idx = 0;
		}

		return GetLocales().get(idx).toString();
	}

	public static String GetCountryCode() {
		return java.util.Locale.getDefault().getCountry();
	}

	@NonNull
	private static LocaleListCompat GetLocales() {
		return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
	}
}
