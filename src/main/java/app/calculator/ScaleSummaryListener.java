/*
 * Sets a list preference's summary to the chosen scale's label when its value changes. The new
 * value is parsed as an index into activity.scaleList, and returning true lets the value be
 * stored.
 */
package app.calculator;

import android.preference.ListPreference;
import android.preference.Preference;

class ScaleSummaryListener implements android.preference.Preference.OnPreferenceChangeListener{
    final SettingActivity activity;

    ScaleSummaryListener(SettingActivity _activity){
        activity=_activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        int scaleIndex=Integer.parseInt(newValue.toString());
        listPreference.setSummary(activity.scaleList[scaleIndex]);
        return true;
    }
}
