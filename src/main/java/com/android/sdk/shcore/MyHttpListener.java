/*
 * Callback for a finished post; MyHttpPost runs it on the main thread.
 */
package com.android.sdk.shcore;

/**
 * eventCode is 1 when recvStr holds the server's answer; on failure recvStr is null.
 */
public interface MyHttpListener {
    void onCompleted(String recvStr, int eventCode);
}
