/*
 * Supplies values for requests: a manifest meta-data entry as text through PlatformInfoStore, and
 * a one-line device description.
 */
package com.android.account.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.android.sdk.port.PlatformInfoStore;

public class AppInfo {

    /**
     * A manifest meta-data value, as text.
     */
    public static String get(Context context, String key) {
        return PlatformInfoStore.getStringMetaData(context, key);
    }

    /**
     * The device, as the server knows it: its Android id, model and system version.
     */
    public static String get(Context context) {
        // Example: id abc, model M1, release 13 gives "abc;M1;13"; a null id gives the text "null"
        // as the first part.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE;
    }
}
