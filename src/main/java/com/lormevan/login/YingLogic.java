/*
 * Holds one shared login session. login stores the activity, the caller's callback and a
 * DialogManager, initialises YingSP and opens the login dialog. The other methods read that stored
 * state, so they need login to have run first. Dialogs save accounts with saveUserNameSP, send
 * events through logReport and finish with loginNotify, which hands the stored user JSON to the
 * caller's onSuccess.
 */
package com.lormevan.login;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.bean.User;
import com.lormevan.login.dialog.DialogManager;
import com.lormevan.login.dialog.LoginPhoneNewDialog;
import com.lormevan.login.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录 SDK 入口: 打开登录界面，登录成功后把用户信息交给发起登录的一方
 */
public class YingLogic {
    private static YingLogic instance;
    private Activity activity;
    private HttpsRequest.RequestCallback loginCallback;
    private DialogManager dialogManager;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static YingLogic getInstance() {
        if (instance == null) {
            instance = new YingLogic();
        }
        return instance;
    }

    /**
     * 登录: 成功后 callback.onSuccess 收到已保存的用户信息 (JSON 文本)
     */
    public void login(Activity activity, HttpsRequest.RequestCallback callback) {
        this.activity = activity;
        this.loginCallback = callback;
        this.dialogManager = new DialogManager(activity);
        YingSP.init(activity);
        showLoginView();
    }

    /**
     * 显示登录界面，停在第一个可见的页签
     */
    public void showLoginView() {
        LoginPhoneNewDialog dialog = new LoginPhoneNewDialog(activity);
        dialog.show();
        // Tab 0 is the account tab; when username login is switched off, the dialog starts on tab
        // 1.
        dialog.refresh(YingSP.getEnableUsernameLogin() ? 0 : 1);
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    /**
     * Reads the app's manifest meta-data; NameNotFoundException is rethrown as
     * IllegalStateException.
     */
    Bundle getMetaData() {
        try {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isAcingameBase() {
        // An absent key reads as false.
        return getMetaData().getBoolean("ACINGAME_BASE");
    }

    /**
     * 把账号放到已保存账号列表的首位; pwd 为 null 时保留这个账号已保存的密码
     */
    public void saveUserNameSP(String spName, String userName, String pwd) {
        List<User> users = new ArrayList<User>();
        Object saved = SharedPreferenceUtil.get(activity, "YingAccountSp", spName);
        if (saved != null) {
            users.addAll((List<User>) saved);
        }
        String savedPwd = "";
        // Walks backwards so removals don't shift indices still to be visited. Every entry for
        // userName is dropped, and the password kept is the one from the frontmost match.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getAccount().equals(userName)) {
                savedPwd = users.remove(i).getPassword();
            }
        }
        // Example: the list [b, a/p1] saved again with a and null gives [a/p1, b]; a new account
        // with a null password gets an empty one.
        users.add(0, new User(userName, pwd != null ? pwd : savedPwd));
        SharedPreferenceUtil.save(activity, "YingAccountSp", spName, users);
    }

    public void logReport(String event) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event", event);
        YingContact.report("logReport", params);
    }

    /**
     * 登录完成: 把已保存的用户信息交给发起登录的一方
     */
    public void loginNotify() {
        loginCallback.onSuccess("login", YingSP.getUserInfo());
    }
}
