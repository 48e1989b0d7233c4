/*
 * Holds what autoLogin needs to run again. onComplete calls autoLogin with the same context and
 * callback only when the result is -1 and ignores any other value.
 */
package com.android.account.api;

import android.content.Context;

class AutoLoginRetry implements CompletionCallback {

    final AccountClient client;
    final Context context;
    final AccountCallback callback;

    AutoLoginRetry(AccountClient client, Context context, AccountCallback callback) {
        this.client = client;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(int result) {

        if (-1 == result) {

            client.autoLogin(context, callback);
        }
    }
}
