/*
 * Resets a password by phone. The code button asks the server for an SMS code, and the fix button
 * sends phone, code and the hashed new password, then reopens the login view on success. One click
 * listener serves all three buttons, checks input in a fixed order and toasts the first problem it
 * finds. The view fields it reads are bound in onCreate, which Dialog runs on first show, so the
 * listener works only after show.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 找回密码: 手机号、短信验证码、新密码和确认密码，成功后回到登录界面
 */
public class FixPasswdDialog extends YingDialog {
    EditText phoneEt;
    EditText codeEt;
    EditText pwdEt;
    EditText pwdConfirmEt;
    Button codeBtn;
    Button fixBtn;
    Button closeBtn;
    /**
     * Close is checked first, so it needs no valid input. The phone check comes next and covers
     * both the code and fix buttons, so 1380000 is refused by either.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneStr = phoneEt.getText().toString();
            String codeStr = codeEt.getText().toString();
            String pwdStr = pwdEt.getText().toString();
            if (v == closeBtn) {
                dismiss();
                YingLogic.getInstance().showLoginView();
            } else if (!Pattern.matches(SdkParam.Regular_phone, phoneStr)) {
                toast("手机号为11位数字");
            } else if (v == codeBtn) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "fixPasswd");
                params.put("phoneNumber", phoneStr);
                YingContact.sendSMS(params, new HttpsRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String message, Object data) {
                        toast("验证码发送成功");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        toast(message);
                    }
                });
            } else if (!Pattern.matches(SdkParam.Regular_code, codeStr)) {
                toast("请检查验证码");
            } else if (!Pattern.matches(SdkParam.Regular_passwd, pwdStr)) {
                // This is the same rule of 6 to 18 letters and digits as for account passwords,
                // and it is checked before the comparison with the confirmation field.
                toast("密码为6-18位，数字字母组合");
            } else if (!pwdStr.equals(pwdConfirmEt.getText().toString())) {
                // Example: newpw22 and newpw2 differ, so nothing is sent.
                toast("两次输入的密码不一致");
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("phoneNumber", phoneStr);
                params.put("code", codeStr);
                // Only the 32-character lowercase MD5 hex goes into the request, not the typed
                // password.
                params.put("pwd", InfoUtil.md5(pwdStr, "MD5"));
                YingContact.fixPasswd(params, new HttpsRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String message, Object data) {
                        // Shows the server's msg, then closes this screen and reopens the login
                        // view so the user can sign in with the new password.
                        toast(message);
                        dismiss();
                        YingLogic.getInstance().showLoginView();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        toast(message);
                    }
                });
            }
        }
    };

    public FixPasswdDialog(Context context) {
        // Full-screen translucent theme without a title bar; the layout is found by resource name
        // through YingDialog.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView("yingsdk_dialog_fix_passwd");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneEt = (EditText) findViewById("ying_et_phone");
        codeEt = (EditText) findViewById("ying_et_code");
        pwdEt = (EditText) findViewById("ying_et_pwd");
        pwdConfirmEt = (EditText) findViewById("ying_et_pwd_confirm");
        codeBtn = (Button) findViewById("ying_btn_fix_code");
        codeBtn.setOnClickListener(clickListener);
        fixBtn = (Button) findViewById("ying_btn_fix_passwd");
        fixBtn.setOnClickListener(clickListener);
        closeBtn = (Button) findViewById("ying_btn_fix_close");
        closeBtn.setOnClickListener(clickListener);
    }

    private void toast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
