/*
 * Runs the AB channel through SDKPay: init, login from the HY page, platform-coin pay with mobile
 * binding, IAppPay pay with signed results, and role reporting and exit. Each test first sets the
 * channel meta-data and waits for init to report 0, so heard already holds one entry, and logIn
 * brings it to two. Orders are signed with the GAME private key, while results are checked against
 * the SERVICE public key; both key pairs are made once per class.
 */
package com.android.sdk.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Base64;
import android.widget.TextView;

import com.android.account.api.ClientConfig;
import com.android.sdk.SdkTestCase;
import com.android.sdk.ext.ThirdPayRealize_AB;
import com.android.sdk.lg.port.HYSDK;
import com.iapppay.sdk.main.IAppPay;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

public class AbChannelTest extends SdkTestCase {

    private final InitInfo init = new InitInfo();
    private final LoginListener login = new LoginListener() {
        public void onLoginCompleted(int code, String desc, String result) { heard.add("login " + code + " " + result); }

        public void onLogoutCompleted(int code, String desc, String result) { heard.add("logout " + code + " " + desc + " " + result); }
    };
    private final PayListener pay = (code, info) -> heard.add("pay " + code + " " + info.getOrderId());

    @Before
    public void initAb() throws Exception {
        setMetaData("HY_CHANNEL", "AB");
        // Platform-coin pay is on here; thirdPayOutcomes turns it off to send pays straight to
        // IAppPay.
        setMetaData("HY_PLT_COIN_PAY", "1");
        init.setAppid("game-ab");
        SDKPay.init(activity, init, (code, info) -> heard.add("init " + code));
        until(() -> heard.contains("init 0"));
    }

    private String logIn(String account) throws Exception {
        SDKPay.show(activity, login);
        Dialog page = ShadowDialog.getLatestDialog();
        type(page, "hy_account", account);
        type(page, "hy_password", "pw");
        click(page, "hy_register");
        // heard then holds the init entry and the login event, so the login text is its second
        // entry.
        until(() -> heard.size() == 2);
        return heard.get(1);
    }

    private static final KeyPair GAME = keyPair();
    private static final KeyPair SERVICE = keyPair();

    private static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // getEncoded gives these keys as PKCS#8 (private) and X.509 (public), the forms
            // IAppPayOrderUtils decodes.
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static PayInfo order(String id) {
        PayInfo info = new PayInfo();
        info.setPrivatekey(base64(GAME.getPrivate()));
        info.setPublickey(base64(SERVICE.getPublic()));
        info.setOrderId(id);
        info.setPrice("6");
        info.setWaresname("gems");
        return info;
    }

    /** Pays, and waits for the start-pay dialog. */
    private Dialog startPay(String orderId) throws Exception {
        // The current dialog is remembered so the wait ends only on a new, showing dialog that has
        // tv_money, the start-pay page.
        final Dialog before = ShadowDialog.getLatestDialog();
        SDKPay.pay(activity, order(orderId), pay);
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), "tv_money") != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void initLoginAndLogout() throws Exception {
        assertEquals("300123456", IAppPay.getAppId());
        assertSame(init, SDKPay.getInitInfo());
        assertTrue(logIn("ab1").startsWith("login 0 hy"));
        assertEquals(ClientConfig.getUserId(), server.last("31").getString("uid"));
        assertEquals("game-ab", server.last("31").getString("appId"));
        SDKPay.logout(activity, login);
        assertEquals("logout 0 " + ClientConfig.getUserId() + " " + ClientConfig.getSessionToken(), heard.get(2));
    }

    @Test
    public void payAsksForALogin() throws Exception {
        // With no current user, pay must stop at a toast before any listener call, so heard keeps
        // only the init entry.
        new HYSDK().setCurrentUser(null);
        SDKPay.pay(activity, order("o0"), pay);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, heard.size());
    }

    @Test
    public void platformCoinPayBindsAMobileThenPays() throws Exception {
        logIn("ab2");
        Dialog start = startPay("o1");
        // A user without a mobile sees the bind prompt in tv_money; clicking it opens the bind
        // dialog, and a bind must lead to a new start-pay page.
        assertEquals("请先绑定手机号", view(start, "tv_money").getText().toString());
        click(start, "tv_money");
        Dialog bind = ShadowDialog.getLatestDialog();
        type(bind, "hy_mobile", "13600000002");
        click(bind, "hy_get_code");
        until(() -> server.codeFor("13600000002") != null);
        type(bind, "hy_code", server.codeFor("13600000002"));
        click(bind, "hy_bind");
        until(() -> ShadowDialog.getLatestDialog() != bind && view(ShadowDialog.getLatestDialog(), "tv_money") != null);
        start = ShadowDialog.getLatestDialog();
        assertEquals("ab2", view(start, "tv_account").getText().toString());
        assertEquals("gems", view(start, "tv_wearname").getText().toString());
        assertEquals("平台币支付    6鸿游币", view(start, "rb_platfoem").getText().toString());
        // Clicking the title must cancel the pay, reported as -2.
        click(start, "titleTv");
        assertEquals("pay -2 o1", heard.get(2));

        // 100 coins but no paid order on the server: paying reports -1 with an "unpaid" toast.
        server.setMoney("ab2", 100);
        start = startPay("o2");
        assertEquals("100", view(start, "tv_money").getText().toString());
        click(start, "tv_pay");
        heardNext("pay -1 o2");
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());

        // With o3 marked paid for 6, the pay must succeed and the local balance drop from 100 to
        // 100 − 6 = 94.
        server.setPaid("o3", 6);
        click(startPay("o3"), "tv_pay");
        heardNext("pay 0 o3");
        assertEquals("94", new HYSDK().getCurrentUser().getMoney());
    }

    @Test
    public void thirdPayOutcomes() throws Exception {
        logIn("ab3");
        // IAppPay answers 1 unless setNextResult chose otherwise, and the game must hear -1 for
        // that.
        click(startPay("t0"), "rb_third_pay");
        click(ShadowDialog.getLatestDialog(), "tv_pay");
        heardNext("pay -1 t0");

        setMetaData("HY_PLT_COIN_PAY", "0");
        Key foreign = keyPair().getPrivate();
        // result, signing key, paid on the server, what the game hears
        Object[][] cases = {{0, SERVICE.getPrivate(), false, -1}, {0, SERVICE.getPrivate(), true, 0},
                {0, foreign, true, -1}, {2, null, true, -2}, {3, null, true, -1}};
        // Traced: result 0 correctly signed but unpaid on the server gives -1; the same paid gives
        // 0; signed with a foreign key fails the check, -1; result 2 is a cancel, -2; result 3 is
        // a failure, -1.
        for (int i = 0; i < cases.length; i++) {
            PayInfo info = order("t" + (i + 1));
            if ((Boolean) cases[i][2]) {
                server.setPaid(info.getOrderId(), 0);
            }
            // Set before each pay, because IAppPay clears the chosen result and key after one
            // startPay.
            IAppPay.setNextResult((Integer) cases[i][0], cases[i][1] == null ? null : base64((Key) cases[i][1]));
            SDKPay.pay(activity, info, pay);
            heardNext("pay " + cases[i][3] + " " + info.getOrderId());
        }
    }

    @Test
    public void enterGameReportsTheRoleAndExitFinishes() throws Exception {
        RoleBean role = new RoleBean();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setServerId("3");
        role.setServerName("S3");
        SDKPay.enterGame(role);
        // enterGame must keep the role on the AB singleton and report it to the server without
        // blocking, hence the wait for "33".
        assertSame(role, ThirdPayRealize_AB.getInstance().mRoleBean);
        until(() -> server.last("33") != null);
        assertEquals("game-ab", server.last("33").getString("appId"));
        assertEquals("Hero", server.last("33").getString("roleName"));

        // Exit must answer 0 at once and finish the activity.
        SDKPay.exitGame(activity, role, code -> heard.add("exit " + code));
        assertEquals("exit 0", heard.get(1));
        assertTrue(activity.isFinishing());
        SDKPay.onDestroy(activity);
    }

    private static String base64(Key key) {
        // NO_WRAP gives one-line base64, the form the Base64.decode calls in IAppPayOrderUtils
        // expect.
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
