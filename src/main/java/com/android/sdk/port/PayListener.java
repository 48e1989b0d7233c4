/*
 * Callback for the end of a payment; verifytPayResult passes 0 when the server confirms the pay
 * and -1 otherwise, together with the PayInfo.
 */
package com.android.sdk.port;

public interface PayListener {
    void onCompleted(int resultCode, PayInfo payInfo);
}
