/*
 * Writes to Android's log under one tag, HYSDK: log at debug level, rlog at info, relog at error,
 * so all SDK lines can be filtered together.
 */
package com.android.sdk.util;

import android.util.Log;

/**
 * The SDK's log: log for debug output, rlog for steps of a job, relog for failures.
 */
public class SDKDebug {

    private static final String TAG = "HYSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void rlog(String msg) {
        Log.i(TAG, msg);
    }

    public static void relog(String msg) {
        Log.e(TAG, msg);
    }
}
