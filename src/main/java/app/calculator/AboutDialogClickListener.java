package app.calculator;

import android.content.DialogInterface;

import calculator.ads.AdManager;

class AboutDialogClickListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;
    AboutDialogClickListener(AboutActivity _activity){
        activity=_activity;
    }

    /**
     * Every button, whatever its which value, just points the ad manager at the about activity.
     */
    public void onClick(DialogInterface dialog, int which) {
        AdManager.getInstance(activity).setContext(activity);
    }
}
