/*
 * Finds resource ids by type and name in the app's own package, so layouts and views are looked up
 * by name at run time.
 */
package com.android.account.api;

import android.content.Context;

public class ResourceHelper {

    /**
     * The id of the app's resource of this type ("layout", "id", "anim", ...) and name; 0 if none.
     */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
