/*
 * Remembers the last pay type in private preferences, where -1 means none yet. Needs
 * SdkRuntime.init first, and apply saves asynchronously.
 */
package com.zenvoza.usdk.payment;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvoza.usdk.core.SdkRuntime;

public class PayTypeManager {

    private static PayTypeManager instance;

    public static synchronized PayTypeManager getInstance() {
        if (instance == null) {
            instance = new PayTypeManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return SdkRuntime.getAppContext().getSharedPreferences("zenvoza_pay", Context.MODE_PRIVATE);
    }

    public int getLastPayType() {
        // PayLauncher treats -1, like any value other than 2 or 3, as Alipay.
        return preferences().getInt("last_pay_type", -1);
    }

    public void setLastPayType(int payType) {
        preferences().edit().putInt("last_pay_type", payType).apply();
    }
}
