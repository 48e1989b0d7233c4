/*
 * Base of every channel. SDKPay calls the four abstract operations. The class keeps shared state
 * for subclasses: the role, the pay listener and the pay under way, which SDKPay.pay sets before
 * calling pay. It also offers two platform requests: getHYUserId maps a channel user id to the HY
 * one, and verifytPayResult checks the pay under way and reports to mPayListener.
 */
package com.android.sdk.port;

import android.app.Activity;

import com.android.account.api.ApiClient;
import com.android.sdk.shcore.MyHttpListener;

import org.json.JSONObject;

/**
 * What every channel offers the game through SDKPay.
 */
public abstract class SDKPaybase {

    protected PayListener mPayListener;
    protected RoleBean mRoleBean;
    /** The pay under way. */
    protected PayInfo mPayInfo;

    public abstract void initialize(Activity activity, InitInfo initInfo, InitListener listener);

    public abstract void show(Activity activity, LoginListener listener);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void logout(Activity activity, LoginListener listener);

    public void enterGame(RoleBean roleBean) {
        mRoleBean = roleBean;
    }

    /**
     * By default the game may exit at once.
     */
    public void exitGame(Activity activity, RoleBean roleBean, ExitGameListener exitGameListener) {
        // The listener hears 0 before the activity finishes, while the game can still react.
        exitGameListener.onPendingExit(0);
        exitGameImmly(activity);
    }

    public void onDestroy(Activity activity) {
        // A channel that holds SDK resources releases them here.
    }

    public void exitGameImmly(Activity activity) {
        activity.finish();
    }

    /**
     * Asks the platform server for the HY user id of a channel's user id (action 31).
     */
    public void getHYUserId(Activity activity, String uid, final LoginListener listener) {
        // The body is {appId, uid}; the app id comes from the InitInfo kept by SDKPay.init, which
        // must have run.
        ApiClient.post("31", new MyHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode) {
                JSONObject answer = ApiClient.parse(recvStr, eventCode);
                // Code 0 reports result 0 with the user id; any other code, or no answer (-1 from
                // parse), reports 1 with the content text.
                if (answer.optInt("code", -1) == 0) {
                    listener.onLoginCompleted(0, null, answer.optString("userId"));
                } else {
                    listener.onLoginCompleted(1, answer.optString("content"), null);
                }
            }
        }, "appId", SDKPay.getInitInfo().getAppid(), "uid", uid);
    }

    /**
     * Asks the platform server whether the pay under way is paid (action 29).
     */
    public void verifytPayResult(Activity activity) {
        // The pay is captured now, so the answer is reported with this pay even if a new pay
        // replaces mPayInfo while the request runs.
        final PayInfo info = mPayInfo;
        ApiClient.post("29", new MyHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode) {
                // Only a server code of 0 counts as paid; every other code and a missing answer
                // give -1.
                mPayListener.onCompleted(ApiClient.parse(recvStr, eventCode).optInt("code", -1) == 0 ? 0 : -1, info);
            }
        }, "orderId", info.getOrderId());
    }
}
