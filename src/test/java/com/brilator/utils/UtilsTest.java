/*
 * Robolectric tests for the utility classes: system-property lookup in its bulk and single forms,
 * the Android version fields, locale lists with out-of-range indexes, every level of the native
 * log bridge, and process exit. Exit ends a JVM, so exitStatus starts this class's main in a child
 * JVM on the same class path and returns the status the child ends with.
 */
package com.brilator.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.soldavik.AndroidQuitPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void allSystemPropertiesAreReadOnceInit() {
        // Before Init, Get gives null even for a key that Read can see.
        assertNull(AndroidSystemProperties.Get("ro.product.model"));
        assertTrue(AndroidSystemProperties.Init());
        assertEquals("Plug-in Test Device", AndroidSystemProperties.Get("ro.product.model"));
        assertEquals("35", AndroidSystemProperties.Get("ro.build.version.sdk"));
        assertNull(AndroidSystemProperties.Get("ro.absent"));
    }

    @Test
    public void onePropertyIsReadOrEmpty() {
        assertEquals("Plug-in Test Device", SystemProperties.Read("ro.product.model"));
        assertEquals("", SystemProperties.Read("ro.absent"));
    }

    @Test
    public void androidVersionIsBuildVersion() {
        assertEquals(35, AndroidVersion.Sdk());
        assertArrayEquals(
                new String[] {Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, Build.VERSION.BASE_OS, Build.VERSION.SECURITY_PATCH},
                new String[] {AndroidVersion.Release(), AndroidVersion.Incremental(), AndroidVersion.Base(), AndroidVersion.SecurityPatch()});
    }

    /** Child process: ends through Exit.Exit(code), or AndroidQuitPlugin.Quit() without a code. */
    public static void main(String[] args) {
        // With no arguments, Quit has to end the process with status 0. If it returned instead,
        // args[0] would throw, the child would exit non-zero and the test would fail.
        if (args.length == 0) {
            AndroidQuitPlugin.Quit();
        }
        Exit.Exit(Integer.parseInt(args[0]));
    }

    private static int exitStatus(String... args) throws Exception {
        // The same Java installation and class path as this test, so the child can load Exit,
        // AndroidQuitPlugin and this class.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), UtilsTest.class.getName());
        child.command().addAll(Arrays.asList(args));
        // inheritIO sends the child's output to the test's console; waitFor blocks until the child
        // ends and returns its exit code.
        return child.inheritIO().start().waitFor();
    }

    @Test
    public void exitEndsTheProcessWithItsCode() throws Exception {
        assertEquals(3, exitStatus("3"));
        assertEquals(0, exitStatus());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void languagesAreTheSystemLocalesWithIndexClamped() {
        // Copying the system configuration and applying it swaps the locale list to de-DE then
        // fr-FR. GetCountryCode still gives FR, which matches the fr-FR qualifier rather than the
        // first listed locale.
        Configuration configuration = new Configuration(Resources.getSystem().getConfiguration());
        configuration.setLocales(LocaleList.forLanguageTags("de-DE,fr-FR"));
        Resources.getSystem().updateConfiguration(configuration, null);

        assertEquals(2, Locale.GetLanguageCount());
        assertEquals("de_DE", Locale.GetLanguage(0));
        // Index 5 is past the end and -1 is before the start; the test expects them clamped to the
        // last entry (fr_FR) and the first (de_DE).
        assertEquals("fr_FR", Locale.GetLanguage(5));
        assertEquals("de_DE", Locale.GetLanguage(-1));
        assertEquals("FR", Locale.GetCountryCode());
    }

    @Test
    public void nativeLogReachesEachLevel() {
        // Keeps the assert-level call from throwing, so all six entries are logged.
        ShadowLog.setWtfIsFatal(false);
        NativeLog.Verbose("game", "v");
        NativeLog.Debug("game", "d");
        NativeLog.Info("game", "i");
        NativeLog.Warning("game", "w");
        NativeLog.Error("game", "e");
        NativeLog.WhatTheFuck("game", "a");

        // Expected levels in call order; WhatTheFuck maps to Log.ASSERT.
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};
        String[] texts = {"v", "d", "i", "w", "e", "a"};
        assertEquals(levels.length, ShadowLog.getLogsForTag("game").size());
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], ShadowLog.getLogsForTag("game").get(i).type);
            assertEquals(texts[i], ShadowLog.getLogsForTag("game").get(i).msg);
        }
    }
}
