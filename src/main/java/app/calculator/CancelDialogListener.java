/*
 * Negative-button handler for the plain exit alert shown when no ad is ready; cancelling it leaves
 * the activity running.
 */
package app.calculator;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ExitDialogManager manager;

    CancelDialogListener(ExitDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
