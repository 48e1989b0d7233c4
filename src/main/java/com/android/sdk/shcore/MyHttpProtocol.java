/*
 * Holds the server host in one static field; HYApplication sets it at startup, and each request
 * URL is this value with the action appended.
 */
package com.android.sdk.shcore;

/**
 * Where the platform server is: HY_HOST, set at startup; an action's number is appended to it.
 */
public class MyHttpProtocol {

    private static String host;

    public static String getHost() {
        return host;
    }

    public static void setHost(String value) {
        host = value;
    }
}
