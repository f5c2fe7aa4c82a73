/*
 * Owns the login flow's shared progress dialog and opens the password-reset and deregistration
 * screens for the stored activity.
 */
package com.lormevan.login.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 登录 SDK 的加载框和各个界面
 */
public class DialogManager {
    private final Activity activity;
    private ProgressDialog progressDialog;

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    public void showLoadProgressDialog() {
        // Built once and reused. It is not cancelable, so code must call
        // dissmissLoadProgressDialog to close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dissmissLoadProgressDialog() {
        // Does nothing if the progress dialog was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showFixPasswdDialog() {
        new FixPasswdDialog(activity).show();
    }

    public void showLogoutCancelDialog() {
        new LogoutCancelDialog(activity).show();
    }
}
