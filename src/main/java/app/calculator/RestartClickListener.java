/*
 * Restart button for the purchase-success dialog: it relaunches the app's own launcher activity
 * with FLAG_ACTIVITY_CLEAR_TOP, clearing activities above it, so the paid state saved just before
 * can take effect.
 */
package app.calculator;

import android.content.DialogInterface;
import android.content.Intent;

class RestartClickListener implements DialogInterface.OnClickListener {
    final PayStatusHandler handler;

    RestartClickListener(PayStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = handler.payManager.activity.getPackageManager().getLaunchIntentForPackage(handler.payManager.activity.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        handler.payManager.activity.startActivity(i);
    }
}
