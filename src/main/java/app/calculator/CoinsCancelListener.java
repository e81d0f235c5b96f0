/*
 * Handles the cancel button of the not-enough-coins dialog. It does nothing, so the click only
 * closes the dialog.
 */
package app.calculator;

import android.content.DialogInterface;

class CoinsCancelListener implements DialogInterface.OnClickListener {
    final SkinApplyHandler handler;
    CoinsCancelListener(final SkinApplyHandler _handler){
        handler=_handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
