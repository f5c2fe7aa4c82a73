/*
 * Shown for an account that is being deregistered. The back button reopens the login view, and the
 * other button asks the server to cancel deregistration. That request uses userID, token and
 * accountType from the user JSON saved in YingSP. On success, the returned user replaces the saved
 * one and the login is completed for the caller.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注销中 (user_status 为 10): 取消注销后继续登录，或返回登录界面
 */
public class LogoutCancelDialog extends YingDialog {
    Button cancelBtn;
    Button backBtn;
    /**
     * Any click that is not on the back button is treated as cancel.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backBtn) {
                dismiss();
                YingLogic.getInstance().showLoginView();
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            try {
                JSONObject user = new JSONObject(YingSP.getUserInfo());
                params.put("userID", user.getString("userID"));
                params.put("token", user.getString("token"));
                params.put("accountType", user.getString("accountType"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            YingContact.cancelLogout(params, new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(String message, Object data) {
                    try {
                        JSONObject json = new JSONObject((String) data);
                        // Saved before loginNotify, which reads the stored user back from YingSP,
                        // so the caller gets the updated record.
                        YingSP.savaUserInfo(json);
                        dismiss();
                        YingLogic.getInstance().loginNotify();
                        // The server's msg is shown last, after the caller has been notified.
                        notifyMsg(json, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    // On failure the screen stays open and shows the server's msg or the network
                    // error text.
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    public LogoutCancelDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView("yingsdk_dialog_logout_cancel");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelBtn = (Button) findViewById("ying_btn_cancel_logout");
        cancelBtn.setOnClickListener(clickListener);
        backBtn = (Button) findViewById("ying_btn_logout_back");
        backBtn.setOnClickListener(clickListener);
    }
}
