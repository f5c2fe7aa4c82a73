/*
 * Reports a user id to the gsRegister endpoint without waiting for or reading the reply.
 */
package com.lormevan.login.utils;

import com.lormevan.login.YingContact;

import java.util.HashMap;

/**
 * 新用户统计上报
 */
public class GSUploadUtils {
    public static void uploadGsRequest(String userID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", userID);
        YingContact.report("gsRegister", params);
    }
}
