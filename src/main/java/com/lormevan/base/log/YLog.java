/*
 * Passes debug messages unchanged to Android's Log.d under the given tag.
 */
package com.lormevan.base.log;

import android.util.Log;

public class YLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
