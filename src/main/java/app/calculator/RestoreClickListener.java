/*
 * On each click, paid users are told there is nothing to restore, and everyone else gets a new
 * PaymentManager that starts polling for the purchase state.
 */
package app.calculator;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class RestoreClickListener implements OnClickListener {
	final AboutActivity activity;

	RestoreClickListener(AboutActivity source) {
		activity = source;
	}

	@Override
	public void onClick(View v) {
		// 根据情况弹出对话框或恢复购买
		if (activity.config.isPayVersion()) {
			new AlertDialog.Builder(activity)
					.setMessage("目前已是付费版，不需要恢复购买！")
					.setPositiveButton("好的", null).show();
		} else {
			PaymentManager p = new PaymentManager(
					activity);
			p.startPolling();
		}
	}

}
