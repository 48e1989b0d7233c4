/*
 * Shows the login dialog and routes its two buttons to AccountClient's login and register, with
 * the typed account and password. Both buttons share one AccountCallback. On a nonzero code it
 * shows a toast and leaves the dialog open for another try. On 0 it stores the session in
 * ClientConfig and the user in UserStore, closes the dialog and reports the user id to the
 * LoginSDKListener. openDialog is shared with MobileBinder.
 */
package com.android.account.api;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.port.UserBean;

/**
 * The login dialog: an account and a password, to log in or to register.
 */
public class LoginPage {

    public void open(final Context context, final LoginSDKListener listener) {
        final AlertDialog dialog = openDialog(context, "hy_login_dialog");
        // These lookups need the hy_login_dialog layout that openDialog has just installed, with
        // views named hy_account, hy_password, hy_login and hy_register.
        final EditText account = dialog.findViewById(ResourceHelper.getResId(context, "id", "hy_account"));
        final EditText password = dialog.findViewById(ResourceHelper.getResId(context, "id", "hy_password"));
        final AccountCallback callback = new AccountCallback() {
            @Override
            public void onCompleted(String action, int resultCode, UserBean user) {
                if (resultCode != 0) {
                    // The toast tells a register from a login by the action string "8" that the
                    // callback receives.
                    Toast.makeText(context, "8".equals(action) ? "注册失败" : "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The session and current user are stored before the listener hears of the login,
                // so code it triggers can already read them.
                ClientConfig.setSession(user.getUserId(), user.getToken());
                UserStore.setCurrent(user);
                dialog.dismiss();
                listener.onLoginCompleted(0, null, user.getUserId());
            }
        };
        dialog.findViewById(ResourceHelper.getResId(context, "id", "hy_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so every click sends the current text; empty
                // fields reach login as empty strings.
                AccountClient.getInstance().login(context, account.getText().toString(), password.getText().toString(), callback);
            }
        });
        dialog.findViewById(ResourceHelper.getResId(context, "id", "hy_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountClient.getInstance().register(context, account.getText().toString(), password.getText().toString(), callback);
            }
        });
    }

    /**
     * Shows a dialog with the named layout; the layout is set after show, which installs its own.
     */
    static AlertDialog openDialog(Context context, String layout) {
        // Taps outside the dialog do not close the form.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Inflating with a null parent drops the layout root's layout params from the XML.
        dialog.getWindow().setContentView(LayoutInflater.from(context).inflate(ResourceHelper.getResId(context, "layout", layout), null));
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text field of its own; clearing it
        // lets the inflated EditTexts bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }
}
