/*
 * Replacement for the Play APK expansion downloader library (not served here): file names and text
 * for the download screen.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {
    /**
     * Play's name for an expansion file: main.VERSION.PACKAGE.obb, or patch.VERSION.PACKAGE.obb.
     */
    public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
    }

    /**
     * Where Play puts the file: the app's OBB folder.
     */
    public static String generateSaveFileName(Context context, String fileName) {
        return new File(context.getObbDir(), fileName).getPath();
    }

    public static String getSpeedString(float kilobytesPerSecond) {
        return String.format("%.2f", kilobytesPerSecond);
    }
}
