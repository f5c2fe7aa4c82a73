/*
 * Calls a named script function on the Cocos GL thread with one string argument.
 */
package com.utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Helper {
    /**
     * 在 GL 线程调用脚本函数 cb(data)，data 作为单引号字符串传入
     */
    public static void doCallback(final String cb, final String data) {
        // Backslashes are doubled before quotes are escaped, otherwise the added backslashes would
        // be doubled too; a'b becomes cb('a\'b').
        final String arg = data.replace("\\", "\\\\").replace("'", "\\'");
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(cb + "('" + arg + "')");
            }
        });
    }
}
