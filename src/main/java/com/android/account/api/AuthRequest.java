/*
 * Builds the JSON body of an account request one field at a time. Each setter writes its fixed key
 * into one shared JSONObject, and toString gives the text that ApiClient.send parses back. Setting
 * a field twice keeps the last value.
 */
package com.android.account.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an account request; toString gives its JSON.
 */
public class AuthRequest {

    private final JSONObject json = new JSONObject();

    /**
     * With org.json a null value removes the key instead of storing null, so an unset field and a
     * null one produce the same body.
     */
    private void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAppKey(String appKey) { put("appKey", appKey); }

    public void setChannel(String channel) { put("channel", channel); }

    public void setDeviceInfo(String deviceInfo) { put("deviceInfo", deviceInfo); }

    public void setPackageName(String packageName) { put("packageName", packageName); }

    public void setUsername(String username) { put("username", username); }

    public void setPassword(String password) { put("password", password); }

    public void setNewPassword(String newPassword) { put("newPassword", newPassword); }

    public void setMobile(String mobile) { put("mobile", mobile); }

    public void setCode(String code) { put("code", code); }

    @Override
    public String toString() {
        // Only keys set so far appear in the text.
        return json.toString();
    }
}
