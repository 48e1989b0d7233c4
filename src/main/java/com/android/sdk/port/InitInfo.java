/*
 * Holds the app id and orientation given at init; SDKPay keeps it, and SDKPaybase reads the app id
 * for requests.
 */
package com.android.sdk.port;

/**
 * What the game hands to SDKPay.init.
 */
public class InitInfo {
    private String appid;
    private int orientation;

    public String getAppid() { return appid; }

    public void setAppid(String appid) { this.appid = appid; }

    public int getOrientation() { return orientation; }

    public void setOrientation(int orientation) { this.orientation = orientation; }
}
