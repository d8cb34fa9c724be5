/*
 * Shows a single-field text dialog and passes the trimmed text to IInputFinishCallback when send
 * is pressed, while cancel only closes it. The hint is read from setEdittextStr when the dialog is
 * built, so it must be set before the dialog is shown.
 */
package com.fentato.zexinlejia.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

//评论/回复输入框，点发送把内容交给回调
public class InputDialogUtils extends DialogFragment {
    /**
     * Null when the no-argument constructor is used, and in that case pressing send does nothing.
     */
    private IInputFinishCallback mCallback;
    private String mEdittextStr;

    //系统重建时使用，此时回调已丢失
    public InputDialogUtils() {
    }

    public InputDialogUtils(IInputFinishCallback callback) {
        mCallback = callback;
    }

    //输入框提示，如"回复   张三"
    public void setEdittextStr(String str) {
        mEdittextStr = str;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The EditText is created in code each time the dialog is built, so typed text does not
        // carry over to a rebuilt dialog.
        EditText editText = new EditText(getContext());
        editText.setHint(mEdittextStr);
        return new AlertDialog.Builder(getContext())
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", (dialog, which) -> {
                    String str = editText.getText().toString().trim();
                    // For example, "  hi " is sent as "hi", while input made only of spaces trims
                    // to empty and is dropped; the dialog closes in both cases.
                    if (!TextUtils.isEmpty(str) && mCallback != null) {
                        mCallback.sendStr(str);
                    }
                })
                .create();
    }

    public interface IInputFinishCallback {
        void sendStr(String str);
    }
}
