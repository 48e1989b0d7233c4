/*
 * Shows the bind-mobile dialog and wires its two buttons. Get code sends the typed number through
 * AccountClient.requestMobileCode and only shows a toast with the result. Bind builds an
 * AuthRequest from the current user's account, the number and the code, and sends it as action 28
 * through ApiClient.send. On code 0 the number is written into the UserBean kept in UserStore, the
 * dialog closes and the listener hears 0. Any other code gives a toast and leaves the dialog open.
 */
package com.android.account.api;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.port.UserBean;

/**
 * The bind dialog: a mobile number gets a code, and the code binds it to the current user.
 */
public class MobileBinder {

    public void open(final Context context, final LoginSDKListener listener) {
        final AlertDialog dialog = LoginPage.openDialog(context, "hy_bind_mobile_dialog");
        final EditText mobile = dialog.findViewById(ResourceHelper.getResId(context, "id", "hy_mobile"));
        final EditText code = dialog.findViewById(ResourceHelper.getResId(context, "id", "hy_code"));
        dialog.findViewById(ResourceHelper.getResId(context, "id", "hy_get_code")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountClient.getInstance().requestMobileCode(context, mobile.getText().toString(), new AccountCallback() {
                    @Override
                    public void onCompleted(String action, int resultCode, UserBean user) {
                        // Any nonzero code, including -1 when no answer came, counts as failure
                        // here.
                        Toast.makeText(context, resultCode == 0 ? "验证码已发送" : "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.findViewById(ResourceHelper.getResId(context, "id", "hy_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserStore must hold a user by now, as after LoginPage's success; with none,
                // getAccount throws NullPointerException.
                final UserBean current = UserStore.getCurrent();
                // The number is read once at click time and reused on success, so the stored
                // number is the one that was sent, even if the field changes meanwhile.
                final String number = mobile.getText().toString();
                AuthRequest request = new AuthRequest();
                request.setUsername(current.getAccount());
                request.setMobile(number);
                request.setCode(code.getText().toString());
                ApiClient.send(context, "28", request.toString(), new AccountCallback() {
                    @Override
                    public void onCompleted(String action, int resultCode, UserBean user) {
                        if (resultCode != 0) {
                            Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The UserBean built from the answer is ignored; only the stored user's
                        // mobile changes, and setCurrent stores that same object again.
                        current.setMobile(number);
                        UserStore.setCurrent(current);
                        dialog.dismiss();
                        listener.onBindMobileCompleted(0);
                    }
                });
            }
        });
    }
}
