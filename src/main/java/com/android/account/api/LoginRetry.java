/*
 * Keeps the username, password and callback of one login call. onComplete with -1 calls login
 * again with them, and that call creates a new LoginRetry, so each further -1 repeats the login.
 */
package com.android.account.api;

import android.content.Context;

class LoginRetry implements CompletionCallback {

    final AccountClient client;
    final Context context;
    final String account;
    final String password;
    final AccountCallback callback;

    LoginRetry(AccountClient client, Context context, String username, String password, AccountCallback callback) {
        this.client = client;
        this.context = context;
        this.account = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onComplete(int result) {

        if (-1 == result) {

            client.login(context, account, password, callback);
        }
    }
}
