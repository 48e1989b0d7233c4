/*
 * Plain holder for two request fields, an app id and a token, each with a getter and setter; both
 * stay null until set.
 */
package com.android.sdk.ext;

/**
 * What NetworkExt_MLW.checkLogin sends: the MLW app id and the SDK's login token.
 */
public class RequestCheckLoginBean {
    private String appId;
    private String token;

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }
}
