/*
 * Reads the app's package name and version name through a context.
 */
package com.ms.cps.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    public static String packageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Null when the package cannot be read.
     */
    public static String versionName(Context context) {
        try {
            // Flags 0 asks for the basic package info only; versionName can itself be null when
            // the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
