/*
 * Preference click listener for the settings screen. It makes the same AdManager setContext call
 * as the about screen's more button, with SettingActivity as the context.
 */
package app.calculator;

import android.preference.Preference;

import calculator.ads.AdManager;

class MorePreferenceListener implements android.preference.Preference.OnPreferenceClickListener{
    final SettingActivity activity;

    MorePreferenceListener(SettingActivity _activity){
        activity=_activity;
    }


    /**
     * Only hands the settings activity to the ad manager as its context. false keeps the default
     * click handling.
     */
    public boolean onPreferenceClick(Preference preference) {
        AdManager.getInstance(activity).setContext(activity);
        return false;
    }
}
