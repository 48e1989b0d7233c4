/*
 * Builds account requests as AuthRequest objects and hands each one's string form to
 * ApiClient.send with the caller's callback. init must run first: it records the app key through
 * ClientConfig.set, and register, login, autoLogin and modifyPassword read that key back with
 * ClientConfig.get. Every request except init and verifyMobile first opens a loading dialog that
 * holds a retry object. When completed with -1, that object calls the same method again with the
 * same arguments. The class keeps no state of its own.
 */
package com.android.account.api;

import android.content.Context;

import com.android.sdk.lg.port.InitSDKListener;
import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;

public class AccountClient {

    private AccountClient() {
    }

    /**
     * Each call returns a new instance, so instances are interchangeable because the class has no
     * fields.
     */
    public static AccountClient getInstance() {
        return new AccountClient();
    }

    /**
     * Only this request reports through InitCallback, which turns any completion into
     * listener.onInitCompleted() whatever the result code. It shows no loading dialog and has no
     * retry.
     */
    public void init(Context context, String appKey, InitSDKListener listener) {

        ClientConfig.set(appKey);

        AuthRequest request = new AuthRequest();

        request.setAppKey(appKey);
        request.setChannel(AppInfo.get(context, "chal"));
        request.setDeviceInfo(AppInfo.get(context));
        request.setPackageName(context.getPackageName());

        ApiClient.send(context, "12", request.toString(), new InitCallback(this, listener));
    }

    public void register(Context context, String username, String password, AccountCallback callback) {

        AuthRequest request = new AuthRequest();

        request.setUsername(username);
        request.setPassword(password);
        request.setAppKey(ClientConfig.get());
        request.setChannel(AppInfo.get(context, "chal"));
        request.setDeviceInfo(AppInfo.get(context));
        request.setPackageName(context.getPackageName());

        // The dialog and its RegisterRetry are created before the send. The retry holds the same
        // username, password and callback. On -1 it calls register again, which opens a fresh
        // dialog and sends a second request.
        LodingDialogUtil.createLodingDialog(context, "注册中,请耐心等待...", new RegisterRetry(this, context, username, password, callback));

        ApiClient.send(context, "8", request.toString(), callback);
    }

    public void login(Context context, String username, String password, AccountCallback callback) {

        AuthRequest request = new AuthRequest();

        request.setUsername(username);
        request.setPassword(password);
        request.setAppKey(ClientConfig.get());
        request.setChannel(AppInfo.get(context, "chal"));
        request.setDeviceInfo(AppInfo.get(context));
        request.setPackageName(context.getPackageName());

        LodingDialogUtil.createLodingDialog(context, "登录中,请耐心等待...", new LoginRetry(this, context, username, password, callback));

        ApiClient.send(context, "9", request.toString(), callback);
    }

    /**
     * No username or password is set, so the request carries only the app key, channel, device
     * info and package name.
     */
    public void autoLogin(Context context, AccountCallback callback) {

        AuthRequest request = new AuthRequest();

        request.setAppKey(ClientConfig.get());
        request.setChannel(AppInfo.get(context, "chal"));
        request.setDeviceInfo(AppInfo.get(context));
        request.setPackageName(context.getPackageName());

        LodingDialogUtil.createLodingDialog(context, "登录中,请耐心等待...", new AutoLoginRetry(this, context, callback));

        ApiClient.send(context, "11", request.toString(), callback);
    }

    public void modifyPassword(Context context, String username, String oldPassword, String newPassword,
                                      AccountCallback callback) {

        AuthRequest request = new AuthRequest();

        request.setUsername(username);
        request.setPassword(oldPassword);
        request.setNewPassword(newPassword);
        request.setAppKey(ClientConfig.get());
        request.setChannel(AppInfo.get(context, "chal"));
        request.setDeviceInfo(AppInfo.get(context));
        request.setPackageName(context.getPackageName());

        LodingDialogUtil.createLodingDialog(context, "修改中,请耐心等待...", new ModifyPasswordRetry(this, context, username, oldPassword, newPassword, callback));

        ApiClient.send(context, "10", request.toString(), callback);
    }

    /**
     * Unlike login, this request sets no app key, channel or package name, only the username, the
     * mobile number and device info.
     */
    public void retrievePassword(Context context, String username, String mobile, AccountCallback callback) {

        AuthRequest request = new AuthRequest();

        request.setUsername(username);
        // The mobile number travels in the password field.
        request.setPassword(mobile);
        request.setDeviceInfo(AppInfo.get(context));

        LodingDialogUtil.createLodingDialog(context, "请求中,请耐心等待...", new RetrievePasswordRetry(this, context, username, mobile, callback));

        ApiClient.send(context, "27", request.toString(), callback);
    }

    /**
     * Only the mobile number is set, with no app or device fields.
     */
    public void requestMobileCode(Context context, String mobile, AccountCallback callback) {

        AuthRequest request = new AuthRequest();

        request.setMobile(mobile);

        LodingDialogUtil.createLodingDialog(context, "请求中,请耐心等待...", new MobileCodeRetry(this, context, mobile, callback));

        ApiClient.send(context, "25", request.toString(), callback);
    }

    public void resetPassword(Context context, String username, String password, String mobile, String code,
                                     AccountCallback callback) {

        AuthRequest request = new AuthRequest();

        request.setUsername(username);
        request.setPassword(password);
        request.setMobile(mobile);
        request.setCode(code);

        // The request carries the username, password, mobile number and code with no app or device
        // fields. The retry keeps all four, so a -1 completion resends them unchanged.
        LodingDialogUtil.createLodingDialog(context, "请求中,请耐心等待...", new ResetPasswordRetry(this, context, username, password, mobile, code, callback));

        ApiClient.send(context, "26", request.toString(), callback);
    }

    /**
     * The mobile number is read from user, so a null user throws NullPointerException before
     * anything is sent. There is no loading dialog or retry.
     */
    public void verifyMobile(Context context, UserBean user, AccountCallback callback) {

        AuthRequest request = new AuthRequest();

        request.setMobile(user.getMobile());

        ApiClient.send(context, "30", request.toString(), callback);
    }
}
