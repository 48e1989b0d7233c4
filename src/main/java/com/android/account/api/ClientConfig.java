/*
 * Holds process-wide static state: the app key, and the session (user id and token) that LoginPage
 * stores after a successful login or register and Plugin reads for requests.
 */
package com.android.account.api;

/**
 * The app key given to init, and the session of the user who last logged in or registered.
 */
public class ClientConfig {

    private static String appKey;
    private static String userId;
    private static String sessionToken;

    public static void set(String key) {
        appKey = key;
    }

    public static String get() {
        return appKey;
    }

    /**
     * Id and token are set together so they always belong to the same session; both stay null
     * until the first call.
     */
    public static void setSession(String id, String token) {
        userId = id;
        sessionToken = token;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSessionToken() {
        return sessionToken;
    }
}
