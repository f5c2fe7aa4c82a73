/*
 * A login dialog with three modes chosen by tapping title tabs: username and password, phone and
 * password, or phone and SMS code. The field loginType (0, 1, 2) and the flag isPhone decide which
 * inputs are visible, which SdkParam pattern checks them, which saved-account list is loaded and
 * which parameters LoginRequest sends to YingContact.login. Saved accounts come from
 * SharedPreferenceUtil under a key picked by isPhone, and MyAdapter shows them in a PopupWindow
 * below the active input, where rows can be picked or deleted. onCreate binds every view and
 * builds the list and adapter, so refresh and updateTitleView may only run after it. A successful
 * login stores the user info and account, closes the dialog, then opens either the logout-cancel
 * dialog or the login notification.
 */
package com.lormevan.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.log.YLog;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.InfoUtil;
import com.lormevan.base.utils.NetWorkUtil;
import com.lormevan.base.utils.ResourceUtils;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;
import com.lormevan.login.bean.User;
import com.lormevan.login.utils.GSUploadUtils;
import com.lormevan.login.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that combines mode switching, input checks, an SMS countdown and a saved-account
 * dropdown; all state lives in the fields below and is shared by the click listener, the adapter
 * and the network callbacks.
 */
public class LoginPhoneNewDialog extends YingDialog {
    public static String TAG = "Ying-LoginPhoneDialog";

    Button button_close;
    Button btn_login;//登录按键

    TextView btn_getbackpwd;//找回密码
    EditText accountEt;
    EditText phoneEt;
    EditText pwdEt;
    CheckBox checkBox;
    TextView codeBtn;
    EditText codeEt;
    String userStr;
    String phoneStr;
    String pwdStr;
    String codeStr = "";

    RelativeLayout accountRl;
    RelativeLayout phoneRl;
    RelativeLayout codeRl;
    RelativeLayout pwdRl;
    LinearLayout pwdForgetLl;

    ImageButton accountIbtn;
    ImageButton phoneIbtn;
    TextView accountTv;
    TextView phoneTv;
    TextView codeTv;
    /**
     * Current mode: 0 is username plus password, 1 is phone plus password, 2 is phone plus SMS
     * code; only updateTitleView changes it.
     */
    int loginType = 0;
    /**
     * These three flags are recomputed on each login or code-button click and carry no meaning
     * between clicks.
     */
    boolean isAccTrue = false;
    boolean isPswdTrue = false;
    boolean isCodeTrue = false;
    /**
     * Replaced wholesale by updateAccountPwdInfo; MyAdapter reads this field on every call, so a
     * new list shows up after notifyDataSetChanged.
     */
    List<User> muserList;
    Context context;
    /**
     * Runs 60 seconds with a tick each second; with 59999 ms left the integer division gives 59
     * and the button reads "59S".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        //第一个参数是总时间，第二个是间隔时间
        @Override
        public void onTick(long millisUntilFinished) {
            codeBtn.setText((millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            // onFinish is also called directly to reset the button early (mode switch, SMS
            // failure); cancel stops any pending ticks so a later tick cannot overwrite the
            // restored label.
            timer.cancel();
            if (codeBtn != null) {
                codeBtn.setEnabled(true);
                codeBtn.setText("验证码");
            }
        }
    };
    private MyAdapter adapter;
    //已保存账号的列表
    private ListView listView;
    //已保存账号的下拉窗口
    private PopupWindow pop;
    /**
     * True in modes 1 and 2; it picks the phone or account input and the storage key "phonesp" or
     * "yingsp".
     */
    private boolean isPhone = false;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // All four inputs are read on every click, so phoneStr is current when the code button
            // checks it and when SavaLoginAcPwd saves after a login.
            userStr = accountEt.getText().toString();
            phoneStr = phoneEt.getText().toString();
            pwdStr = pwdEt.getText().toString();
            codeStr = codeEt.getText().toString();
            if (v == btn_login) {
                if (!NetWorkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, "当前暂无网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both the password and code patterns are checked whatever the mode; the mode
                // branch below decides which result is used.
                isPswdTrue = Pattern.matches(SdkParam.Regular_passwd, pwdStr);
                isCodeTrue = Pattern.matches(SdkParam.Regular_code, codeStr);
                if (loginType == 0) {
                    isAccTrue = Pattern.matches(SdkParam.Regular_userID, userStr);
                    // Error order: a valid pair sends the request; otherwise an empty field is
                    // reported before a format error, so an empty username gets "enter username"
                    // rather than the length hint.
                    if (isAccTrue && isPswdTrue) {
                        LoginRequest();
                    } else if (TextUtils.isEmpty(userStr)) {
                        Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pwdStr)) {
                        Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (!isAccTrue) {
                        Toast.makeText(context, "用户名为6-18位，数字字母组合", Toast.LENGTH_SHORT).show();
                    } else if (!isPswdTrue) {
                        Toast.makeText(context, "密码为6-18位，数字字母组合", Toast.LENGTH_SHORT).show();
                    }
                } else if (loginType == 1) {
                    // Phone-password mode checks the phone pattern in place of the username
                    // pattern but keeps the same password rule.
                    isAccTrue = Pattern.matches(SdkParam.Regular_phone, phoneStr);
                    if (isAccTrue && isPswdTrue) {
                        LoginRequest();
                    } else if (TextUtils.isEmpty(phoneStr)) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pwdStr)) {
                        Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (!isAccTrue) {
                        Toast.makeText(context, "手机号为11位数字", Toast.LENGTH_SHORT).show();
                    } else if (!isPswdTrue) {
                        Toast.makeText(context, "密码为6-18位，数字、字母组合", Toast.LENGTH_SHORT).show();
                    }
                } else if (loginType == 2) {
                    // SMS mode ignores the password result and needs only a valid phone and code.
                    isAccTrue = Pattern.matches(SdkParam.Regular_phone, phoneStr);
                    if (isAccTrue && isCodeTrue) {
                        LoginRequest();
                    } else if (TextUtils.isEmpty(phoneStr)) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else if (!isAccTrue) {
                        Toast.makeText(context, "手机号为11位数字", Toast.LENGTH_SHORT).show();
                    } else if (!isCodeTrue) {
                        Toast.makeText(context, "请检查验证码", Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (v == accountIbtn) {
                showAccountList();
            } else if (v == phoneIbtn) {
                showPhoneAccountList();
            } else if (v == button_close) {
                YLog.d(TAG, "button_auth");
                // Closing this dialog goes back to the main login view instead of ending the flow.
                LoginPhoneNewDialog.this.dismiss();
                YingLogic.getInstance().showLoginView();
            } else if (v == btn_getbackpwd) {
                LoginPhoneNewDialog.this.dismiss();
                YingLogic.getInstance().getDialogManager().showFixPasswdDialog();
            } else if (v == accountTv) {
                // Tapping the tab that is already active returns early, so the inputs are not
                // reloaded and typed text is kept.
                if (loginType == 0) {
                    return;
                }
                updateTitleView(0);

            } else if (v == phoneTv) {
                if (loginType == 1) {
                    return;
                }
                updateTitleView(1);

            } else if (v == codeTv) {
                if (loginType == 2) {
                    return;
                }
                updateTitleView(2);

            } else if (v == codeBtn) {
                // The phone is checked before anything is sent; starting the countdown and
                // disabling the button first blocks repeat sends for 60 seconds, and a failed send
                // re-enables it through timer.onFinish.
                isAccTrue = Pattern.matches(SdkParam.Regular_phone, phoneStr);
                if (isAccTrue) {
                    timer.start();//开始计时（启动倒计时）
                    codeBtn.setEnabled(false);  //将按钮设置为不可用
                    sendSMSRequest();
                } else {
                    Toast.makeText(context, "手机号不正确", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public LoginPhoneNewDialog(final Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // The layout is looked up by name at runtime; when the name resolves to 0 no content view
        // is set.
        int resId = context.getResources().getIdentifier("yingsdk_dialog_login_phone"
                , "layout", context.getPackageName());
        if (resId == 0) {
            return;
        }
        View rootView = View.inflate(context, resId, null);
        setContentView(rootView);
    }

    /**
     * Switches the dialog to a mode and reloads the matching saved account into the inputs.
     */
    private void updateTitleView(int index) {

        loginType = index;
        //账号模式
        if (index == 0) {
            // isPhone must be set before updateAccountPwdInfo, which reads it to choose the
            // storage key and the input to fill.
            isPhone = false;
            accountEt.setHint("请输入账号");
            updateAccountPwdInfo();
            codeEt.setText("");
            // Resets any running SMS countdown so the code button is enabled again in the new
            // mode.
            timer.onFinish();
            // The selected tab gets the highlight colour and the other two the plain colour;
            // setDrawable adds the underline to the same tab.
            accountTv.setTextColor(Color.parseColor("#DD2B2C"));
            phoneTv.setTextColor(Color.parseColor("#1B1E24"));
            codeTv.setTextColor(Color.parseColor("#1B1E24"));
            accountRl.setVisibility(View.VISIBLE);
            phoneRl.setVisibility(View.GONE);
            pwdRl.setVisibility(View.VISIBLE);
            codeRl.setVisibility(View.GONE);
            pwdForgetLl.setVisibility(View.GONE);
            setDrawable(0);
        }
        //手机密码模式
        else if (index == 1) {
            isPhone = true;
            phoneEt.setHint("请输入手机号");
            updateAccountPwdInfo();
            codeEt.setText("");
            timer.onFinish();
            accountTv.setTextColor(Color.parseColor("#1B1E24"));
            phoneTv.setTextColor(Color.parseColor("#DD2B2C"));
            codeTv.setTextColor(Color.parseColor("#1B1E24"));
            accountRl.setVisibility(View.GONE);
            phoneRl.setVisibility(View.VISIBLE);
            pwdRl.setVisibility(View.VISIBLE);
            codeRl.setVisibility(View.GONE);
            // Only phone-password mode shows the forgot-password row.
            pwdForgetLl.setVisibility(View.VISIBLE);
            setDrawable(1);
        }
        //短信验证码模式
        else if (index == 2) {
            isPhone = true;
            phoneEt.setHint("请输入手机号");
            updateAccountPwdInfo();
            codeEt.setText("");
            timer.onFinish();
            accountTv.setTextColor(Color.parseColor("#1B1E24"));
            phoneTv.setTextColor(Color.parseColor("#1B1E24"));
            codeTv.setTextColor(Color.parseColor("#DD2B2C"));
            accountRl.setVisibility(View.GONE);
            phoneRl.setVisibility(View.VISIBLE);
            pwdRl.setVisibility(View.GONE);
            codeRl.setVisibility(View.VISIBLE);
            pwdForgetLl.setVisibility(View.GONE);
            setDrawable(2);
        }
        // Applied after every mode switch, so the username tab stays hidden when username login is
        // turned off.
        if (!YingSP.getEnableUsernameLogin()) {
            accountTv.setVisibility(View.GONE);
        }
        // Below Android 6.0 the dropdown buttons stay in the layout but become invisible.
        if (checkVersion()) {
            phoneIbtn.setVisibility(View.INVISIBLE);
            accountIbtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts the line drawable under the selected tab and removes it from the other two; any other
     * index changes nothing.
     */
    private void setDrawable(int index) {
        Drawable txDrawable = context.getResources().getDrawable(ResourceUtils.getDrawableId(context, "yingsdk_ic_login_line"));
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
        // minimum size first or nothing would be drawn.
        txDrawable.setBounds(0, 0, txDrawable.getMinimumWidth(), txDrawable
                .getMinimumHeight());
        if (index == 0) {
            accountTv.setCompoundDrawables(null, null, null, txDrawable);
            phoneTv.setCompoundDrawables(null, null, null, null);
            codeTv.setCompoundDrawables(null, null, null, null);
        } else if (index == 1) {
            accountTv.setCompoundDrawables(null, null, null, null);
            phoneTv.setCompoundDrawables(null, null, null, txDrawable);
            codeTv.setCompoundDrawables(null, null, null, null);
        } else if (index == 2) {
            accountTv.setCompoundDrawables(null, null, null, null);
            phoneTv.setCompoundDrawables(null, null, null, null);
            codeTv.setCompoundDrawables(null, null, null, txDrawable);
        }

    }

    /**
     * Binds every view by resource name through the String overload of findViewById and wires each
     * to the shared clickListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        button_close = (Button) findViewById("yingsdk_dialog_phone_btn_close");
        button_close.setOnClickListener(clickListener);


        btn_login = (Button) findViewById("yingsdk_dialog_ying_btn_login");
        btn_login.setOnClickListener(clickListener);

        btn_getbackpwd = (TextView) findViewById("yingsdk_dialog_ying_btn_getbackpwd");
        // Underlines the forgot-password text so it reads as a link.
        btn_getbackpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_getbackpwd.getPaint().setAntiAlias(true);
        btn_getbackpwd.setOnClickListener(clickListener);

        accountIbtn = (ImageButton) findViewById("ying_ibtn_account");
        accountIbtn.setOnClickListener(clickListener);
        phoneIbtn = (ImageButton) findViewById("ying_ibtn_phone");
        phoneIbtn.setOnClickListener(clickListener);

        accountTv = (TextView) findViewById("ying_tv_title_account");
        accountTv.setOnClickListener(clickListener);
        phoneTv = (TextView) findViewById("ying_tv_title_phone");
        phoneTv.setOnClickListener(clickListener);
        codeTv = (TextView) findViewById("ying_tv_title_code");
        codeTv.setOnClickListener(clickListener);

        // The list, adapter and ListView are built here, so updateAccountPwdInfo and the dropdowns
        // depend on onCreate having run.
        muserList = new ArrayList<User>();
        adapter = new MyAdapter();
        listView = new ListView(context);
        listView.setAdapter(adapter);


        accountRl = (RelativeLayout) findViewById("ying_rl_account");
        phoneRl = (RelativeLayout) findViewById("ying_rl_phone");
        pwdRl = (RelativeLayout) findViewById("ying_rl_pwd");
        codeRl = (RelativeLayout) findViewById("ying_rl_code");
        pwdForgetLl = (LinearLayout) findViewById("ying_LL_pwd_forget");


        codeBtn = (TextView) findViewById("ying_btn_account_code");
        codeBtn.setOnClickListener(clickListener);

        codeEt = (EditText) findViewById("ying_et_code");
        codeEt.setHint("请输入验证码");
        accountEt = (EditText) findViewById("ying_et_account");
        phoneEt = (EditText) findViewById("ying_et_phone");
        pwdEt = (EditText) findViewById("ying_et_pwd");


        checkBox = (CheckBox) findViewById("ying_cb_pwd");
        //设置选中状态改变监听事件
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //判断是否选中，选中显示密码，未选中隐藏密码
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked masks it again.
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
            }
        });
        phoneTv.setCompoundDrawablePadding(4);
        accountTv.setCompoundDrawablePadding(4);
        codeTv.setCompoundDrawablePadding(4);
        ImageView acingame_bg = (ImageView) findViewById("yingsdk_ic_ying_bg");
        // The background image is shown only when YingLogic reports the acingame base.
        if (YingLogic.getInstance().isAcingameBase()) {
            acingame_bg.setVisibility(View.VISIBLE);
        } else {
            acingame_bg.setVisibility(View.GONE);
        }
    }

    /**
     * 在手机号输入框下方显示已保存账号的下拉列表
     */
    public void showPhoneAccountList() {
        Log.d(TAG, "showPhoneAccountList: ");
        // With no saved accounts the dropdown is not shown at all.
        if (muserList.size() < 1) {
            return;
        }

        // One PopupWindow is shared by both dropdowns and created on first use with the width of
        // the input that opened it; later calls reuse it and only change the anchor.
        if (pop == null) {
            pop = new PopupWindow(listView, phoneEt.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setFocusable(true);
        }
        pop.showAsDropDown(phoneEt);

    }

    /**
     * 在账号输入框下方显示已保存账号的下拉列表
     */
    public void showAccountList() {
        Log.d(TAG, "showAccountList: ");
        if (muserList.size() < 1) {
            return;
        }

        if (pop == null) {
            pop = new PopupWindow(listView, accountEt.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setFocusable(true);
        }
        pop.showAsDropDown(accountEt);

    }

    /**
     * 保存登录账号和密码到用户账号
     */
    private void SavaLoginAcPwd() {
        // Saves the account just used for login under the key of the current mode.
        Log.d(TAG, "SavaLoginAcPwd: ");
        String userName = userStr;
        // Phone modes store the phone number as the account name, username mode stores the
        // username.
        if (isPhone) {
            userName = phoneStr;
        }
        Log.d(TAG, "SavaLoginAcPwd: " + userName);

        if (pop != null) {
            pop.dismiss();
        }
        //短信登录没有输入密码: 保留这个手机号已保存的密码
        YingLogic.getInstance().saveUserNameSP(getAccontSPName(), userName, loginType == 2 ? null : pwdStr);
    }

    /**
     * Builds the request for the current mode and sends it, showing a progress dialog while it
     * runs.
     */
    private void LoginRequest() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (loginType == 0) {//userId登录
            // Username login sends type "2"; both phone modes send type "1" and tell password
            // ("1") from SMS code ("3") with phoneType.
            params.put("type", "2");
            params.put("userID", userStr);
            // The password is hashed with InfoUtil.md5 before sending; in SMS mode the code is
            // sent as entered.
            params.put("pwd", InfoUtil.md5(pwdStr, "MD5"));
        } else if (loginType == 1) {//手机密码登录
            params.put("type", "1");
            params.put("phoneNumber", phoneStr);
            params.put("phoneType", "1");
            params.put("pwd", InfoUtil.md5(pwdStr, "MD5"));
        } else if (loginType == 2) {//短信登录
            params.put("type", "1");
            params.put("phoneNumber", phoneStr);
            params.put("phoneType", "3");
            params.put("code", codeStr);

        }
        YingLogic.getInstance().getDialogManager().showLoadProgressDialog();
        YingContact.login(params, new HttpsRequest.RequestCallback() {

            @Override
            public void onSuccess(String message, Object data) {
                Log.d(TAG, "onSuccess msg: " + message);
                Log.d(TAG, "onSuccess data: " + data);
                try {
                    // The success payload is expected to be a JSON string; user info is stored
                    // before the status checks below.
                    JSONObject json = new JSONObject((String) data);
                    String user_status = json.optString("user_status");

                    //保存用户基本信息
                    YingSP.savaUserInfo(json);
                    YLog.d(TAG, "phone login server back" + json.toString());
                    YLog.d(TAG, "message: " + message);

                    YingLogic.getInstance().logReport("ying_login_suc");
                    YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                    //保存登录记录
                    SavaLoginAcPwd();

                    // getString throws when the key is absent, which jumps to the catch block and
                    // skips the remaining steps.
                    String userID = json.getString("userID");
                    //新用户统计
                    if (json.has("isNew") && "1".equals(json.getString("isNew"))) {
                        GSUploadUtils.uploadGsRequest(userID);
                        YingContact.adRegister(json.getString("id"), json.getString("accountType"));
                    }

                    //用户状态为10时弹出注销相关对话框
                    if ("10".equals(user_status)) {
                        LoginPhoneNewDialog.this.dismiss();
                        YingLogic.getInstance().getDialogManager().showLogoutCancelDialog();

                    } else {
                        LoginPhoneNewDialog.this.dismiss();
                        YingLogic.getInstance().loginNotify();

                        //登录通知
                        notifyMsg(json, message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Failure hides the progress dialog and shows the server message; the inputs keep
                // their values for another try.
                YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Public way to open the dialog in a given mode; it must be called after onCreate because
     * updateTitleView uses the bound views.
     */
    public void refresh(int index) {
        updateTitleView(index);
    }

    /**
     * 更新当前登录的用户名和密码显示在输入框中
     */
    private void updateAccountPwdInfo() {
        YLog.d(TAG, "updateAccountPwdInfo:" + getAccontSPName());

        muserList = new ArrayList<>();
        Object obj = SharedPreferenceUtil.get(context, "YingAccountSp", getAccontSPName());
        if (obj != null) {
            Log.d(TAG, "updateAccountPwdInfo : " + obj.toString());
            // The stored object is cast straight to a User list; the adapter is told about the new
            // list only on this path.
            muserList = (List<User>) obj;
            adapter.notifyDataSetChanged();

            if (muserList.size() != 0) {
                YLog.d(TAG, "muserList.size():" + muserList.size());
                // Element 0 serves as the default; picking a row in the dropdown moves it to this
                // position.
                userStr = muserList.get(0).getAccount();
                pwdStr = muserList.get(0).getPassword();
            } else {
                userStr = "";
                pwdStr = "";
            }
        } else {
            userStr = "";
            pwdStr = "";
        }

        // Writes the account into the phone or username input depending on the mode set before
        // this call.
        if (isPhone) {
            phoneEt.setText(userStr);
        } else {
            accountEt.setText(userStr);
        }
        pwdEt.setText(pwdStr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog; returning false leaves the event marked as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    /**
     * Resolves a view id by name at runtime; the layout is reached only by name, so every lookup
     * in this dialog goes through here.
     */
    @Override
    public View findViewById(String idString) {
        return super.findViewById(getContext().getResources().
                getIdentifier(idString, "id",
                        getContext().getPackageName()));
    }

    /**
     * Asks the server for a login SMS code for the phone read at the last click.
     */
    private void sendSMSRequest() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "login");
        params.put("phoneNumber", phoneStr);
        YingContact.sendSMS(params, new HttpsRequest.RequestCallback() {

            @Override
            public void onSuccess(String message, Object data) {
                Log.d(TAG, "onSuccess: ");
                Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int code, String message) {
                Log.d(TAG, "onFail: " + message);
                // A failed send ends the countdown early so the button can be tapped again.
                timer.onFinish();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Key used both to load and to save the account list; it follows isPhone, so phone and
     * username accounts are kept apart.
     */
    private String getAccontSPName() {
        return isPhone ? "phonesp" : "yingsp";
    }


    /**
     * True below Android 6.0 (API 23); updateTitleView then hides the dropdown buttons.
     */
    private boolean checkVersion() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    }

    /**
     * 为ListView绑定的数据源进行适配
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Adapter over the outer muserList; it reads that field on every call, so it follows the
         * list updateAccountPwdInfo installs.
         */
        LayoutInflater mInflater;

        public MyAdapter() {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return muserList.size();
        }

        @Override
        public Object getItem(int position) {
            return muserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Account and password are captured per position so the click listeners below use the
            // values of this row.
            final String loginAccount = muserList.get(position).getAccount();
            final String loginPwd = muserList.get(position).getPassword();
            ViewHolder holder;
            // A new row inflates the "popup" layout once and caches its text and delete views in
            // the tag; recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                String layoutName = "popup";
                int layoutId = context.getResources().
                        getIdentifier(layoutName, "layout",
                                context.getPackageName());
                convertView = mInflater.inflate(layoutId, null);
                holder.view = convertView.findViewById
                        (getContext().getResources().
                                getIdentifier("mQQ", "id",
                                        getContext().getPackageName()));
                holder.button = convertView.findViewById
                        (getContext().getResources().
                                getIdentifier("mQQDelete", "id",
                                        getContext().getPackageName()));
                convertView.setTag(holder);
            } else {
                // 取出holder
                holder = (ViewHolder) convertView.getTag();
            }
            holder.view.setText(loginAccount);
            // Listeners are set again on every bind because a recycled row can show another
            // position.
            holder.view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    YLog.d(TAG, "当前选中的账号:" + loginAccount);
                    if (isPhone) {
                        phoneEt.setText(loginAccount);
                    } else {
                        accountEt.setText(loginAccount);
                    }
                    // Fills the input for the current mode plus the password with the chosen saved
                    // entry.
                    pwdEt.setText(loginPwd);

                    // 将选中的用户移到列表首位
                    User tempUser = muserList.get(position);
                    // Moves the chosen entry to the front by shifting earlier ones down: picking
                    // position 2 in [A, B, C, D] gives [C, A, B, D]; the change is made in memory
                    // only.
                    for (int index = position; index > 0; index--) {
                        muserList.set(index, muserList.get(index - 1));
                    }
                    muserList.set(0, tempUser);
                    YLog.d(TAG, "position:" + position);

                    pop.dismiss();
                }
            });
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation in an AlertDialog; cancel does nothing.
                    new AlertDialog.Builder(context)
                            .setMessage("确认是否清除账号信息？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // position was captured when the row was bound, so it
                                            // names the row whose delete button was tapped.
                                            String deletePopAccount = muserList.get(position).getAccount();
                                            String deleteEditAccount = (isPhone ? phoneEt : accountEt).getText().toString();
                                            Log.d(TAG, "position:" + position);
                                            Log.d(TAG, "deletePopAccount" + deletePopAccount);
                                            Log.d(TAG, "deleteEditAccount" + deleteEditAccount);

                                            //判断删除记录中是否有当前输入框中选中的账号
                                            if (deletePopAccount.equals(deleteEditAccount)) {
                                                Log.d(TAG, "正在准备删除记录的账号");
                                                if (isPhone) {
                                                    phoneEt.setText("");
                                                } else {
                                                    accountEt.setText("");
                                                }
                                                pwdEt.setText("");

                                            }

                                            // The shortened list is saved under the current mode's
                                            // key before the dropdown is redrawn.
                                            muserList.remove(position);
                                            SharedPreferenceUtil.save(context, "YingAccountSp",
                                                    getAccontSPName(), muserList);
                                            adapter.notifyDataSetChanged();
                                            Log.d(TAG, "deleteEditAccount refresh");


                                        }
                                    }).show();

                }
            });
            return convertView;
        }

        /**
         * Holds the text view and delete button of one row so recycled rows skip another id
         * lookup.
         */
        class ViewHolder {
            TextView view;
            ImageButton button;

            void setId(int id) {
                view.setId(id);
                button.setId(id);
            }
        }
    }

}
