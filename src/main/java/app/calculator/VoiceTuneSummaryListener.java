/*
 * Sets a list preference's summary to the chosen voice tune's label when its value changes. The
 * new value is parsed as an index into activity.voiceTuneList, and returning true lets the value
 * be stored.
 */
package app.calculator;

import android.preference.ListPreference;
import android.preference.Preference;

class VoiceTuneSummaryListener implements android.preference.Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    VoiceTuneSummaryListener(SettingActivity _activity){
        activity=_activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        int voiceTuneIndex=Integer.parseInt(newValue.toString());
        listPreference.setSummary(activity.voiceTuneList[voiceTuneIndex]);
        return true;
    }
}
