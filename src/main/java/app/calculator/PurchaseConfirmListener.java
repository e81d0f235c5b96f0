/*
 * Handles the confirm button of the spend-coins dialog. It passes the skin's price and the
 * activity to AdManager.loadAds, sets updateState to 1 and shows a progress dialog that blocks the
 * screen.
 */
package app.calculator;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import calculator.ads.AdManager;

class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    final SkinApplyHandler handler;
    PurchaseConfirmListener(final SkinApplyHandler _handler){
        handler=_handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AdManager adManager=AdManager.getInstance(handler.activity);
        adManager.loadAds(handler.activity.price, handler.activity);
        // updateState is set to 1 here, while SkinApplyClickListener sets it to 0 when it requests
        // coin data.
        handler.activity.updateState=1;
        handler.activity.progressDialog=ProgressDialog.show(handler.activity, "提示", "激活中...", true);
        // The dialog cannot be cancelled, so it stays up until SkinApplyHandler dismisses it on
        // its next message.
        handler.activity.progressDialog.setCancelable(false);
    }
}
