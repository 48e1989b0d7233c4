/*
 * Keeps the arguments of one modifyPassword call so the change can be sent again. onComplete with
 * -1 repeats it, and other results are ignored.
 */
package com.android.account.api;

import android.content.Context;

class ModifyPasswordRetry implements CompletionCallback {

    final AccountClient client;
    final Context context;
    final String account;
    final String password;
    final String newPassword;
    final AccountCallback callback;

    ModifyPasswordRetry(AccountClient client, Context context, String username, String password, String newPassword,
                               AccountCallback callback) {
        this.client = client;
        this.context = context;
        this.account = username;
        this.password = password;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public void onComplete(int result) {

        if (-1 == result) {

            // Old then new password follows modifyPassword's parameter order. Swapping them would
            // send the new password as the old one.
            client.modifyPassword(context, account, password, newPassword, callback);
        }
    }
}
