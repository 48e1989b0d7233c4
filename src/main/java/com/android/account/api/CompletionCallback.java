/*
 * Callback for a finished wait; LoadingHandler passes -1 for retry and 0 for cancel.
 */
package com.android.account.api;

public interface CompletionCallback {
    void onComplete(int result);
}
