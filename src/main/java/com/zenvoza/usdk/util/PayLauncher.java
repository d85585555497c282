/*
 * Starts a payment and reports its outcome as event 20 when paid or 21 otherwise, with only the
 * orderId. Direct-pay plugins take over completely. Otherwise the stored pay type chooses between
 * a WeChat refusal and Alipay. An Alipay pay stays pending in two static fields under the class
 * lock, and whichever finishes first, the pay thread or settleUnpaid, clears them and sends the
 * event.
 */
package com.zenvoza.usdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.core.EventDispatcher;
import com.zenvoza.usdk.core.SdkRuntime;
import com.zenvoza.usdk.core.TopActivityMonitor;
import com.zenvoza.usdk.payment.PayTypeManager;

public class PayLauncher {

    // the pay still waiting for its result, and the activity it was launched from
    private static Activity payActivity;
    private static PayParams payingParams;

    public static void launchPay(Activity activity, PayParams params) {
        AbsSDKPlugin plugin = SdkRuntime.getSdkPlugin();
        if (isDirectPay(plugin)) {
            plugin.pay(activity, params);
        } else {
            launchPay(activity, params, PayTypeManager.getInstance().getLastPayType());
        }
    }

    // type 1 (and no type yet): Alipay; 2 and 3: WeChat
    public static void launchPay(final Activity activity, final PayParams params, int type) {
        // Sends 21 and returns without recording a pending pay, so settleUnpaid has nothing to
        // settle.
        if (type == 2 || type == 3) {
            ToastUtils.show("暂不支持微信支付，请选择其他支付方式.");
            dispatch(21, params);
            return;
        }
        TopActivityMonitor.start2(activity);
        // Recorded before the thread starts, so settleUnpaid can see the pay right away.
        synchronized (PayLauncher.class) {
            payActivity = activity;
            payingParams = params;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow returns, which is why it runs on its
                // own thread.
                String result = new PayTask(activity).pay(params.getServerPayData(), true);
                SdkLogger.log("--alipay result=" + result);
                boolean paid = false;
                // Only the first resultStatus part counts, and only the exact text
                // "resultStatus={9000}" counts as paid. A result with no such part stays unpaid.
                for (String part : result.split(";")) {
                    if (part.startsWith("resultStatus=")) {
                        paid = "resultStatus={9000}".equals(part);
                        break;
                    }
                }
                synchronized (PayLauncher.class) {
                    // a pay already settled by ActivityHelper has had its event
                    if (payingParams != params) {
                        // This holds when settleUnpaid has already reported this pay or a later
                        // launchPay has replaced it. In either case this thread sends nothing.
                        return;
                    }
                    payActivity = null;
                    payingParams = null;
                }
                // Dispatched outside the lock, after the fields are cleared.
                dispatch(paid ? 20 : 21, params);
            }
        }).start();
    }

    public static synchronized boolean shouldHandle(Activity activity) {
        return payActivity != null && payActivity == activity;
    }

    /**
     * Called by ActivityHelper.handle. Reports the pending pay as unpaid only when it was launched
     * from this activity. Clearing the fields first makes the Alipay thread drop its own result
     * later.
     */
    static synchronized void settleUnpaid(Activity activity) {
        if (shouldHandle(activity)) {
            PayParams params = payingParams;
            payActivity = null;
            payingParams = null;
            dispatch(21, params);
        }
    }

    private static void dispatch(int eventCode, PayParams params) {
        Bundle data = new Bundle();
        data.putString("orderId", params.getOrderId());
        EventDispatcher.dispatchEvent(eventCode, data);
    }

    public static boolean isDirectPay(AbsSDKPlugin plugin) {
        return plugin != null && plugin.isDirectPay();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
