/*
 * Callback with no arguments, called when initialization ends.
 */
package com.android.sdk.lg.port;

public interface InitSDKListener {
    void onInitCompleted();
}
