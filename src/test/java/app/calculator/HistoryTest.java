/*
 * Tests of the history drawer on the main screen and of the history list kept by CalculatorModel.
 * The screen tests tap keys, open the drawer with func_key_history and draw frames so the drawer
 * finishes sliding before rows are read. Entries are saved to history.dat and read back on the
 * next start unless saving is turned off. The last test drives a model directly to check the
 * hundred-entry limit and that repeating the newest equation does not add it twice.
 */
package app.calculator;

import static app.calculator.AppTestSupport.config;
import static app.calculator.AppTestSupport.display;
import static app.calculator.AppTestSupport.frames;
import static app.calculator.AppTestSupport.idle;
import static app.calculator.AppTestSupport.startMain;
import static app.calculator.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import xwj.entity.CalcKeys;
import xwj.entity.MyEquation;
import xwj.util.FileStorage;

/**
 * NATIVE graphics lets the drawer and list lay out and draw, which reading rows by child position
 * needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

    private static ListView list(MainActivityFree main) {
        return main.findViewById(R.id.LV_HistoryList);
    }

    /**
     * getChildAt counts the rows on screen, so position 0 is the newest entry only while the list
     * is at its top.
     */
    private static String row(MainActivityFree main, int position, int id) {
        return ((TextView) list(main).getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void everyResultIsAnEntryNewestFirstAndSaved() {
        ActivityController<MainActivityFree> controller = startMain();
        MainActivityFree main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_none).getVisibility());
        tap(main, R.id.bt_num1, R.id.bt_plus, R.id.bt_num2, R.id.bt_equal);
        tap(main, R.id.bt_num3, R.id.bt_multiply, R.id.bt_num3, R.id.bt_equal);
        // The same 3×3 twice in a row adds one entry, so the list holds two.
        tap(main, R.id.bt_num3, R.id.bt_multiply, R.id.bt_num3, R.id.bt_equal, R.id.func_key_history);
        frames(main);
        assertEquals(View.GONE, main.findViewById(R.id.layout_none).getVisibility());
        assertEquals(2, list(main).getCount());
        assertEquals("3×3", row(main, 0, R.id.TV_Equation));
        assertEquals("=", row(main, 0, R.id.TV_Equal));
        assertEquals("9", row(main, 0, R.id.TV_Result));
        // The time column is three two-digit date fields and hh:mm:ss.
        assertTrue(row(main, 0, R.id.TV_Time).matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1+2", row(main, 1, R.id.TV_Equation));
        // Destroying the screen and starting a new one checks that the two entries were saved and
        // read back.
        controller.pause().stop().destroy();

        MainActivityFree again = startMain().get();
        frames(again);
        assertEquals(2, list(again).getCount());
        // With saving off, a new result still joins the list but is not written to history.dat.
        config().setSaveHistory(false);
        tap(again, R.id.bt_num4, R.id.bt_equal);
        assertEquals(3, list(again).getCount());
        assertFalse(new FileStorage().readFile(again, "history.dat").contains("\"equation\":\"4\""));
        // setEquations replaces the shown list, here with a copy holding only the newest entry.
        again.historyFragment.setEquations(new ArrayList<>(again.calculator.getEquations().subList(0, 1)));
        assertEquals(1, list(again).getCount());
    }

    @Test
    public void anEntryPutsItsEquationOrResultBack() {
        MainActivityFree main = startMain().get();
        tap(main, R.id.bt_num6, R.id.bt_divide, R.id.bt_num4, R.id.bt_equal, R.id.func_key_history);
        frames(main);
        assertTrue(main.drawerOpen);
        // key_repeat puts the equation 6÷4 back into the display and closes the drawer.
        list(main).getChildAt(0).findViewById(R.id.key_repeat).performClick();
        frames(main);
        assertEquals("6÷4", display(main));
        assertFalse(main.drawerOpen);
        tap(main, R.id.bt_plus, R.id.func_key_history);
        frames(main);
        // key_answer_repeat replaces the whole input, 6÷4+ at this point, with the result 1.5, so
        // ×2 then gives 3.
        list(main).getChildAt(0).findViewById(R.id.key_answer_repeat).performClick();
        assertEquals("1.5", display(main));
        tap(main, R.id.bt_multiply, R.id.bt_num2, R.id.bt_equal);
        assertEquals("3", display(main));
    }

    @Test
    public void menuClearsAsksOpensAndScrolls() {
        MainActivityFree main = startMain().get();
        tap(main, R.id.bt_num1, R.id.bt_equal, R.id.bt_num2, R.id.bt_equal);
        tap(main, R.id.menu_clear);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // menu_clear asks first. Confirming empties the list and writes an empty JSON array to
        // history.dat.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_none).getVisibility());
        assertEquals("[]", new FileStorage().readFile(main, "history.dat"));

        shadowOf(main).clearNextStartedActivities();
        tap(main, R.id.menu_skin);
        assertEquals(SkinsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.menu_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No device id is set in this test, so menu_pay shows the permission message in an alert.
        tap(main, R.id.menu_pay);
        assertEquals("设备识别码无法读取或不合法！请进入系统权限管理，赋予本应用电话权限。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // onKeyboardAction takes the same path as the keys without clicks, so 30 distinct results
        // such as 1+1 then 2+1 build a list long enough to scroll.
        for (int i = 1; i <= 30; i++) {
            main.onKeyboardAction(KeyboardAction.PlusClick);
            main.onKeyboardAction(KeyboardAction.Num1Click);
            main.onKeyboardAction(KeyboardAction.EqualClick);
        }
        tap(main, R.id.func_key_history);
        frames(main);
        list(main).setSelection(25);
        frames(main);
        assertTrue(list(main).getFirstVisiblePosition() > 0);
        tap(main, R.id.menu_backTop);
        frames(main);
        assertEquals(0, list(main).getFirstVisiblePosition());

        // The changed Config is read at the next start, and the paid version hides the row that
        // holds menu_pay.
        config().setPayVersion(true);
        MainActivityFree paid = startMain().get();
        assertEquals(View.GONE, ((View) paid.findViewById(R.id.menu_pay).getParent()).getVisibility());
    }

    @Test
    public void theListKeepsTheNewestHundredWithoutRepeatingTheNewest() {
        xwj.entity.Config config = new xwj.entity.Config();
        config.setScale(1);
        CalculatorModel model = new CalculatorModel(config, new ArrayList<MyEquation>());
        model.pressKey(CalcKeys.Num1);
        // Starting from 1, the loop evaluates 1+1 up to 101+1, 101 results. The list keeps the
        // newest 100, so 2+1 is last and 1+1 is gone.
        for (int i = 0; i < 101; i++) {
            model.pressKey(CalcKeys.PLUS);
            model.pressKey(CalcKeys.Num1);
            model.pressKey(CalcKeys.EQUAL);
        }
        assertEquals(100, model.getEquations().size());
        assertEquals("101+1", model.getEquations().get(0).getEquation());
        assertEquals("2+1", model.getEquations().get(99).getEquation());
        // Restoring the newest entry's keys and evaluating again leaves 101+1 on top just once,
        // with 100+1 still second.
        model.restoreKeys(model.getEquations().get(0).getEquationKeyStack());
        model.pressKey(CalcKeys.EQUAL);
        assertEquals("101+1", model.getEquations().get(0).getEquation());
        assertEquals("100+1", model.getEquations().get(1).getEquation());
    }
}
