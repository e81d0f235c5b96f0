/*
 * Sets a list preference's summary to the chosen voice speed's label when its value changes. The
 * new value is parsed as an index into activity.voiceSpeedList, and returning true lets the value
 * be stored.
 */
package app.calculator;

import android.preference.ListPreference;
import android.preference.Preference;

class VoiceSpeedSummaryListener implements android.preference.Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    VoiceSpeedSummaryListener(SettingActivity _activity){
        activity=_activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        int voiceSpeedIndex=Integer.parseInt(newValue.toString());
        listPreference.setSummary(activity.voiceSpeedList[voiceSpeedIndex]);
        return true;
    }
}
