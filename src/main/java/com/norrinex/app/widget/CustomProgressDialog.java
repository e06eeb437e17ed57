package com.norrinex.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and an optional message. dismiss() may be called from any
 * thread.
 */
public class CustomProgressDialog {

    private final Dialog dialog;

    public CustomProgressDialog(Context context, String msg) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setPadding(padding, 0, 0, 0);
            content.addView(text);
        }
        dialog.setContentView(content);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Dialog.dismiss posts itself to the dialog's thread when called from another one.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
