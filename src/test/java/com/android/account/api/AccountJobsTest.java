/*
 * Drives the account client and the HYSDK front end against the local test server, checking result
 * codes, loading and notice dialogs, toasts and what listeners hear. Callback codes go into one
 * list that answer() consumes in arrival order, so each call is followed by one answer() before
 * the next is read. Listener events go into the inherited heard list, read by position. Tests that
 * point MyHttpProtocol elsewhere restore HOST in finally, because the host is static and would
 * carry into later tests.
 */
package com.android.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.android.sdk.SdkTestCase;
import com.android.sdk.lg.port.HYSDK;
import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;
import com.android.sdk.shcore.MyHttpProtocol;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AccountJobsTest extends SdkTestCase {

    /**
     * Must match the port SdkTestCase starts the server on (18080); tests reset MyHttpProtocol to
     * this after pointing it elsewhere.
     */
    private static final String HOST = "http://localhost:18080/hy/";

    private final AccountClient client = AccountClient.getInstance();
    private final List<Integer> codes = new ArrayList<>();
    private UserBean user;
    /**
     * Every result is appended in arrival order while user is overwritten each time, so user
     * belongs to the latest answer, not necessarily the one answer() just returned.
     */
    private final AccountCallback callback = new AccountCallback() {
        @Override
        public void onCompleted(String action, int resultCode, UserBean u) {
            codes.add(resultCode);
            user = u;
        }
    };

    /**
     * Index of the next code answer() returns; codes before it are already consumed.
     */
    private int taken;

    /** Waits for the next answer and gives its code. */
    private int answer() throws InterruptedException {
        // With two codes queued and taken at 0, two calls give codes[0] and then codes[1] without
        // waiting.
        until(() -> codes.size() > taken);
        return codes.get(taken++);
    }

    private final LoginSDKListener listener = new LoginSDKListener() {
        public void onLoginCompleted(int code, String desc, String result) { heard.add("login " + code + " " + result); }

        public void onLogoutCompleted(int code, String desc, String result) { heard.add("logout " + code + " " + desc + " " + result); }

        public void onRefreshAccount(int code, UserBean u) { heard.add("refresh " + code + " " + u.getMoney()); }

        public void onBindMobileCompleted(int code) { heard.add("bind " + code); }
    };

    @Test
    public void initCompletesAlsoWhenTheServerIsUnreachable() throws Exception {
        // One flag per init call; a lambda cannot assign a local variable, hence the array.
        final boolean[] done = new boolean[2];
        client.init(activity, "app-key", () -> done[0] = true);
        until(() -> done[0]);
        assertEquals("1001", server.last("12").getString("channel"));
        // Nothing normally listens on localhost port 1, so the second init must still report
        // completion when the server cannot be reached.
        MyHttpProtocol.setHost("http://localhost:1/hy/");
        try {
            new HYSDK().init(activity, "app-key", () -> done[1] = true);
            until(() -> done[1]);
        } finally {
            MyHttpProtocol.setHost(HOST);
        }
    }

    @Test
    public void registerLoginModifyPasswordAndAutoLogin() throws Exception {
        client.register(activity, "amy", "pw1", callback);
        assertEquals("注册中,请耐心等待...", view(LodingDialogUtil.getDialog(), "lodingText").getText().toString());
        // One looper run lets the remaining-time view be filled; it must read 30s at that point.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30s", view(LodingDialogUtil.getDialog(), "lodingRemainTime").getText().toString());
        assertEquals(0, answer());
        assertEquals("amy", user.getAccount());
        assertFalse(LodingDialogUtil.getDialog().isShowing());

        client.login(activity, "amy", "wrong", callback);
        assertEquals(1, answer());
        client.modifyPassword(activity, "amy", "pw1", "pw2", callback);
        assertEquals(0, answer());
        client.login(activity, "amy", "pw2", callback);
        assertEquals(0, answer());
        client.autoLogin(activity, callback);
        assertEquals(0, answer());
        assertEquals("amy", user.getAccount());
    }

    @Test
    public void mobileCodeResetsPasswordAndVerifiesMobile() throws Exception {
        client.register(activity, "ben", "pw1", callback);
        answer();
        UserStore.setCurrent(user);
        new HYSDK().showBindMobile(activity, listener);
        Dialog bind = ShadowDialog.getLatestDialog();
        type(bind, "hy_mobile", "13800000001");
        click(bind, "hy_get_code");
        until(() -> server.codeFor("13800000001") != null);
        // The x prefix makes a code that cannot match, so the first bind must fail with a toast
        // and leave the dialog open for the retry.
        type(bind, "hy_code", "x" + server.codeFor("13800000001"));
        click(bind, "hy_bind");
        until(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, "hy_code", server.codeFor("13800000001"));
        click(bind, "hy_bind");
        until(() -> heard.contains("bind 0"));
        assertEquals("13800000001", UserStore.getCurrent().getMobile());
        assertFalse(bind.isShowing());

        // Retrieval with a mobile not bound to ben gives 1; with the bound one it gives 0 and a
        // new code on the server, which resetPassword needs, since an empty code gives 1.
        client.retrievePassword(activity, "ben", "13900000000", callback);
        assertEquals(1, answer());
        client.retrievePassword(activity, "ben", "13800000001", callback);
        assertEquals(0, answer());
        String code = server.codeFor("13800000001");
        client.resetPassword(activity, "ben", "pw9", "13800000001", "", callback);
        assertEquals(1, answer());
        client.resetPassword(activity, "ben", "pw9", "13800000001", code, callback);
        assertEquals(0, answer());
        client.login(activity, "ben", "pw9", callback);
        assertEquals(0, answer());

        server.setMoney("ben", 50);
        client.verifyMobile(activity, UserStore.getCurrent(), callback);
        assertEquals(0, answer());
        assertEquals("50", user.getMoney());
    }

    @Test
    public void timeoutOffersRetryWhichRerunsTheCall() throws Exception {
        // A socket that is never accepted gets no reply, so the login can only end by its timeout,
        // after which the loading dialog must be gone.
        try (ServerSocket silent = new ServerSocket(0)) {
            MyHttpProtocol.setHost("http://localhost:" + silent.getLocalPort() + "/hy/");
            client.login(activity, "cat", "pw", callback);
            AlertDialog first = LodingDialogUtil.getDialog();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertFalse(first.isShowing());
            LodingDialogUtil.noticeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(first, LodingDialogUtil.getDialog());

            client.login(activity, "cat", "pw", callback);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            // The host is restored before the positive button reruns the login, so the rerun
            // reaches the server, which records cat under "9" and answers 1.
            MyHttpProtocol.setHost(HOST);
            LodingDialogUtil.noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(1, answer());
            assertEquals("cat", server.last("9").getString("username"));
        } finally {
            MyHttpProtocol.setHost(HOST);
        }
        // After the silent socket is closed, a third answer must still arrive, and it must be -1.
        until(() -> codes.size() == 3);
        assertEquals(-1, (int) codes.get(2));
    }

    @Test
    public void loginPageLogsInAndKeepsTheSession() throws Exception {
        HYSDK sdk = new HYSDK();
        // With no session, logout must report 1 with null desc and result.
        ClientConfig.setSession(null, null);
        sdk.logout(activity, listener);
        assertEquals("logout 1 null null", heard.get(0));

        sdk.show(activity, listener);
        Dialog page = ShadowDialog.getLatestDialog();
        type(page, "hy_account", "dan");
        type(page, "hy_password", "pw");
        // Registering from the page closes it and is the page's one listener event, bringing heard
        // to 2.
        click(page, "hy_register");
        until(() -> heard.size() == 2);
        assertFalse(page.isShowing());
        sdk.show(activity, listener);
        page = ShadowDialog.getLatestDialog();
        type(page, "hy_account", "dan");
        type(page, "hy_password", "bad");
        click(page, "hy_login");
        until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isShowing());
        type(page, "hy_password", "pw");
        click(page, "hy_login");
        until(() -> heard.size() == 3);
        assertFalse(page.isShowing());
        String id = sdk.getCurrentUser().getUserId();
        assertEquals("login 0 " + id, heard.get(2));
        assertEquals(id, ClientConfig.getUserId());

        sdk.logout(activity, listener);
        // Logout after a login reports 0 with the user id and token as desc and result, and the
        // current user stays readable afterwards.
        assertEquals("logout 0 " + id + " " + sdk.getCurrentUser().getToken(), heard.get(3));

        // Refreshing after logout must answer 1 and leave money null, both in the listener event
        // and on the current user.
        sdk.refreshAccount(activity, sdk.getCurrentUser(), listener);
        until(() -> heard.size() == 5);
        assertEquals("refresh 1 null", heard.get(4));
        assertNull(sdk.getCurrentUser().getMoney());
    }
}
