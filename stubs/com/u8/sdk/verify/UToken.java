/*
 * Stand-in for U8SDK's auth token (U8SDK is not served): the channel login's user id and token;
 * the auth succeeds when both are there.
 */
package com.u8.sdk.verify;

import android.text.TextUtils;

public class UToken {
    private final String userID;
    private final String token;

    public UToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public boolean isSuc() {
        return !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(token);
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "UToken{userID=" + userID + ", token=" + token + ", suc=" + isSuc() + "}";
    }
}
