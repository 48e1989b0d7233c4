/*
 * Reports an account request's action, result code and user data.
 */
package com.android.account.api;

import com.android.sdk.lg.port.UserBean;

public interface AccountCallback {

    public void onCompleted(String action, int resultCode, UserBean user);
}
