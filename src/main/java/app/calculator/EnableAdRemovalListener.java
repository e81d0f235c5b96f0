/*
 * Handles the confirm button of the ad-removal dialog. It sets the activity's pendingAction to 1,
 * shows a spinner that cannot be cancelled, and calls AdManager.loadAds with 100 and the activity.
 */
package app.calculator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import calculator.ads.AdManager;

class EnableAdRemovalListener implements DialogInterface.OnClickListener {
    final AboutHandler handler;

    EnableAdRemovalListener(AboutHandler aboutHandler) {
        this.handler = aboutHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.activity.pendingAction = 1;
        // AboutHandler.handleMessage dismisses this spinner when it handles its next message.
        this.handler.activity.progressDialog = ProgressDialog.show(this.handler.activity, "提示", "开启中...", true);
        this.handler.activity.progressDialog.setCancelable(false);
        AdManager.getInstance((Context) this.handler.activity).loadAds(100, this.handler.activity);
    }
}
