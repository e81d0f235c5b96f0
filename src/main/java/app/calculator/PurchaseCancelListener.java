/*
 * Handles the cancel button of the spend-coins confirmation dialog. It does nothing, so the dialog
 * simply closes.
 */
package app.calculator;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnClickListener {
    final SkinApplyHandler handler;
    PurchaseCancelListener(final SkinApplyHandler _handler){
        handler=_handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
