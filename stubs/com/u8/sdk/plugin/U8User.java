/*
 * Stand-in for U8SDK's user plugin (U8SDK is not served). Its channel is the publisher's login
 * SDK: login() opens that login, and the user it hands back becomes onLoginResult and then
 * onAuthResult with that user's id and token. It supports logout and exit.
 */
package com.u8.sdk.plugin;

import android.util.Log;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.login.YingLogic;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class U8User {
    private static U8User instance;

    public static U8User getInstance() {
        if (instance == null) {
            instance = new U8User();
        }
        return instance;
    }

    public void login() {
        final IU8SDKListener listener = U8SDK.getInstance().getListener();
        YingLogic.getInstance().login(U8SDK.getInstance().getContext(), new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                listener.onLoginResult(String.valueOf(data));
                JSONObject user;
                try {
                    user = new JSONObject(String.valueOf(data));
                } catch (JSONException e) {
                    user = new JSONObject();
                }
                listener.onAuthResult(new UToken(user.optString("userID"), user.optString("token")));
            }

            @Override
            public void onFail(int code, String message) {
                listener.onResult(5, message);
            }
        });
    }

    public boolean isSupport(String funcName) {
        return "logout".equals(funcName) || "exit".equals(funcName);
    }

    public void logout() {
        U8SDK.getInstance().getListener().onLogout();
    }

    public void exit() {
        U8SDK.getInstance().getContext().finish();
    }

    public void submitExtraData(UserExtraData extraData) {
        Log.d(U8SDK.TAG, "submitExtraData " + extraData);
    }
}
