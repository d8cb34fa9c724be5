/*
 * Builds a dialog that shows only a failure message with no buttons, and the user closes it with
 * back or by cancelling it.
 */
package com.fentato.zexinlejia.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

//开门失败提示
public class DialogOpenNotDoorView extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext()).setMessage("开门失败").create();
    }
}
