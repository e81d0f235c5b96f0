package app.calculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 浏览器跳转listener
 */
class UrlOpenListener implements DialogInterface.OnClickListener {

	final AboutUpdateClickListener activity;

	UrlOpenListener(AboutUpdateClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Uri uri = Uri.parse(activity.activity.downloadUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.activity.startActivity(intent);
	}
}
