/*
 * The intent is started from the stored AboutActivity, so the mail app opens on top of that
 * screen.
 */
package app.calculator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the mail app with an empty recipient.
 */
class MailtoClickListener implements OnClickListener {
	final AboutActivity activity;

	MailtoClickListener(AboutActivity source) {
		activity = source;
	}

	@Override
	public void onClick(View arg0) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
	}

}
