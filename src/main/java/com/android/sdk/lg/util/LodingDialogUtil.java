/*
 * Builds and shows a loading dialog the user cannot dismiss, with a spinning image, a seconds
 * label and a message. It then sends a message to a handler on the main looper. The dialog,
 * context and callback are kept in static fields, so each call replaces what the last one stored,
 * and getDialog returns the newest dialog.
 */
package com.android.sdk.lg.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.account.api.CompletionCallback;
import com.android.account.api.LoadingHandler;
import com.android.account.api.ResourceHelper;

//加载框
public class LodingDialogUtil {
    public static AlertDialog dialog = null;
    public static AlertDialog noticeDialog = null;

    public static Context mContext = null;
    //-------------事件监听相关--------------
    public static CompletionCallback listener = null;

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread
     * sends them.
     */
    public static Handler mHandler = new LoadingHandler(Looper.getMainLooper());
    // -- end --

    public static AlertDialog createLodingDialog(Context context, String msg, CompletionCallback callback) {
        mContext = context;
        listener = callback;
        // 获取加载框的视图
        View layout = LayoutInflater.from(context).inflate(ResourceHelper.getResId(context, "layout", "hy_loading_dialog"), null);

        //加载动画
        ImageView loadingImage = layout.findViewById(ResourceHelper.getResId(context, "id", "lodingImg"));
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, ResourceHelper.getResId(context, "anim", "loading_animation"));
        loadingImage.startAnimation(loadingAnimation);


        String remainTime = "30";
        //显示剩余时间
        TextView message = layout.findViewById(ResourceHelper.getResId(context, "id", "lodingRemainTime"));
        // "%ss" appends an s to the number, so "30" shows as "30s".
        message.setText(String.format("%ss", remainTime));

        //显示加载提示文字
        message = layout.findViewById(ResourceHelper.getResId(context, "id", "lodingText"));
        message.setText(msg);

        //加载框属性
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);//设置用户不取消对话框

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // show comes first because AlertDialog installs its own layout when first shown, which
        // would replace a view set earlier.
        dialog.show();

        //显示自定义布局
        dialog.getWindow().setContentView(layout);
        // AlertDialog sets this flag for layouts without text input; clearing it lets the soft
        // keyboard work with the custom layout.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Sent after the dialog is visible. Its what value, 30, is the same number as the seconds
        // label.
        mHandler.sendEmptyMessage(30);
        return dialog;
    }


    public static AlertDialog getDialog() {
        return dialog;
    }
}
