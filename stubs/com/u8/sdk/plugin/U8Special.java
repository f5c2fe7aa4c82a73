/* Stand-in for U8SDK's special-function plugin (U8SDK is not served): logs each call it gets. */
package com.u8.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

public class U8Special {
    private static U8Special instance;

    public static U8Special getInstance() {
        if (instance == null) {
            instance = new U8Special();
        }
        return instance;
    }

    public void callSpecailFunc(Activity context, String funcName, SDKParams params) {
        Log.d(U8SDK.TAG, funcName + " " + params);
    }
}
