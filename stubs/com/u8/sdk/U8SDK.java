/*
 * Stand-in for U8SDK's core (a sign-in/billing aggregation SDK, not served): holds the activity
 * and the listener, reads the channel config from the manifest and logs the lifecycle calls.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class U8SDK {
    public static final String TAG = "U8SDK";
    private static U8SDK instance;
    private Activity context;
    private IU8SDKListener listener;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void setSDKListener(IU8SDKListener listener) { this.listener = listener; }
    public IU8SDKListener getListener() { return listener; }
    public Activity getContext() { return context; }

    public void init(Activity context) {
        this.context = context;
        Log.d(TAG, "init");
        listener.onInitResult(new InitResult());
        listener.onResult(1, "init success");
    }

    /** Runs the work at once on the main thread, else posts it there. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public int getCurrChannel() { return Integer.parseInt(SDKTools.getMetaData(context, "U8_CHANNEL")); }
    public int getAppID() { return Integer.parseInt(SDKTools.getMetaData(context, "U8_APPID")); }
    public String getAppKey() { return SDKTools.getMetaData(context, "U8_APPKEY"); }

    /**
     * Each lifecycle call here only logs under the U8SDK tag, while U8SDK passes each one on to
     * the activity callbacks its plugins registered, so a channel's own lifecycle handling never
     * runs in this stub.
     */
    public void onCreate() { Log.d(TAG, "onCreate"); }
    public void onStart() { Log.d(TAG, "onStart"); }
    public void onResume() { Log.d(TAG, "onResume"); }
    public void onPause() { Log.d(TAG, "onPause"); }
    public void onStop() { Log.d(TAG, "onStop"); }
    public void onRestart() { Log.d(TAG, "onRestart"); }
    public void onDestroy() { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent " + intent); }
    public void onBackPressed() { Log.d(TAG, "onBackPressed"); }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged orientation=" + newConfig.orientation);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
