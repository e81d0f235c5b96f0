/*
 * Negative-button handler for the exit alert shown when no ad layout could be built; closing the
 * alert keeps the activity running.
 */
package app.calculator;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ExitDialogManager manager;

    CancelClickListener(ExitDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
