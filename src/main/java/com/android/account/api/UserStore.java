/*
 * Keeps the current user in one static field, set by LoginPage and MobileBinder and read by
 * MobileBinder; null until the first login.
 */
package com.android.account.api;

import com.android.sdk.lg.port.UserBean;

/**
 * The current user.
 */
public class UserStore {

    private static UserBean current;

    public static UserBean getCurrent() {
        return current;
    }

    public static void setCurrent(UserBean user) {
        current = user;
    }
}
