/*
 * Handles the confirm button of the not-enough-coins dialog. It gets the AdManager for the skin
 * apply activity and sets that activity as its context.
 */
package app.calculator;

import android.content.DialogInterface;

import calculator.ads.AdManager;

class InsufficientCoinsListener implements DialogInterface.OnClickListener {
    final SkinApplyHandler handler;

    InsufficientCoinsListener(final SkinApplyHandler _handler){
        handler=_handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AdManager adManager=AdManager.getInstance(handler.activity);
        adManager.setContext(handler.activity);
    }
}
