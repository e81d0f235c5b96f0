/*
 * Stand-in for the billing service's result callback (the real billing SDK is not on this machine).
 */
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
	void onPayFinish(Context context, String orderId, int result, String msg, int money, float totalFee,
			String param);
}
