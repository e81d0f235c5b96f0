/*
 * Handles a dialog button press: converts the stored text with the activity's speaker.toChinese,
 * puts the result on the system clipboard, then confirms with a short toast. The button index is
 * ignored.
 */
package app.calculator;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

/**
 * 复制按钮响应监听器
 */
class ClipboardCopyListener implements DialogInterface.OnClickListener {

	final MainActivityFree mainActivity;
	final String text;

	ClipboardCopyListener(MainActivityFree mainActivity, String text) {
		this.mainActivity = mainActivity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		ClipboardManager clipboard = (ClipboardManager) mainActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(mainActivity.speaker.toChinese(text));
		Toast.makeText(mainActivity.getApplicationContext(), "大写金额已复制到剪贴板",
				Toast.LENGTH_SHORT).show();
	}
}
