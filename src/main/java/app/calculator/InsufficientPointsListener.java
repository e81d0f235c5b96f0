/*
 * Dialog button listener for the about screen. The activity passed in is both the context used to
 * look up the AdManager singleton and the context it is then given.
 */
package app.calculator;

import android.content.DialogInterface;

import calculator.ads.AdManager;

class InsufficientPointsListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;
    InsufficientPointsListener(AboutActivity _activity){
        activity=_activity;
    }

    /**
     * Every button, whatever its which value, just points the ad manager at the about activity.
     */
    public void onClick(DialogInterface dialog, int which) {
        AdManager.getInstance(activity).setContext(activity);
    }
}
