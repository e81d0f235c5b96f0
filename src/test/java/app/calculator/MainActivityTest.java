/*
 * Tests of the main calculator screen as a user meets it: keypad input in portrait and landscape,
 * undo and redo, voice, the orientation lock, key highlighting, the context menu, shaking, back
 * handling, the welcome guide, restarts, the banner and the licence check. Most tests start
 * MainActivityFree, tap views by id and read the display. Settings that must hold before the
 * screen is built are written through config() first. config.dat and history files are read back
 * to check what was saved.
 */
package app.calculator;

import static app.calculator.AppTestSupport.config;
import static app.calculator.AppTestSupport.display;
import static app.calculator.AppTestSupport.frames;
import static app.calculator.AppTestSupport.idle;
import static app.calculator.AppTestSupport.idleFor;
import static app.calculator.AppTestSupport.startMain;
import static app.calculator.AppTestSupport.tap;
import static app.calculator.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import xwj.util.FileStorage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void portraitKeypadCalculates() {
        MainActivityFree main = startMain().get();
        tap(main, R.id.bt_num1, R.id.bt_num2, R.id.bt_plus, R.id.bt_num3, R.id.bt_equal);
        // With the default precision 1÷3 shows ten significant digits. Division by zero shows the
        // error text, and the next digit starts a new number.
        assertEquals("15", display(main));
        tap(main, R.id.bt_num1, R.id.bt_divide, R.id.bt_num3, R.id.bt_equal);
        assertEquals("0.3333333333", display(main));
        tap(main, R.id.bt_num1, R.id.bt_divide, R.id.bt_num0, R.id.bt_equal);
        assertEquals("错误", display(main));
        tap(main, R.id.bt_num7);
        assertEquals("7", display(main));
        tap(main, R.id.bt_num00, R.id.bt_point, R.id.bt_num5, R.id.bt_minus, R.id.bt_num1, R.id.bt_multiply,
                R.id.bt_num2, R.id.bt_back);
        // Num00 after 7 gives 700. BACK removes the 2 typed after ×, leaving the operator.
        assertEquals("700.5−1×", display(main));
        tap(main, R.id.bt_clear);
        assertEquals("0", display(main));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeScientificKeys() {
        MainActivityFree main = startMain().get();
        // Landscape shows the angle-mode label, degrees here, so sin 30 gives 0.5.
        assertEquals("DEG", ((TextView) main.findViewById(R.id.TV_DEG)).getText().toString());
        tap(main, R.id.bt_sin, R.id.bt_num3, R.id.bt_num0, R.id.bt_equal);
        assertEquals("0.5", display(main));
        TextView sinLabel = main.findViewById(R.id.bt_sin);
        // Shift relabels sin as asin and the close-bracket key as factorial, so 5 then that key
        // gives 120. A second shift restores the labels.
        tap(main, R.id.bt_num5, R.id.bt_shift);
        assertEquals("asin", sinLabel.getText().toString());
        assertEquals("!", ((TextView) main.findViewById(R.id.bt_kuohu_r)).getText().toString());
        tap(main, R.id.bt_kuohu_r, R.id.bt_equal);
        assertEquals("120", display(main));
        tap(main, R.id.bt_shift);
        assertEquals("sin", sinLabel.getText().toString());
        // A negative base with an odd power: (−2)³ gives −8, with the minus sign character.
        tap(main, R.id.bt_negative, R.id.bt_num2, R.id.bt_chengfang, R.id.bt_num3, R.id.bt_equal);
        assertEquals("−8", display(main));
    }

    @Test
    public void longPressOnBackRemovesTheWholeLastKey() {
        MainActivityFree main = startMain().get();
        tap(main, R.id.bt_num1, R.id.bt_num2, R.id.bt_plus, R.id.bt_num3, R.id.bt_num4);
        // A long press on back removes the whole last number, 34, not one digit.
        main.findViewById(R.id.bt_back).performLongClick();
        assertEquals("12+", display(main));
    }

    @Test
    public void undoAndRedo() {
        MainActivityFree main = startMain().get();
        tap(main, R.id.func_key_undo);
        // With nothing to undo or redo, the model's messages appear as toasts instead of changing
        // the display.
        assertEquals("无记录可以撤销", ShadowToast.getTextOfLatestToast());
        tap(main, R.id.func_key_redo);
        assertEquals("无记录可以重做", ShadowToast.getTextOfLatestToast());
        // One undo removes the plus, and redo puts it back.
        tap(main, R.id.bt_num1, R.id.bt_plus, R.id.func_key_undo);
        assertEquals("1", display(main));
        tap(main, R.id.func_key_redo);
        assertEquals("1+", display(main));
    }

    @Test
    public void voiceReadsKeysAndResultAndCanBeTurnedOff() throws Exception {
        MainActivityFree main = startMain().get();
        // Sounds load asynchronously, so keys are only checked for sound after the speaker reports
        // loaded.
        waitFor(() -> main.speaker.loaded, 5000);
        tap(main, R.id.bt_num1, R.id.bt_plus, R.id.bt_num2);
        assertTrue(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.plus));
        tap(main, R.id.bt_equal);
        // The result is read after a delay, so the clock is advanced 2 s before checking that
        // equal and 3 played.
        idleFor(2000);
        assertTrue(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.equal));
        assertTrue(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.num3));

        // The voice key swaps the icon and saves voice false to config.dat. After that, a digit
        // plays nothing.
        tap(main, R.id.func_key_voice);
        ImageView icon = main.findViewById(R.id.func_key_voice);
        assertEquals(R.drawable.func_key_novoice, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(new FileStorage().readFile(main, "config.dat").contains("\"voice\":false"));
        shadowOf(VoiceEngine.soundPool).clearPlayed();
        tap(main, R.id.bt_num7);
        idleFor(1000);
        assertFalse(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.num7));
    }

    @Test
    public void orientationLockIsRememberedAndUnlocks() {
        MainActivityFree main = startMain().get();
        // The orientation key locks to portrait, swaps the icon and saves PORTRAIT. A new start
        // reads it back, and a second tap returns to unspecified.
        tap(main, R.id.func_key_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        ImageView icon = main.findViewById(R.id.func_key_orientation);
        assertEquals(R.drawable.func_key_lock, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(new FileStorage().readFile(main, "config.dat").contains("\"orientation\":\"PORTRAIT\""));
        MainActivityFree again = startMain().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, again.getRequestedOrientation());
        tap(again, R.id.func_key_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, again.getRequestedOrientation());
    }

    @Test
    public void pressedKeyHighlightsUnlessTheDrawerIsOpen() {
        MainActivityFree main = startMain().get();
        View key = main.findViewById(R.id.bt_num5);
        View border = main.findViewById(R.id.bt_num5_border);
        // Touch down shows the key's border with an animation, and the click on touch up types 5.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, border.getVisibility());
        assertNotNull(border.getAnimation());
        key.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals("5", display(main));

        tap(main, R.id.func_key_history);
        frames(main);
        // While the drawer is open the keyboard is touch locked, so touch down shows no border.
        // performClick still types 6, giving 56.
        assertTrue(main.keyboardFragment.touchLocked);
        View border6 = main.findViewById(R.id.bt_num6_border);
        View key6 = main.findViewById(R.id.bt_num6);
        key6.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, border6.getVisibility());
        tap(main, R.id.bt_num6);
        assertEquals("56", display(main));
    }

    @Test
    public void contextMenuCopiesPastesAndConvertsToCapitals() {
        MainActivityFree main = startMain().get();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(main, R.id.bt_num1, R.id.bt_num2, R.id.bt_point, R.id.bt_num5);
        // Context items by id: 0 copies the display, 1 pastes, and 2 shows the capital amount in a
        // dialog whose positive button copies it.
        main.onContextItemSelected(new RoboMenuItem(0));
        assertEquals("12.5", clipboard.getText().toString());

        main.onContextItemSelected(new RoboMenuItem(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("壹拾贰元伍角", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("壹拾贰元伍角", clipboard.getText().toString());

        // A pasted expression replaces the display and can be evaluated. Text with a letter x is
        // not calculable, so the display stays 12 and a toast appears.
        clipboard.setText("3×4");
        main.onContextItemSelected(new RoboMenuItem(1));
        assertEquals("3×4", display(main));
        tap(main, R.id.bt_equal);
        assertEquals("12", display(main));
        clipboard.setText("3x4");
        main.onContextItemSelected(new RoboMenuItem(1));
        assertEquals("12", display(main));
        assertEquals("剪贴板内容不是可计算的数值", ShadowToast.getTextOfLatestToast());

        tap(main, R.id.bt_num1, R.id.bt_plus);
        // Capitals of an unfinished expression and of a 17-digit number give two different
        // messages.
        main.onContextItemSelected(new RoboMenuItem(2));
        assertEquals("数值错误！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(main, R.id.bt_clear);
        for (int i = 0; i < 17; i++) {
            tap(main, R.id.bt_num9);
        }
        main.onContextItemSelected(new RoboMenuItem(2));
        assertEquals("超出范围！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void shakeAboveTheLevelClears() {
        // The activity is advanced step by step so the accelerometer is added after create, before
        // start, resume and visible.
        ActivityController<MainActivityFree> controller = Robolectric.buildActivity(MainActivityFree.class).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MainActivityFree main = controller.start().postCreate(null).resume().visible().get();
        idle();
        tap(main, R.id.bt_num8);
        // A reading of 3, 3, 9.8 keeps the input, while the stronger 18, 6, 9.8 clears it to 0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1).setValues(new float[]{3f, 3f, 9.8f}).build());
        assertEquals("8", display(main));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(2).setValues(new float[]{18f, 6f, 9.8f}).build());
        assertEquals("0", display(main));
    }

    @Test
    public void backClosesTheDrawerThenTheAdPageCountsDownAndCloses() {
        MainActivityFree main = startMain().get();
        tap(main, R.id.func_key_history);
        frames(main);
        assertTrue(main.drawerOpen);
        // The first back closes the drawer with no dialog. The second shows a dialog that is not
        // an AlertDialog, which finishes the activity by itself within four seconds.
        main.onBackPressed();
        frames(main);
        assertFalse(main.drawerOpen);
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        Dialog adPage = ShadowDialog.getLatestDialog();
        assertTrue(adPage.isShowing());
        assertFalse(adPage instanceof AlertDialog);
        idleFor(4000);
        assertTrue(main.isFinishing());
    }

    @Test
    public void paidVersionAsksToExit() {
        // In the paid version back asks for confirmation instead, and confirming finishes the
        // screen.
        config().setPayVersion(true);
        MainActivityFree main = startMain().get();
        main.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void welcomeGuideShowsUntilItReturns() {
        MainActivityFree main = startMain().get();
        // The first start opens WelcomeActivity. Once it returns RESULT_OK, later starts open
        // nothing.
        Intent welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        shadowOf(main).receiveResult(welcome, Activity.RESULT_OK, null);
        MainActivityFree again = startMain().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void inputAndResultSurviveARestart() {
        ActivityController<MainActivityFree> controller = startMain();
        tap(controller.get(), R.id.bt_num5, R.id.bt_plus, R.id.bt_num6);
        // Unfinished input is kept across destroy and restart. After a clear, the next start shows
        // 0 and a digit replaces it.
        controller.pause().stop().destroy();
        ActivityController<MainActivityFree> again = startMain();
        assertEquals("5+6", display(again.get()));
        tap(again.get(), R.id.bt_equal);
        assertEquals("11", display(again.get()));
        tap(again.get(), R.id.bt_clear);
        again.pause().stop().destroy();
        ActivityController<MainActivityFree> third = startMain();
        assertEquals("0", display(third.get()));
        tap(third.get(), R.id.bt_num5);
        assertEquals("5", display(third.get()));
    }

    @Test
    public void bannerOnlyInTheFreeVersionWithoutAdRemoval() {
        MainActivityFree free = startMain().get();
        // The free version puts one banner view into the ad layout. A remove-ad date or the paid
        // version leaves it empty.
        assertEquals(1, ((LinearLayout) free.findViewById(R.id.ad)).getChildCount());
        config().setRemoveAdDate(new Date());
        MainActivityFree adFree = startMain().get();
        assertEquals(0, ((LinearLayout) adFree.findViewById(R.id.ad)).getChildCount());
        // The remove-ad date is reset so the paid case is checked on its own. The paid version
        // also hides IV_Ad.
        config().setRemoveAdDate(null);
        config().setPayVersion(true);
        MainActivityFree paid = startMain().get();
        assertEquals(0, ((LinearLayout) paid.findViewById(R.id.ad)).getChildCount());
        assertEquals(View.GONE, paid.findViewById(R.id.IV_Ad).getVisibility());
    }

    @Test
    public void paidVersionLosesItsFlagWhenTheLicenceIsRefused() throws Exception {
        // A local licence server on a free port is reached through the ValidateUrl property, and a
        // device id is set for the check. When the licence is refused, the app shows a toast and
        // clears the paid flag in the shared config.
        HttpServer server = license.LicenseServer.start(0);
        System.setProperty("ValidateUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
            config().setPayVersion(true);
            startMain();
            // The check ends off the main thread, so the test polls up to 10 s for the toast.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
            assertEquals("非法正式版用户！", ShadowToast.getTextOfLatestToast());
            assertFalse(config().isPayVersion());
        } finally {
            // The property is cleared and the server stopped so later tests do not reach it.
            System.clearProperty("ValidateUrl");
            server.stop(0);
        }
    }

    @Test
    public void welcomeGuidePagesAndStart() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View start = welcome.findViewById(R.id.start);
        ViewGroup dots = welcome.findViewById(R.id.LL_indicator);
        // The guide has three pages with one dot each, and start stays hidden until the last page.
        assertEquals(3, dots.getChildCount());
        assertEquals(View.INVISIBLE, start.getVisibility());
        MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent left = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 100, 0);
        // A negative x velocity moves to the next page and a positive one to the previous, so two
        // forward flings reach page three.
        welcome.onFling(right, left, -2000, 0);
        welcome.onFling(right, left, -2000, 0);
        assertEquals(View.VISIBLE, start.getVisibility());
        welcome.onFling(left, right, 2000, 0);
        assertEquals(View.INVISIBLE, start.getVisibility());
        welcome.onFling(right, left, -2000, 0);
        // start finishes the guide with RESULT_OK, which the main screen takes as a sign to skip
        // the guide on later starts.
        start.performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
    }
}
