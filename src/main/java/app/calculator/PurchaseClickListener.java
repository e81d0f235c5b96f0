/*
 * On each click, paid users get a thank-you dialog, and everyone else starts a purchase through a
 * new PaymentManager; the choice rests on activity.config.isPayVersion().
 */
package app.calculator;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class PurchaseClickListener implements OnClickListener{
	final AboutActivity activity;
	PurchaseClickListener(AboutActivity source){activity=source;}
	@Override
	public void onClick(View arg0) {
		// 根据情况弹出对话框或开始购买
		if (activity.config.isPayVersion()) {
			new AlertDialog.Builder(activity)
					.setMessage("您已购买付费版，谢谢您的支持！")
					.setPositiveButton("好的", null).show();
		} else {
			PaymentManager p = new PaymentManager(activity);
			p.startPay();
		}
	}}
