/*
 * Handles the button on the ad-removal success dialog by starting the app's own launch intent with
 * FLAG_ACTIVITY_CLEAR_TOP, which performs the restart that the dialog's message asks for.
 */
package app.calculator;

import android.content.DialogInterface;
import android.content.Intent;

class RestartAppListener implements DialogInterface.OnClickListener {
    final AboutHandler handler;

    RestartAppListener(AboutHandler aboutHandler) {
        this.handler = aboutHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = this.handler.activity.getPackageManager().getLaunchIntentForPackage(this.handler.activity.getPackageName());
        // Activities above the launch activity are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.handler.activity.startActivity(intent);
    }
}
