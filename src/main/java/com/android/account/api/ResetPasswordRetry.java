/*
 * Keeps the username, password, mobile number and code of one resetPassword call. onComplete with
 * -1 resends all four with the same callback, and other values are ignored.
 */
package com.android.account.api;

import android.content.Context;

class ResetPasswordRetry implements CompletionCallback {

    final AccountClient client;
    final Context context;
    final String account;
    final String password;
    final String mobile;
    final String code;
    final AccountCallback callback;

    ResetPasswordRetry(AccountClient client, Context context, String username, String password, String mobile, String code,
                              AccountCallback callback) {
        this.client = client;
        this.context = context;
        this.account = username;
        this.password = password;
        this.mobile = mobile;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onComplete(int result) {

        if (-1 == result) {

            // The stored code is reused as is, so the resent request carries the same code as the
            // first one.
            client.resetPassword(context, account, password, mobile, code, callback);
        }
    }
}
