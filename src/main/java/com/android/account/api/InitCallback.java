/*
 * Adapts the init response to InitSDKListener. Every completion calls listener.onInitCompleted()
 * once, whatever its action, result code or user.
 */
package com.android.account.api;

import com.android.sdk.lg.port.InitSDKListener;
import com.android.sdk.lg.port.UserBean;

class InitCallback implements AccountCallback {

    final AccountClient client;
    final InitSDKListener listener;

    InitCallback(AccountClient client, InitSDKListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onCompleted(String action, int resultCode, UserBean user) {
        listener.onInitCompleted();
    }
}
