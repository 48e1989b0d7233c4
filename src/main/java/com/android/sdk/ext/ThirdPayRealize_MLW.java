/*
 * Adapts the SDKPaybase operations to MLWSdk. Each public method stores the caller's activity or
 * listener in a field and then starts the matching MLWSdk call. Results come back later through
 * the receiver, whose annotated handlers read those fields and turn SDK events into listener
 * codes. initialize must run first because it registers the receiver, and onDestroy unregisters
 * it. A login is reported only after NetworkExt_MLW checks the SDK token, and pay takes its role
 * details from the inherited mRoleBean.
 */
package com.android.sdk.ext;

import android.app.Activity;
import android.text.TextUtils;

import com.android.sdk.port.ExitGameListener;
import com.android.sdk.port.InitInfo;
import com.android.sdk.port.InitListener;
import com.android.sdk.port.LoginListener;
import com.android.sdk.port.PayInfo;
import com.android.sdk.port.PlatformInfoStore;
import com.android.sdk.port.RoleBean;
import com.android.sdk.port.SDKPaybase;
import com.android.sdk.util.SDKDebug;
import com.android.sdk.util.UnitUtil;
import com.miaolewan.sdk.MLWSdk;
import com.miaolewan.sdk.event.SDKEventReceiver;
import com.miaolewan.sdk.event.Subscribe;
import com.miaolewan.sdk.open.GameParamInfo;
import com.miaolewan.sdk.open.SDKParams;
import com.miaolewan.sdk.open.UserExtraData;

/**
 * MLW渠道SDK实现
 */
public class ThirdPayRealize_MLW extends SDKPaybase {
    /**
     * Created lazily by getInstance; the fields below belong to this one object and are
     * overwritten by each later call that sets them.
     */
    private static ThirdPayRealize_MLW instance;
    /**
     * The last activity passed to initialize or show. The receiver's handlers and enterGame use
     * it, not any activity of their own.
     */
    private Activity activity;
    private InitListener initListener;
    private LoginListener loginListener;
    private LoginListener logoutListener;
    /**
     * The order from the latest pay call. Every pay handler reports this same object, so a second
     * pay before the first result replaces it.
     */
    private PayInfo payInfo;
    private ExitGameListener exitGameListener;
    private InitInfo initInfo;

    /**
     * 回调接收者, 处理SDK各事件的回调.
     */
    private SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            SDKDebug.rlog("SDKEventReceiver.onInitSucc");
            if (initListener != null) {
                initListener.initCompleted(0, initInfo);
            }
        }

        // Init failure is reported as -1 together with the saved InitInfo; the SDK's data text is
        // only logged.
        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            SDKDebug.relog("SDKEventReceiver.onInitFailed, data = " + data);
            if (initListener != null) {
                initListener.initCompleted(-1, initInfo);
            }
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            SDKDebug.rlog("SDKEventReceiver.onLoginSucc, sid = " + sid);

            // The app id comes from manifest meta-data of the stored activity. The server key is
            // the platform server's own and is neither shipped nor sent.
            String appId = PlatformInfoStore.getStringMetaData(activity, "MLW_APP_ID");
            SDKDebug.rlog("appId = " + appId);

            final RequestCheckLoginBean requestBean = new RequestCheckLoginBean();
            requestBean.setAppId(appId);
            requestBean.setToken(sid);
            // The SDK token is checked over the network before any login result is given. A
            // check that gives no userId, failed or not, is reported as a failed login (1).
            NetworkExt_MLW.checkLogin(activity, requestBean, new NetworkExt_MLW.CheckLoginCallback() {
                @Override
                public void onResult(int resultCode, String userId) {
                    SDKDebug.rlog("login success, uid = " + userId);
                    if (loginListener != null && !TextUtils.isEmpty(userId)) {
                        // A non-empty userId is handed with loginListener to the inherited
                        // getHYUserId, so this branch does not call onLoginCompleted itself.
                        getHYUserId(activity, userId, loginListener);
                    } else if (loginListener != null) {
                        loginListener.onLoginCompleted(1, null, null);
                    }
                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            SDKDebug.relog("SDKEventReceiver.onLoginFailed, desc = " + desc);
            if (loginListener != null) {
                loginListener.onLoginCompleted(1, null, null);
            }
        }

        // Pay results map to codes on mPayListener: success 0, failure -1, cancel -2 and unknown
        // -4, each with the PayInfo saved by pay.
        @Subscribe(event = 8)
        private void onPayCancel() {
            SDKDebug.rlog("SDKEventReceiver.onPayCancel()");
            mPayListener.onCompleted(-2, payInfo);
        }

        @Subscribe(event = 6)
        private void onPaySuccess() {
            SDKDebug.rlog("SDKEventReceiver.onPaySuccess()");
            mPayListener.onCompleted(0, payInfo);
        }

        @Subscribe(event = 7)
        private void onPayFailure() {
            SDKDebug.rlog("SDKEventReceiver.onPayFailure()");
            mPayListener.onCompleted(-1, payInfo);
        }

        @Subscribe(event = 18)
        private void onPayUnknown() {
            SDKDebug.rlog("SDKEventReceiver.onPayUnknown()");
            mPayListener.onCompleted(-4, payInfo);
        }

        // Logout success reports 0 with no user id or token, and only to the listener given to
        // logout, not to loginListener.
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            SDKDebug.rlog("SDKEventReceiver.onLogoutSuccess()");
            if (logoutListener != null) {
                logoutListener.onLogoutCompleted(0, null, null);
            }
        }

        // The exit listener hears 0 before the exit is started through the inherited
        // exitGameImmly. With no stored activity, only the listener is told.
        @Subscribe(event = 15)
        private void onExit(String value) {
            SDKDebug.rlog("SDKEventReceiver.onExit()");
            if (exitGameListener != null) {
                exitGameListener.onPendingExit(0);
            }
            if (activity != null) {
                exitGameImmly(activity);
            }
        }

        // A cancelled exit reports 1, and nothing else is done, so the game keeps running.
        @Subscribe(event = 16)
        private void onExitCanceled(String value) {
            SDKDebug.rlog("SDKEventReceiver.onExitCanceled()");
            if (exitGameListener != null) {
                exitGameListener.onPendingExit(1);
            }
        }
    };

    private ThirdPayRealize_MLW() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ThirdPayRealize_MLW getInstance() {
        if (instance == null) {
            instance = new ThirdPayRealize_MLW();
        }
        return instance;
    }

    @Override
    public void initialize(Activity activity, InitInfo initInfo, InitListener listener) {
        // These are stored before init starts so that the receiver's handlers can use them when
        // the init events arrive.
        this.activity = activity;
        this.initListener = listener;
        this.initInfo = initInfo;
        GameParamInfo paramInfo = new GameParamInfo();
        SDKParams params = new SDKParams();
        params.put("gameParams", paramInfo);
        // An exception from initSdk or from registration is printed and swallowed, so initListener
        // gets no call for it. If initSdk throws, the receiver is never registered.
        try {
            MLWSdk.defaultSdk().initSdk(activity, params);
            MLWSdk.defaultSdk().registerSDKEventReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(Activity activity, LoginListener listener) {
        // Stored before login starts, because onLoginSucc later reads both the activity and the
        // listener.
        this.activity = activity;
        this.loginListener = listener;
        MLWSdk.defaultSdk().login(activity, null);
    }

    @Override
    public void enterGame(RoleBean roleBean) {
        super.enterGame(roleBean);

        // A server id that is not all digits falls back to zone 1. For example, "12" gives 12,
        // while "s1" or "" gives 1.
        int zoneId = 1;
        if (isNumeric(roleBean.getServerId())) {
            zoneId = Integer.parseInt(roleBean.getServerId());
        }
        // Only the role id, role name and server come from the role. Data type 2, level "1", money
        // 0 and both times 0 are sent the same for every role.
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(2);
        userExtraData.setMoneyNum(0);
        userExtraData.setRoleCreateTime(0L);
        userExtraData.setRoleID(roleBean.getRoleId());
        userExtraData.setRoleName(roleBean.getRoleName());
        userExtraData.setRoleLevel("1");
        userExtraData.setRoleLevelUpTime(0L);
        userExtraData.setServerID(zoneId);
        userExtraData.setServerName(roleBean.getServerName());

        SDKParams params = new SDKParams();
        params.put("EXTRA_INFO", userExtraData);
        MLWSdk.defaultSdk().submitRoleData(activity, params);
    }

    /**
     * Returns true only for a non-empty string in which every char passes Character.isDigit. For
     * example, "007" is true, while "-1" and "1.5" are false.
     */
    private boolean isNumeric(String str){
        // 空串无法解析为数字
        if (str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // Saved so the receiver's pay handlers can return this order with the result.
        this.payInfo = payInfo;
        com.miaolewan.sdk.open.PayInfo info = new com.miaolewan.sdk.open.PayInfo();
        info.setBuyNum(1);
        info.setOrderID(payInfo.getOrderId());
        info.setCoinNum(0);
        // The order id is sent twice, once as the order and once as the extension field.
        info.setExtension(payInfo.getOrderId());
        // 金额单位为分
        info.setPrice(UnitUtil.strYuan2IntFen(payInfo.getPrice()));
        // 商品id
        info.setProductId("1");
        // 商品名称
        info.setProductName(payInfo.getWaresname());
        info.setProductDesc(payInfo.getWaresname());
        // The role fields come from the inherited mRoleBean, not from an argument. Role level,
        // product id, buy count and vip are fixed values.
        info.setRoleId(mRoleBean.getRoleId());
        info.setRoleLevel(1);
        info.setRoleName(mRoleBean.getRoleName());
        info.setServerId(mRoleBean.getServerId());
        info.setServerName(mRoleBean.getServerName());
        info.setVip("vip1");
        info.setPayNotifyUrl("http://www.game.com/pay/callback");
        SDKParams params = new SDKParams();
        params.put("PAY_INFO", info);
        MLWSdk.defaultSdk().pay(activity, params);
    }

    @Override
    public void logout(Activity activity, LoginListener listener) {
        // Only the listener is stored here; the result arrives later in onLogoutSucc.
        this.logoutListener = listener;
        MLWSdk.defaultSdk().logout(activity, null);
    }

    @Override
    public void exitGame(Activity activity, RoleBean roleBean, ExitGameListener exitGameListener) {
        // The result arrives as onExit or onExitCanceled, and roleBean is not used.
        this.exitGameListener = exitGameListener;
        MLWSdk.defaultSdk().exit(activity, null);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Runs after the base cleanup, so no further SDK events reach this instance's listeners.
        MLWSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }
}
