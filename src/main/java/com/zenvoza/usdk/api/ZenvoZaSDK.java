/*
 * Holds the process-wide current user and starts the SDK: init stores the application context, app
 * id, plugin and handler in SdkRuntime, then creates the SDK directories.
 */
package com.zenvoza.usdk.api;

import android.content.Context;

import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.core.SdkDirectories;
import com.zenvoza.usdk.core.SdkRuntime;

public class ZenvoZaSDK {

    /**
     * Starts as a user with an empty id, so getCurrentUser never returns null.
     */
    private static User currentUser = new User("");

    public static void init(Context context, long appId, AbsSDKPlugin plugin, IEventHandler handler) {
        SdkRuntime.init(context.getApplicationContext(), appId, plugin, handler);
        SdkDirectories.createDirectories();
    }

    public static void setCurrentUser(String userId) {
        currentUser = new User(userId);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static class User {

        private final String userId;

        User(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
