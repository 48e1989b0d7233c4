/*
 * Shorthands over ResourceHelper.getResId for view ids and layouts; both give 0 for a name the app
 * does not have.
 */
package com.android.sdk.util;

import android.content.Context;

import com.android.account.api.ResourceHelper;

/**
 * Looks the app's resources up by name.
 */
public class ResourcesUtil {

    public static int getId(Context context, String name) {
        return ResourceHelper.getResId(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceHelper.getResId(context, "layout", name);
    }
}
