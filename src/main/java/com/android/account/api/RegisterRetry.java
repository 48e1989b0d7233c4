/*
 * Keeps the username, password and callback given to register. A result of -1 calls register again
 * with them, which opens a new dialog and retry; other results do nothing.
 */
package com.android.account.api;

import android.content.Context;

class RegisterRetry implements CompletionCallback {

    final AccountClient client;
    final Context context;
    final String account;
    final String password;
    final AccountCallback callback;

    RegisterRetry(AccountClient client, Context context, String username, String password, AccountCallback callback) {
        this.client = client;
        this.context = context;
        this.account = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onComplete(int result) {

        if (-1 == result) {

            client.register(context, account, password, callback);
        }
    }
}
