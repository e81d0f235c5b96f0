/*
 * Stand-in for the billing service (the real billing SDK and server are not on this machine). It
 * takes no payment: every pay call answers unpaid with a non-zero result and its message.
 */
package com.wanpu.pay;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class PayConnect {
	public static final int RESULT_UNPAID = -1;

	private static PayConnect instance;

	public static synchronized PayConnect getInstance(Context context) {
		if (instance == null) {
			instance = new PayConnect();
		}
		return instance;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(Activity activity, String orderId, String userId, float price, String productName,
			String description, String notifyUrl, PayResultListener listener) {
		listener.onPayFinish(activity, orderId, RESULT_UNPAID, "未支付：支付服务替身不收款", 0, price, null);
	}

	/** There is no pay view to close. */
	public void closePayView(Context context) {
	}
}
