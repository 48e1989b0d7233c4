/*
 * Drives the loading dialog's countdown on a Looper. Each message's what is the seconds left; the
 * handler shows it in the dialog's lodingRemainTime view and posts itself what - 1 a second later,
 * until 0. The dialog, context and listener all come from LodingDialogUtil's shared fields, so
 * those must be set before the first message. At 0 the handler closes the loading dialog and
 * stores the retry prompt in LodingDialogUtil.noticeDialog.
 */
package com.android.account.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.android.sdk.lg.util.LodingDialogUtil;

/**
 * Counts the loading dialog's seconds down: a message's what is the seconds left. At 0 the dialog
 * closes and noticeDialog asks whether to retry; retry reports -1 to the dialog's callback,
 * cancel reports 0.
 */
public class LoadingHandler extends Handler {

    public LoadingHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        AlertDialog dialog = LodingDialogUtil.getDialog();
        if (msg.what == 30) {
            // A new dialog starts its own count; the count of an earlier one stops.
            removeCallbacksAndMessages(null);
        }
        // A dialog already closed, for instance by ApiClient.send on an answer, ends the count
        // quietly because no further message is posted.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        TextView remain = dialog.findViewById(
                ResourceHelper.getResId(LodingDialogUtil.mContext, "id", "lodingRemainTime"));
        // Example: what 30 shows "30s" and posts 29 one second later; thirty steps on, "0s" is
        // shown and the timeout path below runs.
        remain.setText(msg.what + "s");
        if (msg.what > 0) {
            sendEmptyMessageDelayed(msg.what - 1, 1000);
            return;
        }
        dialog.dismiss();
        // The listener is captured now, so the buttons report to this dialog's callback even if
        // LodingDialogUtil.listener is replaced before the user answers.
        final CompletionCallback callback = LodingDialogUtil.listener;
        // Not cancelable, so the back key cannot close the prompt without one of the two choices.
        LodingDialogUtil.noticeDialog = new AlertDialog.Builder(LodingDialogUtil.mContext)
                .setCancelable(false)
                .setMessage("请求超时,是否重试?")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onComplete(-1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onComplete(0);
                    }
                })
                .show();
    }
}
