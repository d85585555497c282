/*
 * Base class for channel plugins. PayLauncher calls pay only when isDirectPay is true; otherwise
 * it runs its own Alipay flow, and this default pay, which does nothing, is not reached from
 * there.
 */
package com.zenvoza.usdk.bridge;

import android.app.Activity;

import com.zenvoza.usdk.api.PayParams;

public abstract class AbsSDKPlugin {

    public abstract PayResponse requestPayData(PayParams params);

    /** A channel that pays by itself overrides this to true and {@link #pay}. */
    public boolean isDirectPay() {
        return false;
    }

    public void pay(Activity activity, PayParams params) {
    }

    /**
     * Immutable reply to requestPayData; PayRequester builds one with success true, or returns
     * null instead.
     */
    public static class PayResponse {

        private final boolean success;
        private final String payData;
        private final String flagMsg;

        public PayResponse(boolean success, String payData, String flagMsg) {
            this.success = success;
            this.payData = payData;
            this.flagMsg = flagMsg;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getPayData() {
            return payData;
        }

        public String getFlagMsg() {
            return flagMsg;
        }
    }
}
