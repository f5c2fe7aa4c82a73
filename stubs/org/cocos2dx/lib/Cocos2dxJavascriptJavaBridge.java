/*
 * Stand-in for the Cocos2d-x script bridge (the engine is not served): there is no script engine
 * here, so it logs the script it was given, which shows what the game's script would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
