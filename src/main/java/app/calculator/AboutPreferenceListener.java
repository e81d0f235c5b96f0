/*
 * Opens the about screen when its preference is clicked. It starts AboutActivity from the settings
 * activity it was built with, using request code 1003.
 */
package app.calculator;

import android.content.Intent;
import android.preference.Preference;

class AboutPreferenceListener implements android.preference.Preference.OnPreferenceClickListener{
    final SettingActivity activity;

    AboutPreferenceListener(final SettingActivity _activity){
        activity= _activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(activity, AboutActivity.class);
        activity.startActivityForResult(intent, 1003);
        // Returning false reports the click as not handled, so the preference's own click handling
        // still runs.
        return false;
    }
}
