/*
 * Static store for the SDK's shared state. init overwrites all four values together, and the
 * current activity is set separately. Before init the getters return null or 0, and PayTypeManager
 * dereferences getAppContext, so init must come first.
 */
package com.zenvoza.usdk.core;

import android.app.Activity;
import android.content.Context;

import com.zenvoza.usdk.api.IEventHandler;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;

public class SdkRuntime {

    private static Context appContext;
    private static long appId;
    private static AbsSDKPlugin sdkPlugin;
    private static IEventHandler eventHandler;
    private static Activity activity;

    public static void init(Context context, long id, AbsSDKPlugin plugin, IEventHandler handler) {
        appContext = context;
        appId = id;
        sdkPlugin = plugin;
        eventHandler = handler;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static long getAppId() {
        return appId;
    }

    public static AbsSDKPlugin getSdkPlugin() {
        return sdkPlugin;
    }

    public static IEventHandler getEventHandler() {
        return eventHandler;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Keeps a strong reference until it is replaced or set to null.
     */
    public static void setActivity(Activity current) {
        activity = current;
    }
}
