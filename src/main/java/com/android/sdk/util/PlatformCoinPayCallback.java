/*
 * Waits for a completion result and, when it arrives, may start a platform coin payment through
 * the plugin, using the context, SDK, order id and handler fixed at construction.
 */
package com.android.sdk.util;

import android.content.Context;
import android.os.Handler;

import com.android.account.api.CompletionCallback;
import com.android.sdk.lg.port.HYSDK;

class PlatformCoinPayCallback implements CompletionCallback {
    final Plugin plugin;
    final Context context;
    final HYSDK sdk;
    final String orderId;
    final Handler handler;

    PlatformCoinPayCallback(Plugin plugin, Context context, HYSDK sdk, String orderId, Handler handler) {
        this.plugin = plugin;
        this.context = context;
        this.sdk = sdk;
        this.orderId = orderId;
        this.handler = handler;
    }

    @Override
    public void onComplete(int result) {
        // Only a result of -1 starts the payment; every other value is ignored.
        if (-1 == result) {
            plugin.platformCoinPay(context, sdk, orderId, handler);
        }
    }
}
