/*
 * Sends platform-server requests and turns their answers into results. send takes a JSON body as
 * text and posts it to the host plus the action through MyHttpPost. When the answer arrives on the
 * main thread, send closes the shared loading dialog, copies the flat fields into a UserBean and
 * hands the code to the AccountCallback. post builds a body from key, value pairs and leaves
 * reading the answer to its listener. parse serves both paths and other callers, so a missing or
 * malformed answer always looks like code -1.
 */
package com.android.account.api;

import android.app.AlertDialog;
import android.content.Context;

import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;
import com.android.sdk.shcore.MyHttpListener;
import com.android.sdk.shcore.MyHttpPost;
import com.android.sdk.shcore.MyHttpProtocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests to the platform server: POST host + action, a JSON body, a flat JSON answer
 * whose code is 0 on success.
 */
public class ApiClient {

    /**
     * Sends an account request. On every answer, and on failure too, the loading dialog is closed
     * and the callback hears the server's code (-1 when no answer came) and the user it names.
     */
    public static void send(Context context, final String action, String body, final AccountCallback callback) {
        // Body text that is not a JSON object stops here with IllegalArgumentException, before any
        // request is started.
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        new MyHttpPost(MyHttpProtocol.getHost() + action, json, new MyHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode) {
                // The dialog is closed first, on every outcome, so it never stays up after an
                // answer, whatever the code.
                AlertDialog dialog = LodingDialogUtil.getDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                JSONObject answer = parse(recvStr, eventCode);
                UserBean user = new UserBean();
                // optString with a null fallback leaves a field null when the answer lacks it, as
                // in parse's failure answer, which has only code and content.
                user.setUserId(answer.optString("userId", null));
                user.setAccount(answer.optString("account", null));
                user.setToken(answer.optString("token", null));
                user.setMobile(answer.optString("mobile", null));
                user.setMoney(answer.optString("money", null));
                // The code is passed on as the server gave it, and is -1 only when the answer has
                // none; the user is passed even on failure, then with null fields.
                callback.onCompleted(action, answer.optInt("code", -1), user);
            }
        }).post();
    }

    /**
     * Posts the body made of these key, value pairs.
     */
    public static void post(String action, MyHttpListener listener, String... pairs) {
        Map<String, String> body = new HashMap<>();
        // Arguments are read two at a time as key then value, so ("orderId", "7", "uid", "3")
        // gives {"orderId":"7","uid":"3"}; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a repeated key keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) {
            body.put(pairs[i], pairs[i + 1]);
        }
        new MyHttpPost(MyHttpProtocol.getHost() + action, new JSONObject(body), listener).post();
    }

    /**
     * The server's answer; when none came, or it is not JSON, an answer with code -1.
     */
    public static JSONObject parse(String recvStr, int eventCode) {
        // Only eventCode 1 with text is parsed; text that is not a JSON object is logged and falls
        // through to the failure answer below.
        if (eventCode == 1 && recvStr != null) {
            try {
                return new JSONObject(recvStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The failure answer carries code and content, the fields callers such as getHYUserId read
        // from a server answer, so both cases are handled alike.
        JSONObject failed = new JSONObject();
        try {
            failed.put("code", -1).put("content", "网络错误");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return failed;
    }
}
