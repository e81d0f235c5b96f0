/*
 * Confirm handler for the plain exit alert shown when no ad is ready: it closes the alert and
 * finishes the activity, so the context passed to show must be an Activity.
 */
package app.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final ExitDialogManager manager;
    final Context context;

    ExitDialogClickListener(ExitDialogManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) dialog.cancel();
        ((Activity) context).finish();
    }
}
