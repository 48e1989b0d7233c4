/*
 * Startup hook: keeps the application context for settings and sets the server host from HY_HOST.
 */
package com.android.sdk.port;

import android.app.Application;

import com.android.sdk.shcore.MyHttpProtocol;

/**
 * The SDK's application: its startup loads the settings from the manifest's meta-data.
 */
public class HYApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // load must run first, because PlatformInfoStore.get reads through the stored context,
        // which is null until then.
        PlatformInfoStore.load(this);
        MyHttpProtocol.setHost(PlatformInfoStore.getStringMetaData(this, "HY_HOST"));
    }
}
