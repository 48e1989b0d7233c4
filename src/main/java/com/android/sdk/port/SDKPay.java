/*
 * Static facade for the game. init reads HY_CHANNEL, picks one channel object (MLW, YH, or AB as
 * the default), and every later call forwards to it. init must therefore run first; before it the
 * channel field is null. pay also records the listener and info on the channel, so the shared
 * verification can report to them.
 */
package com.android.sdk.port;

import android.app.Activity;

import com.android.sdk.ext.ThirdPayRealize_AB;
import com.android.sdk.ext.ThirdPayRealize_MLW;

/**
 * The game's entry: every call goes to the channel that HY_CHANNEL names in the manifest.
 */
public class SDKPay {

    private static InitInfo initInfo;
    private static SDKPaybase channel;

    public static void init(Activity activity, InitInfo info, InitListener listener) {
        initInfo = info;
        String name = PlatformInfoStore.getStringMetaData(activity, "HY_CHANNEL");
        // An absent or unknown HY_CHANNEL falls to the last branch, so some channel is always
        // chosen.
        if ("MLW".equals(name)) {
            channel = ThirdPayRealize_MLW.getInstance();
        } else if ("YH".equals(name)) {
            channel = ThirdPayRealize_AB.getYHInstance();
        } else {
            channel = ThirdPayRealize_AB.getInstance();
        }
        channel.initialize(activity, info, listener);
    }

    public static InitInfo getInitInfo() {
        return initInfo;
    }

    /**
     * 1 when HY_PLT_COIN_PAY is 1: the AB channel then offers platform-coin pay.
     */
    public static int enablePltCoinPay() {
        // Example: HY_PLT_COIN_PAY stored as the number 1 reads as "1" and gives 1; an absent key
        // or any other value gives 0.
        return "1".equals(PlatformInfoStore.get("HY_PLT_COIN_PAY")) ? 1 : 0;
    }

    public static void show(Activity activity, LoginListener listener) {
        channel.show(activity, listener);
    }

    public static void logout(Activity activity, LoginListener listener) {
        channel.logout(activity, listener);
    }

    public static void pay(Activity activity, PayInfo info, PayListener listener) {
        // Listener and info are stored before pay starts, so a result that arrives during pay
        // finds them; a new pay replaces those of the earlier one.
        channel.mPayListener = listener;
        channel.mPayInfo = info;
        channel.pay(activity, info);
    }

    public static void enterGame(RoleBean roleBean) {
        channel.enterGame(roleBean);
    }

    public static void exitGame(Activity activity, RoleBean roleBean, ExitGameListener listener) {
        channel.exitGame(activity, roleBean, listener);
    }

    public static void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }
}
