package com.android.account.api;

import android.content.Context;

/**
 * The field named password holds the mobile number passed by retrievePassword. On -1, the same
 * pair is sent again.
 */
class RetrievePasswordRetry implements CompletionCallback {

    final AccountClient client;
    final Context context;
    final String account;
    final String password;
    final AccountCallback callback;

    RetrievePasswordRetry(AccountClient client, Context context, String username, String password,
                                 AccountCallback callback) {
        this.client = client;
        this.context = context;
        this.account = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onComplete(int result) {

        if (-1 == result) {

            client.retrievePassword(context, account, password, callback);
        }
    }
}
