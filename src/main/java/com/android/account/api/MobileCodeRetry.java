/*
 * Keeps the mobile number and callback of one requestMobileCode call. When completed with -1, it
 * requests the code again for that number; any other result does nothing.
 */
package com.android.account.api;

import android.content.Context;

class MobileCodeRetry implements CompletionCallback {

    final AccountClient client;
    final Context context;
    final String mobile;
    final AccountCallback callback;

    MobileCodeRetry(AccountClient client, Context context, String mobile, AccountCallback callback) {
        this.client = client;
        this.context = context;
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public void onComplete(int result) {

        if (-1 == result) {

            client.requestMobileCode(context, mobile, callback);
        }
    }
}
