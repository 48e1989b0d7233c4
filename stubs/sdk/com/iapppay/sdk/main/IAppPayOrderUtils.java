// Stand-in for the IAppPay pay SDK's order helper (stubs/, see README): the order is JSON, signed
// with SHA1withRSA; keys are base64 (PKCS#8 private, X.509 public).
package com.iapppay.sdk.main;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class IAppPayOrderUtils {

    private final JSONObject order = new JSONObject();

    private void put(String key, Object value) {
        try {
            order.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAppid(String appid) { put("appid", appid); }

    public void setWaresid(int waresid) { put("waresid", waresid); }

    public void setPrice(double price) { put("price", price); }

    public void setCporderid(String cporderid) { put("cporderid", cporderid); }

    public void setAppuserid(String appuserid) { put("appuserid", appuserid); }

    public void setWaresname(String waresname) { put("waresname", waresname); }

    public void setCpprivateinfo(String cpprivateinfo) { put("cpprivateinfo", cpprivateinfo); }

    public void setNotifyurl(String notifyurl) { put("notifyurl", notifyurl); }

    /**
     * The order text: "transdata=JSON&sign=BASE64&signtype=RSA", signed with the game's private key.
     */
    public String getTransdata(String privateKey) {
        String data = order.toString();
        return "transdata=" + data + "&sign=" + sign(data, privateKey) + "&signtype=RSA";
    }

    /**
     * True only when signvalue's transdata is signed by the holder of this public key.
     */
    public static boolean checkPayResult(String signvalue, String publicKey) {
        if (signvalue == null || publicKey == null || !signvalue.contains("&sign=")) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
            verifier.update(dataOf(signvalue).getBytes("UTF-8"));
            String sign = signvalue.substring(signvalue.indexOf("&sign=") + 6).split("&")[0];
            return verifier.verify(Base64.decode(sign, Base64.NO_WRAP));
        } catch (Exception e) {
            return false;
        }
    }

    static String dataOf(String text) {
        int end = text.indexOf("&sign=");
        return text.substring("transdata=".length(), end < 0 ? text.length() : end);
    }

    static String sign(String data, String privateKey) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
            signer.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot sign with this key", e);
        }
    }
}
