/*
 * Maps each server call to a path appended to the YING_SERVER_URL meta-data value and posts it
 * through HttpsRequest. Calls that take a callback deliver the reply to the caller, while report
 * and the adRegister helper that uses it pass no callback, so their replies are dropped.
 */
package com.lormevan.login;

import com.lormevan.base.net.HttpsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 服务器接口，地址为 manifest 的 YING_SERVER_URL
 */
public class YingContact {
    /**
     * Plain concatenation, so the meta-data value must end with its separator: base/ plus login
     * gives base/login. The meta-data is read through YingLogic, which needs login to have set the
     * activity.
     */
    private static String url(String path) {
        return YingLogic.getInstance().getMetaData().getString("YING_SERVER_URL") + path;
    }

    public static void login(Map<String, String> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post(url("login"), params, callback);
    }

    public static void sendSMS(Map<String, String> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post(url("sendSMS"), params, callback);
    }

    public static void fixPasswd(Map<String, String> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post(url("fixPasswd"), params, callback);
    }

    public static void cancelLogout(Map<String, String> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post(url("cancelLogout"), params, callback);
    }

    /**
     * 新用户广告注册上报
     */
    public static void adRegister(String id, String accountType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("accountType", accountType);
        report("adRegister", params);
    }

    /**
     * 只上报，不处理应答
     */
    public static void report(String path, Map<String, String> params) {
        HttpsRequest.post(url(path), params, null);
    }
}
