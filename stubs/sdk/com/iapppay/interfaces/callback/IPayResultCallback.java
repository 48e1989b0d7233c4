// Stand-in for the IAppPay pay SDK's result callback (stubs/, see README).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
