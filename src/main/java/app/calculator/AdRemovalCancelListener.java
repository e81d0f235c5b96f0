/*
 * Dialog button listener bound to an AboutHandler; the handler field is set at construction and
 * never read here.
 */
package app.calculator;

import android.content.DialogInterface;

/**
 * Cancel does nothing here; the dialog closes itself on the click.
 */
class AdRemovalCancelListener implements DialogInterface.OnClickListener {
    final AboutHandler handler;

    AdRemovalCancelListener(AboutHandler aboutHandler) {
        this.handler = aboutHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
