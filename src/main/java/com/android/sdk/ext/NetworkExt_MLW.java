/*
 * Posts an app id and token as JSON to the MyHttpProtocol host with "34" appended and reports a
 * user id through CheckLoginCallback. The HTTP listener parses the reply only when eventCode is 1
 * and the body is non-null. A bad event code, a null body, unparsable JSON or a JSONException
 * while building the request each end in onResult(RESULT_FAILED, null). A null callback is allowed
 * and is simply not called.
 */
package com.android.sdk.ext;

import android.content.Context;

import com.android.sdk.shcore.MyHttpListener;
import com.android.sdk.shcore.MyHttpPost;
import com.android.sdk.shcore.MyHttpProtocol;
import com.android.sdk.util.SDKDebug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络相关功能扩展
 */
public class NetworkExt_MLW {

    /** 成功 */
    public static final int RESULT_SUCCESS = 0;
    /** 失败 */
    public static final int RESULT_FAILED = 1;

    /**
     * 查询uid
     *
     * @param context
     * @param bean
     * @param callback
     */
    public static void checkLogin(final Context context, RequestCheckLoginBean bean, final CheckLoginCallback callback) {
        JSONObject values;
        try {
            values = new JSONObject();
            values.put("appId", bean.getAppId());
            values.put("token", bean.getToken());
            SDKDebug.log("ip:" + MyHttpProtocol.getHost() + "34");
            // the token is kept out of the log
            SDKDebug.log("34:" + values.optString("appId"));
            // The URL is the host string with "34" concatenated directly, with no separator added.
            new MyHttpPost(MyHttpProtocol.getHost() + "34", values, new MyHttpListener() {
                @Override
                public void onCompleted(String recvStr, int eventCode) {
                    SDKDebug.log("eventCode:" + eventCode);
                    SDKDebug.log("recvStr:" + recvStr);
                    // Any outcome other than eventCode 1 with a non-null body is reported as
                    // RESULT_FAILED.
                    if (eventCode == 1) {
                        if (recvStr != null) {
                            try {
                                JSONObject json = new JSONObject(recvStr);
                                // A missing userId still counts as success, and optString then
                                // yields an empty uid rather than null.
                                String uid = json.optString("userId");
                                if (callback != null) callback.onResult(RESULT_SUCCESS, uid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null) callback.onResult(RESULT_FAILED, null);
                            }
                        } else if (callback != null) callback.onResult(RESULT_FAILED, null);
                    } else if (callback != null) callback.onResult(RESULT_FAILED, null);
                }
            }).post();
        } catch (JSONException e) {
            // When building the body throws, the failure is reported here and post() is never
            // reached.
            if (callback != null) callback.onResult(RESULT_FAILED, null);
        }
    }

    /**
     * resultCode is RESULT_SUCCESS or RESULT_FAILED, and uid is null on every failure path in
     * checkLogin.
     */
    public interface CheckLoginCallback {

        /**
         * 查询结果
         *
         * @param resultCode 查询结果
         * @param uid        若成功，则会携带uid
         */
        public void onResult(int resultCode, String uid);
    }
}
