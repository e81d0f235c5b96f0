/*
 * Cancel listener for the landscape ad dialog, with the same cleanup as the portrait one: it
 * clears the ad host, drops queued countdown ticks and restores the count of 3 for the next show.
 */
package app.calculator;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

class ExitCancelListenerLandscape implements DialogInterface.OnCancelListener {
    final ExitDialogManager manager;
    final RelativeLayout layout;

    ExitCancelListenerLandscape(ExitDialogManager manager, RelativeLayout layout) {
        this.manager = manager;
        this.layout = layout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        layout.removeAllViews();
        manager.handler.removeCallbacks(manager.countdownRunnable);
        manager.countdown = 3;
    }
}
