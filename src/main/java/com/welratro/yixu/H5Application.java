/*
 * Application subclass whose onCreate only runs HYApplication's own startup.
 */
package com.welratro.yixu;

import com.android.sdk.port.HYApplication;

public class H5Application extends HYApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
