// Stand-in for the IAppPay pay SDK (stubs/, see README). It is a billing service: a pay answers
// unpaid (result 1) unless a test's own call to setNextResult chose the outcome.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

    private static String appId;
    private static int nextResult = 1;
    private static String nextSignKey;

    public static void init(Activity activity, int orientation, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * For tests only: the next pay answers this result; a result of 0 carries the pay signed with
     * this private key (base64 PKCS#8), the pay service's own.
     */
    public static void setNextResult(int result, String signKey) {
        nextResult = result;
        nextSignKey = signKey;
    }

    /**
     * Answers on the main looper: 0 paid (with the signed result), 2 cancelled, else failed.
     */
    public static void startPay(Activity activity, final String transdata, final IPayResultCallback callback) {
        final int result = appId == null ? 1 : nextResult;
        final String key = nextSignKey;
        nextResult = 1;
        nextSignKey = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    String data = IAppPayOrderUtils.dataOf(transdata);
                    callback.onPayResult(0, "transdata=" + data + "&sign=" + IAppPayOrderUtils.sign(data, key), "支付成功");
                } else {
                    callback.onPayResult(result, null, result == 2 ? "支付取消" : "支付失败");
                }
            }
        });
    }
}
