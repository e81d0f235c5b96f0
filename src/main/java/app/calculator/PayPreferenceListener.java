/*
 * Preference click listener bound to a SettingActivity, which becomes the PaymentManager's
 * context. The main menu's Pay action reaches the same startPay call.
 */
package app.calculator;

import android.preference.Preference;

class PayPreferenceListener implements android.preference.Preference.OnPreferenceClickListener{
    final SettingActivity activity;

    PayPreferenceListener(SettingActivity _activity){
        activity=_activity;
    }


    /**
     * A click starts a payment through a fresh PaymentManager. Returning false keeps the default
     * click handling.
     */
    public boolean onPreferenceClick(Preference preference) {
        PaymentManager paymentManager = new PaymentManager(activity);
        paymentManager.startPay();
        return false;
    }
}
