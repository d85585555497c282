/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask (outside code that can't be had here).
 * It bills nothing: pay() answers "not paid" (6001, cancelled) in the Alipay result format.
 * Only a test's own call to setTestAnswerPaid(true) makes it answer paid (9000); main code never calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean testAnswerPaid;

	public PayTask(Activity activity) {
	}

	public static void setTestAnswerPaid(boolean paid) {
		testAnswerPaid = paid;
	}

	/**
	 * showLoading is ignored here; Alipay's opens its payment page.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		if (testAnswerPaid) {
			return "resultStatus={9000};memo={处理成功};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
