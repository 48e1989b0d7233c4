/*
 * Makes platform requests on a channel's behalf through ApiClient.post. platformCoinPay opens the
 * loading dialog with a PlatformCoinPayCallback, pays an order as the SDK's current user and sends
 * the outcome to a Handler. submitRoleInfo reports a role with the user id from ClientConfig, then
 * runs a callback. getInstance keeps one shared object, created on the first call.
 */
package com.android.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.account.api.ApiClient;
import com.android.account.api.ClientConfig;
import com.android.sdk.lg.port.HYSDK;
import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;
import com.android.sdk.port.RoleBean;
import com.android.sdk.shcore.MyHttpListener;

import org.json.JSONObject;

/**
 * Platform requests made for a channel: platform-coin pay and the role report.
 */
public class Plugin {

    private static Plugin instance;

    public static Plugin getInstance(Context context) {
        if (instance == null) {
            instance = new Plugin();
        }
        return instance;
    }

    /**
     * Pays an order with the current user's platform coins (action 32). The handler gets what = the
     * server's code and obj = its answer; closing the loading dialog is left to the handler.
     */
    public void platformCoinPay(Context context, HYSDK sdk, String orderId, final Handler handler) {
        // The dialog and its callback are set up before the request is sent, so they are in place
        // while the request runs.
        LodingDialogUtil.createLodingDialog(context, "支付中,请耐心等待...",
                new PlatformCoinPayCallback(this, context, sdk, orderId, handler));
        // The SDK must have a current user; its id and token go into the body.
        UserBean user = sdk.getCurrentUser();
        ApiClient.post("32", new MyHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode) {
                JSONObject answer = ApiClient.parse(recvStr, eventCode);
                // Example: code 0 gives a message with what 0 and the answer as obj; no answer
                // gives what -1 with parse's failure object.
                handler.sendMessage(handler.obtainMessage(answer.optInt("code", -1), answer));
            }
        }, "orderId", orderId, "userId", user.getUserId(), "token", user.getToken());
    }

    /**
     * Reports the player's role (action 33), then runs done.
     */
    public void submitRoleInfo(Activity activity, HYSDK sdk, String appId, RoleBean role, final Runnable done) {
        ApiClient.post("33", new MyHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode) {
                // The answer is only logged; done runs whatever the code, even when no answer
                // came.
                SDKDebug.rlog("submitRoleInfo: " + ApiClient.parse(recvStr, eventCode));
                done.run();
            }
        }, "appId", appId, "userId", ClientConfig.getUserId(), "roleId", role.getRoleId(),
                "roleName", role.getRoleName(), "serverId", role.getServerId(), "serverName", role.getServerName());
    }
}
