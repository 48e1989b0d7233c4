/*
 * Callback for an exit request; SDKPaybase's default exitGame reports 0 before finishing the
 * activity.
 */
package com.android.sdk.port;

public interface ExitGameListener {
    void onPendingExit(int resultCode);
}
