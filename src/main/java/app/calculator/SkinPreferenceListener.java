package app.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

class SkinPreferenceListener implements android.preference.Preference.OnPreferenceClickListener{
    final SettingActivity activity;

    SkinPreferenceListener(final SettingActivity _activity){
        activity = _activity;
    }

    /**
     * Falls back to "light_blue" when no skin_pkg is stored. The chosen skin comes back to the
     * settings activity under REQUEST_CODE.
     */
    public boolean onPreferenceClick(Preference preference) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        String skin_pkg = pref.getString("skin_pkg", "light_blue");
        Intent intent = new Intent();
        intent.putExtra("skinValue",skin_pkg);
        intent.setClass(activity, SkinsActivity.class);
        activity.startActivityForResult(intent, activity.REQUEST_CODE);
        // true marks the click as handled.
        return true;
    }
}
