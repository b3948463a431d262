// Stand-in for the Alipay SDK's PayTask (billing): no payment can be made here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The answer of pay(); unpaid ("cancelled by the user") unless a test's own call sets it. */
	public static String answer = "resultStatus={6001};memo={用户中途取消};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores payInfo, which Alipay's pay executes.
	 */
	public String pay(String payInfo) {
		return answer;
	}
}
