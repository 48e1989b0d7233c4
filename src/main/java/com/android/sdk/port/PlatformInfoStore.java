/*
 * Reads settings from the manifest's meta-data. load keeps the application context, and get reads
 * through it. getStringMetaData takes any context and returns any stored value as text.
 */
package com.android.sdk.port;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The settings, read from the application's manifest meta-data.
 */
public class PlatformInfoStore {

    private static Context appContext;

    static void load(Context context) {
        // The application context is kept rather than the one passed in, so no activity is held by
        // this static field.
        appContext = context.getApplicationContext();
    }

    public static String getAB_APP_ID() {
        return get("AB_APP_ID");
    }

    static String get(String key) {
        return getStringMetaData(appContext, key);
    }

    /**
     * aapt keeps a value that looks like a number as a number, so any value is returned as text;
     * null when the key is absent.
     */
    public static String getStringMetaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data block at all gives null, as an absent key does; a value
            // stored as the integer 1 comes back as "1".
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
