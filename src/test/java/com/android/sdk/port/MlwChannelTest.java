/*
 * Runs the MLW channel through SDKPay against MLWSdk, which answers each call with an event on the
 * main looper unless setNextEvent chose another. defaultSdk() is one static instance shared by all
 * tests, so a test sets an event right before the call it must affect and reads lastPay and
 * lastRoleData after its own calls. Init in @Before leaves one entry in heard.
 */
package com.android.sdk.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.sdk.SdkTestCase;
import com.android.sdk.shcore.MyHttpProtocol;
import com.miaolewan.sdk.MLWSdk;
import com.miaolewan.sdk.open.SDKParams;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class MlwChannelTest extends SdkTestCase {

    private final MLWSdk mlw = MLWSdk.defaultSdk();
    private final InitInfo init = new InitInfo();
    private final LoginListener login = new LoginListener() {
        public void onLoginCompleted(int code, String desc, String result) { heard.add("login " + code + " " + result); }

        public void onLogoutCompleted(int code, String desc, String result) { heard.add("logout " + code); }
    };
    private final PayListener pay = (code, info) -> heard.add("pay " + code + " " + info.getOrderId());

    @Before
    public void initMlw() throws Exception {
        setMetaData("HY_CHANNEL", "MLW");
        init.setAppid("game-mlw");
        SDKPay.init(activity, init, (code, info) -> heard.add("init " + code + " " + info.getAppid()));
        until(() -> heard.size() == 1);
    }

    private RoleBean role(String serverId) {
        RoleBean role = new RoleBean();
        role.setRoleId("r9");
        role.setRoleName("Mage");
        role.setServerId(serverId);
        role.setServerName("S12");
        return role;
    }

    private static Map<?, ?> param(SDKParams params, String key) {
        return (Map<?, ?>) params.get(key);
    }

    @Test
    public void initReportsTheSdkEvent() throws Exception {
        assertEquals("init 0 game-mlw", heard.get(0));
        // Event 2 instead of the usual 1 must make init report -1.
        mlw.setNextEvent(2);
        SDKPay.init(activity, init, (code, info) -> heard.add("init " + code));
        heardNext("init -1");
    }

    @Test
    public void loginChecksTheTokenThenGivesTheHyUserId() throws Exception {
        SDKPay.show(activity, login);
        until(() -> heard.size() == 2);
        // The session id MLWSdk issued must reach the server non-empty and without a serverKey,
        // and the user registered after the check gets a uid starting with mlw.
        String token = server.last("34").getString("token");
        assertEquals("2001", server.last("34").getString("appId"));
        assertFalse(server.last("34").has("serverKey"));
        assertFalse(token.isEmpty());
        assertTrue(server.last("31").getString("uid").startsWith("mlw"));
        assertTrue(heard.get(1).startsWith("login 0 hy"));

        // Event 5 instead of 4 is a failed login, reported as 1 with a null result.
        mlw.setNextEvent(5);
        SDKPay.show(activity, login);
        heardNext("login 1 null");
        // the check refused (no app id), then unreachable
        setMetaData("MLW_APP_ID", "");
        SDKPay.show(activity, login);
        heardNext("login 1 null");
        // The previous host is saved and put back in finally, since MyHttpProtocol's host is
        // static.
        String host = MyHttpProtocol.getHost();
        MyHttpProtocol.setHost("http://localhost:1/hy/");
        try {
            SDKPay.show(activity, login);
            heardNext("login 1 null");
        } finally {
            MyHttpProtocol.setHost(host);
        }
    }

    @Test
    public void payCarriesTheOrderAndRoleAndReportsTheOutcome() throws Exception {
        SDKPay.enterGame(role("s12"));
        // A server id that is not a number, such as "s12", must give serverID 1; "12" gives the
        // number 12.
        assertEquals(1, param(mlw.lastRoleData, "EXTRA_INFO").get("serverID"));
        SDKPay.enterGame(role("12"));
        assertEquals(12, param(mlw.lastRoleData, "EXTRA_INFO").get("serverID"));
        assertEquals("r9", param(mlw.lastRoleData, "EXTRA_INFO").get("roleID"));

        // Each pair is the event to inject and the code the game must hear: 0 keeps the usual
        // event 7, unpaid, so -1; 6 gives 0, 8 gives -2, 18 gives -4.
        int[][] outcomes = {{0, -1}, {6, 0}, {8, -2}, {18, -4}};
        for (int[] outcome : outcomes) {
            PayInfo info = new PayInfo();
            info.setOrderId("m" + outcome[0]);
            info.setPrice("0.99");
            info.setWaresname("coins");
            if (outcome[0] != 0) {
                mlw.setNextEvent(outcome[0]);
            }
            SDKPay.pay(activity, info, pay);
            heardNext("pay " + outcome[1] + " m" + outcome[0]);
        }
        // MLWSdk keeps only the last pay, so these are m18's fields: 0.99 yuan goes out as 99 fen,
        // and the role fields come from the last enterGame.
        Map<?, ?> sent = param(mlw.lastPay, "PAY_INFO");
        assertEquals(99, sent.get("price"));
        assertEquals("m18", sent.get("orderID"));
        assertEquals("coins", sent.get("productName"));
        assertEquals("Mage", sent.get("roleName"));
        assertEquals("12", sent.get("serverId"));
    }

    @Test
    public void logoutExitAndDestroy() throws Exception {
        SDKPay.logout(activity, login);
        heardNext("logout 0");
        // Event 16 instead of 15 is a declined exit: code 1, and the activity keeps running.
        mlw.setNextEvent(16);
        SDKPay.exitGame(activity, role("1"), code -> heard.add("exit " + code));
        heardNext("exit 1");
        assertFalse(activity.isFinishing());
        SDKPay.exitGame(activity, role("1"), code -> heard.add("exit " + code));
        heardNext("exit 0");
        assertTrue(activity.isFinishing());

        // After onDestroy, a logout must give no event even once the looper runs, so heard stays
        // at four.
        SDKPay.onDestroy(activity);
        SDKPay.logout(activity, login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, heard.size());
    }
}
