/*
 * Opens a list dialog of three share targets. The chosen index goes to ShareOptionListener, whose
 * cases 0, 1 and 2 depend on this order of the array.
 */
package app.calculator;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class ShareClickListener implements OnClickListener {
	final AboutActivity activity;

	ShareClickListener(AboutActivity source) {
		activity = source;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择分享方式");
		// 指定下拉列表的显示数据
		final String[] targets = { "朋友圈", "微信好友", "其他" };
		// 设置一个下拉的列表选择项
		builder.setItems(targets, new ShareOptionListener(this));
		builder.create().show();

	}

}
