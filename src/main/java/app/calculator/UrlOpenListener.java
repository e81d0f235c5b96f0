/*
 * Opens the downloadUrl of the AboutUpdateClickListener's activity with an ACTION_VIEW intent, so
 * the system picks a browser or other handler. The button index is ignored.
 */
package app.calculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 浏览器跳转listener
 */
class UrlOpenListener implements DialogInterface.OnClickListener {

	final AboutUpdateClickListener listener;

	UrlOpenListener(AboutUpdateClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Uri uri = Uri.parse(listener.activity.downloadUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		listener.activity.startActivity(intent);
	}
}
