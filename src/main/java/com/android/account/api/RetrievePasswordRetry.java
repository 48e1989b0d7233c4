/*
 * Serves the loading dialog opened by retrievePassword. The client, context and callback are kept
 * with the pair so the repeated call reports to the same AccountCallback; results other than -1
 * leave it idle.
 */
package com.android.account.api;

import android.content.Context;

/**
 * Keeps the username and mobile number given to retrievePassword. On -1, the same pair is sent
 * again.
 */
class RetrievePasswordRetry implements CompletionCallback {

    final AccountClient client;
    final Context context;
    final String account;
    final String mobile;
    final AccountCallback callback;

    RetrievePasswordRetry(AccountClient client, Context context, String username, String mobile,
                                 AccountCallback callback) {
        this.client = client;
        this.context = context;
        this.account = username;
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public void onComplete(int result) {

        if (-1 == result) {

            // retrievePassword builds a new RetrievePasswordRetry, so each -1 can lead to one more
            // attempt.
            client.retrievePassword(context, account, mobile, callback);
        }
    }
}
