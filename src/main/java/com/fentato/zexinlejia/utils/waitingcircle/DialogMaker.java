/*
 * Keeps one progress dialog in a static field and shows, updates and dismisses it through static
 * calls. A show call reuses the held dialog for the same Context and replaces it for a different
 * one. The message helpers act only while the dialog is showing.
 */
package com.fentato.zexinlejia.utils.waitingcircle;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 封装Dialog<br>
 * 不需要先实例化，直接使用show，dismiss方法
 */

public class DialogMaker {
    private static EasyProgressDialog progressDialog;

    public static EasyProgressDialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, null, message, false, null);
    }

    public static void showProgressDialog(Context context) {
        // This dialog can be cancelled with the back button but not by touching outside it.
        showProgressDialog(context, null, null, true, null).setCanceledOnTouchOutside(false);
    }

    public static EasyProgressDialog showProgressDialog(Context context, String message, boolean isSet) {
        return showProgressDialog(context, null, message, isSet, null);
    }

    @Deprecated
    public static synchronized EasyProgressDialog showProgressDialog(Context context, String message, String alert, boolean isCanCelable, DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog == null) {
            progressDialog = new EasyProgressDialog(context, alert);
        } else if (progressDialog.getContext() != context) {
            dismissProgressDialog();
            progressDialog = new EasyProgressDialog(context, alert);
        }
        // These settings are applied on every call, so a reused dialog takes the newest listener,
        // even a null one.
        progressDialog.setCancelable(isCanCelable);
        progressDialog.setOnCancelListener(onCancelListener);
        // Exceptions from show are swallowed, and the dialog is still returned.
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
        return progressDialog;
    }


    public static void dismissProgressDialog() {
        if (progressDialog == null)
            return;
        // A dialog that is not showing stays in the field and is reused by the next show call for
        // the same Context.
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }
        }
    }

    public static void setMessage(String message){
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
        }
    }

    public static void updateLoadingMessage(String message){
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!TextUtils.isEmpty(message)) {
                progressDialog.updateLoadingMessage(message);
            }
        }
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
