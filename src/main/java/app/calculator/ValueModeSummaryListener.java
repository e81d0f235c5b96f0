/*
 * Sets a list preference's summary to the chosen angle mode's label when its value changes. The
 * new value is parsed as an index into activity.valueModeList, and returning true lets the value
 * be stored.
 */
package app.calculator;

import android.preference.ListPreference;
import android.preference.Preference;

class ValueModeSummaryListener implements android.preference.Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    ValueModeSummaryListener(SettingActivity _activity){
        activity=_activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        int angleIndex=Integer.parseInt(newValue.toString());
        listPreference.setSummary(activity.valueModeList[angleIndex]);
        return true;
    }
}
