/*
 * Callbacks for login and logout; getHYUserId sends 0 with the user id, or 1 with the server's
 * content.
 */
package com.android.sdk.port;

public interface LoginListener {
    void onLoginCompleted(int resultCode, String errordesc, String result);

    void onLogoutCompleted(int resultCode, String errordesc, String result);
}
