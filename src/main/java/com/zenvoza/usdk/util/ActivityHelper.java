package com.zenvoza.usdk.util;

import android.app.Activity;

public class ActivityHelper {

    private final Activity activity;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Not cached. Each call wraps the given activity in a new helper.
     */
    public static ActivityHelper getInstance(Activity activity) {
        return new ActivityHelper(activity);
    }

    // settles the pay launched from this activity that still waits for its result as not paid
    public void handle() {
        PayLauncher.settleUnpaid(activity);
    }
}
