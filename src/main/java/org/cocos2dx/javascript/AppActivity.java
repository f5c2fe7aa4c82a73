/*
 * Game activity that forwards its lifecycle, intent, back-key, configuration, activity-result and
 * permission callbacks to U8Util. Each override calls the Cocos2dxActivity implementation first
 * and then passes the same arguments on. U8Util therefore runs after the engine's own handling of
 * every event shown here.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;

import com.utils.U8Util;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏的 Activity: 生命周期转给 U8Util
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onStart() {
        super.onStart();
        U8Util.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        U8Util.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        U8Util.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        U8Util.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        U8Util.onRestart();
    }

    @Override
    protected void onDestroy() {
        // On destroy as well, the engine tears down before U8Util is told.
        super.onDestroy();
        U8Util.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        U8Util.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The superclass's back handling runs before U8Util hears of the key.
        U8Util.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        U8Util.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes and the result Intent are passed on unchanged.
        U8Util.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission arrays go to U8Util exactly as received.
        U8Util.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
