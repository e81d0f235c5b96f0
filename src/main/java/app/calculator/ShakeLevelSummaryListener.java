/*
 * Sets a list preference's summary to the chosen shake level's label when its value changes. The
 * new value is parsed as an index into activity.shakeLevelList, and returning true lets the value
 * be stored.
 */
package app.calculator;

import android.preference.ListPreference;
import android.preference.Preference;

class ShakeLevelSummaryListener implements android.preference.Preference.OnPreferenceChangeListener{
    final SettingActivity activity;

    ShakeLevelSummaryListener(SettingActivity _activity){
        activity=_activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        int shakeLevelIndex=Integer.parseInt(newValue.toString());
        listPreference.setSummary(activity.shakeLevelList[shakeLevelIndex]);
        return true;
    }
}
