package app.calculator;

import android.content.DialogInterface;

/**
 * Takes no action; the click is left to the dialog.
 */
class AboutDialogClickListener2 implements android.content.DialogInterface.OnClickListener{
	final AboutActivity activity;
	AboutDialogClickListener2(AboutActivity source){activity=source;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
