/*
 * Cancels whichever dialog was clicked, whatever the button index, so any cancel listener on that
 * dialog also runs.
 */
package app.calculator;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final MainActivityFree mainActivity;

	DialogCancelListener(MainActivityFree mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
