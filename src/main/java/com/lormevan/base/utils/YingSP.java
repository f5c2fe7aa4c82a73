/*
 * Keeps the username-login switch and the logged-in user's JSON text in the private YingSP
 * preferences file. init must run before any other method, because each one goes through the
 * static sp it sets. getUserInfo gives null until savaUserInfo has stored something.
 */
package com.lormevan.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * SDK 的本地存储: 用户名登录开关、登录用户信息
 */
public class YingSP {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("YingSP", Context.MODE_PRIVATE);
    }

    /**
     * 是否开启用户名登录，未存储关闭时为开启
     */
    public static boolean getEnableUsernameLogin() {
        return sp.getBoolean("enableUsernameLogin", true);
    }

    public static void savaUserInfo(JSONObject userInfo) {
        sp.edit().putString("userInfo", userInfo.toString()).apply();
    }

    public static String getUserInfo() {
        return sp.getString("userInfo", null);
    }
}
