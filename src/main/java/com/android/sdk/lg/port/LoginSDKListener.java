/*
 * Callbacks for login, logout, account refresh and mobile binding; LoginPage and MobileBinder pass
 * 0 as the result code on success.
 */
package com.android.sdk.lg.port;

public interface LoginSDKListener {
    void onLoginCompleted(int resultCode, String errordesc, String result);

    void onLogoutCompleted(int resultCode, String errordesc, String result);

    void onRefreshAccount(int resultCode, UserBean user);

    void onBindMobileCompleted(int resultCode);
}
