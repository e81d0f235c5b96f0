/*
 * Drives SettingActivity under Robolectric the way a user would. List values go through each
 * list's own change listener, entries are clicked through their click listeners, and the screen is
 * left with a back key press. Each test then checks what the screen shows, such as summaries,
 * enabled states, started activities, toasts and dialogs. It also checks what reached the config
 * returned by config(), which the tests read after back(). The first test hands the settings
 * result back to MainActivityFree by hand, because Robolectric does not link the two activities.
 */
package app.calculator;

import static app.calculator.AppTestSupport.config;
import static app.calculator.AppTestSupport.display;
import static app.calculator.AppTestSupport.idle;
import static app.calculator.AppTestSupport.startMain;
import static app.calculator.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs SettingActivity through setup(), that is create, start and resume, with no intent, so
     * no caller is waiting for its result.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** What a list's dialog does with the picked value. */
    private static void choose(SettingActivity settings, String key, String value) {
        // Throws an exception when the key is not a ListPreference or the list has no change
        // listener.
        ListPreference list = (ListPreference) settings.findPreference(key);
        // The value is stored only when the listener returns true, so a rejected choice keeps the
        // old value and summary. setValue does not call the listener itself, which is why it is
        // called here first.
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) {
            list.setValue(value);
        }
    }

    /**
     * Calls the entry's click listener directly rather than clicking a view. It calls idle()
     * before looking, then returns the next activity the screen started, or null when it started
     * none, as for "more".
     */
    private static Intent click(SettingActivity settings, String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static void back(Activity activity) {
        // Only the key-down event is sent, with no key-up. The first test still expects
        // isFinishing() to be true afterwards, so SettingActivity must act on the down event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void changedPrecisionAndAngleModeApplyOnTheMainScreen() {
        ActivityController<MainActivityFree> controller = startMain();
        // Clears the activities started while the main screen came up, so the next started
        // activity read below is the one the settings key opened.
        shadowOf(controller.get()).clearNextStartedActivities();
        tap(controller.get(), R.id.func_key_setting);
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        // Built from the very intent the main screen sent, so the result can be handed back
        // against that request.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        // Scale "0" shows eight decimals, so 1 ÷ 3 below displays as 0.33333333.
        choose(settings, "scale_pkg", "0");
        // Angle mode "1" is radians: the mode label reads RAD and config().getValueMode() returns
        // 1.
        choose(settings, "valueMode_pkg", "1");
        back(settings);
        assertTrue(settings.isFinishing());
        // The finished activity's result is passed on by hand, with the settings' result code and
        // no data intent, so the main screen must reread the settings from this alone.
        shadowOf(controller.get()).receiveResult(request, shadowOf(settings).getResultCode(), null);
        idle();
        MainActivityFree main = controller.get();
        assertEquals("RAD", ((TextView) main.findViewById(R.id.TV_DEG)).getText().toString());
        tap(main, R.id.bt_num1, R.id.bt_divide, R.id.bt_num3, R.id.bt_equal);
        assertEquals("0.33333333", display(main));
        assertEquals(1, config().getValueMode());
    }

    @Test
    public void voicePackageEnablesAiReadSpeedAndTuneOnlyForTheFirst() {
        // Stores voice package "2" before the screen is created, so the screen starts from that
        // value, under which the read-aloud switch is disabled.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("voice_pkg", "2").commit();
        SettingActivity settings = open();
        assertFalse(settings.findPreference("AIread_on").isEnabled());
        // Only package "0" enables the read-aloud switch and the speed list. Package "1" disables
        // both of those and the tune list as well.
        choose(settings, "voice_pkg", "0");
        assertTrue(settings.findPreference("AIread_on").isEnabled());
        assertTrue(settings.findPreference("voice_speed_pkg").isEnabled());
        choose(settings, "voice_pkg", "1");
        assertFalse(settings.findPreference("AIread_on").isEnabled());
        assertFalse(settings.findPreference("voice_speed_pkg").isEnabled());
        assertFalse(settings.findPreference("voice_tune_pkg").isEnabled());
        assertEquals("提示音(嘀)", settings.findPreference("voice_pkg").getSummary());
        back(settings);
        // The voice id is in config once the screen has been left.
        assertEquals(1, config().getVoiceId());
    }

    @Test
    public void summariesFollowTheChosenValues() {
        SettingActivity settings = open();
        // Defaults on a fresh screen: scale shows 10 digits and the pay entry shows the standard
        // price.
        assertEquals("10位", settings.findPreference("scale_pkg").getSummary());
        assertEquals("云淡风轻", settings.findPreference("skin_pkg").getSummary());
        assertEquals("标准价 ￥7.99", settings.findPreference("pay").getSummary());
        // Each pick updates its list's summary at once; for example, scale "2" gives 15 digits and
        // angle mode "2" gives grads.
        choose(settings, "scale_pkg", "2");
        choose(settings, "valueMode_pkg", "2");
        choose(settings, "shakeLevel_pkg", "0");
        choose(settings, "voice_speed_pkg", "2");
        choose(settings, "voice_tune_pkg", "0");
        assertEquals("15位", settings.findPreference("scale_pkg").getSummary());
        assertEquals("百分度制", settings.findPreference("valueMode_pkg").getSummary());
        assertEquals("轻摇", settings.findPreference("shakeLevel_pkg").getSummary());
        assertEquals("快速", settings.findPreference("voice_speed_pkg").getSummary());
        assertEquals("低沉", settings.findPreference("voice_tune_pkg").getSummary());
        back(settings);
        // Config holds the picked indices after back: scale 2 and shake level 0.
        assertEquals(2, config().getScale());
        assertEquals(0, config().getShakelevel());
    }

    @Test
    public void theSkinSurvivesAVisitToAboutAndFollowsTheSkinsScreen() {
        SettingActivity settings = open();
        // The skin entry opens SkinsActivity, whose choice comes back below as a skinId extra on
        // an OK result.
        Intent skins = click(settings, "skin_pkg");
        assertEquals(SkinsActivity.class.getName(), skins.getComponent().getClassName());
        // Delivered by hand, with skin "m9", which sets the summary to 魅.
        shadowOf(settings).receiveResult(skins, Activity.RESULT_OK, new Intent().putExtra("skinId", "m9"));
        assertEquals("魅", settings.findPreference("skin_pkg").getSummary());
        Intent about = click(settings, "about");
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Returning from About with an empty OK intent must leave the summary at the skin chosen
        // before.
        shadowOf(settings).receiveResult(about, Activity.RESULT_OK, new Intent());
        assertEquals("魅", settings.findPreference("skin_pkg").getSummary());
        back(settings);
        assertEquals("m9", config().getSkinId());
    }

    @Test
    public void moreAndPayHandTheScreenOnAndThePaidVersionHasNoPayEntry() {
        SettingActivity settings = open();
        // "more" starts no activity; it shows the offers wall, which AdManager.setContext shows as
        // a toast.
        click(settings, "more");
        assertEquals("推荐应用（广告服务替身）", ShadowToast.getTextOfLatestToast());
        click(settings, "pay");
        // No device id can be read in the test environment, so "pay" shows the permission dialog.
        assertEquals("设备识别码无法读取或不合法！请进入系统权限管理，赋予本应用电话权限。", shadowOf(
                org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With the paid version set, a freshly opened screen has no payCate entry, so
        // findPreference gives null.
        config().setPayVersion(true);
        assertNull(open().findPreference("payCate"));
    }
}
