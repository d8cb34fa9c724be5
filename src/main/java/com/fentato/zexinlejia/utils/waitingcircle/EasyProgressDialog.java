/*
 * Builds a dialog entirely in code. A spinning ProgressBar and a padded TextView sit side by side
 * in a vertically centred horizontal LinearLayout, and the text can be replaced while the dialog
 * is open.
 */
package com.fentato.zexinlejia.utils.waitingcircle;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈等待框，带一行提示文字
 */
public class EasyProgressDialog extends Dialog {
    private final TextView messageView;

    public EasyProgressDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(30, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Does exactly what setMessage does: both only replace the text of the view made in the
     * constructor.
     */
    public void updateLoadingMessage(String message) {
        messageView.setText(message);
    }
}
