package com.android.sdk.ext;

/**
 * What NetworkExt_MLW.checkLogin sends: the MLW app id, the SDK's login token and the server key.
 */
public class RequestCheckLoginBean {
    private String appId;
    private String token;
    private String serverKey;

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getServerKey() { return serverKey; }

    public void setServerKey(String serverKey) { this.serverKey = serverKey; }
}
