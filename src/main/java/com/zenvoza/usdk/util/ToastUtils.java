/*
 * Shows a short toast from any thread by posting it to the main looper, where it is built with the
 * application context SdkRuntime returns.
 */
package com.zenvoza.usdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvoza.usdk.core.SdkRuntime;

public class ToastUtils {

    public static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkRuntime.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
