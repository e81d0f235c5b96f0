/*
 * Handles a change of the voice list preference. It shows the chosen voice's label as the summary,
 * and it enables the read-aloud switch and the speed and tune lists only when the new value is
 * "0".
 */
package app.calculator;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

class AiReadPreferenceListener implements android.preference.Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    AiReadPreferenceListener(SettingActivity _activity){
        activity=_activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        PreferenceManager preferenceManager=activity.getPreferenceManager();
        // The new value is parsed as an index into activity.voiceList. A non-numeric value throws
        // NumberFormatException, and an index past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        int voiceIndex=Integer.parseInt(newValue.toString());
        listPreference.setSummary(activity.voiceList[voiceIndex]);
        SwitchPreference aireadPreference = (SwitchPreference) preferenceManager.findPreference("AIread_on");
        ListPreference speedPreference = (ListPreference) preferenceManager.findPreference("voice_speed_pkg");
        ListPreference tunePreference = (ListPreference) preferenceManager.findPreference("voice_tune_pkg");
        // For example, "0" enables all three dependent preferences, while "2" disables all three.
        if(newValue.toString().equals("0")){
            aireadPreference.setEnabled(true);
            speedPreference.setEnabled(true);
            tunePreference.setEnabled(true);
        }else{
            aireadPreference.setEnabled(false);
            speedPreference.setEnabled(false);
            tunePreference.setEnabled(false);
        }
        // Returning true lets the preference store the new value.
        return true;
    }
}
