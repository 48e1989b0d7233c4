/*
 * Wraps the account library behind one class. init goes to AccountClient, the current user is read
 * and written through UserStore, and the login and bind-mobile dialogs open as new LoginPage and
 * MobileBinder objects. logout and refreshAccount report back through the LoginSDKListener.
 */
package com.android.sdk.lg.port;

import android.content.Context;

import com.android.account.api.AccountCallback;
import com.android.account.api.AccountClient;
import com.android.account.api.ClientConfig;
import com.android.account.api.LoginPage;
import com.android.account.api.MobileBinder;
import com.android.account.api.UserStore;

/**
 * SDK实例
 */

public class HYSDK {


    public UserBean getCurrentUser() {
        return UserStore.getCurrent();
    }

    /**
     * 渠道的初始化接口
     *
     * @param appId   应用ID
     */
    public void init(Context context, String appId, InitSDKListener listener) {
        AccountClient.getInstance().init(context, appId, listener);
    }

    /**
     * 设置当前用户
     */
    public void setCurrentUser(UserBean user) {
        UserStore.setCurrent(user);
    }

    /**
     * 注销用户
     */
    public void logout(Context context, final LoginSDKListener listener) {
        // Makes no server call and clears nothing. A non-empty user id in ClientConfig gives code
        // 0, a null or empty one gives 1, and both cases pass the id and session token as they
        // are.
        String userId = ClientConfig.getUserId();
        if (userId != null && !userId.isEmpty()) {
            listener.onLogoutCompleted(0, userId, ClientConfig.getSessionToken());
        } else {
            listener.onLogoutCompleted(1, userId, ClientConfig.getSessionToken());
        }
    }

    //显示登录对话框
    public void show(Context context, LoginSDKListener listener) {

        new LoginPage().open(context, listener);
    }

    //显示绑定手机对话框
    public void showBindMobile(Context context, LoginSDKListener listener) {
        new MobileBinder().open(context, listener);
    }

    //刷新帐号
    public void refreshAccount(Context context, final UserBean user, final LoginSDKListener listener) {
        // The refresh goes through verifyMobile with the given user. Its result updates the stored
        // user before the listener is told.
        AccountClient.getInstance().verifyMobile(context, user, new AccountCallback() {
            @Override
            public void onCompleted(String action, int code, UserBean refreshed) {
                // Only money is copied from refreshed into the stored current user, and other
                // fields are kept. With no current user nothing is stored, but the listener is
                // still called.
                UserBean current = getCurrentUser();
                if (current != null) {
                    current.setMoney(refreshed.getMoney());
                    setCurrentUser(current);
                }
                listener.onRefreshAccount(code, refreshed);
            }
        });
    }
}
