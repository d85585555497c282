/*
 * Writes an SDK message to the Android log at info level under one fixed tag.
 */
package com.zenvoza.usdk.util;

import android.util.Log;

public class SdkLogger {

    public static void log(String msg) {
        Log.i("zenvoza", msg);
    }
}
