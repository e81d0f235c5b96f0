/*
 * Holds the AboutActivity passed in, though neither that field nor onClick's dialog and which
 * arguments are used.
 */
package app.calculator;

import android.content.DialogInterface;

/**
 * Takes no action; the click is left to the dialog.
 */
class InsufficientPointsCancelListener implements android.content.DialogInterface.OnClickListener{
	final AboutActivity activity;
	InsufficientPointsCancelListener(AboutActivity source){activity=source;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
