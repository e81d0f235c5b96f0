/*
 * Tests of the calculator rules, run without the main screen. Most tests build a CalculatorModel
 * from a fresh Config, feed it CalcKeys constants and compare the text it returns after each key.
 * Scale and angle mode come from that Config, so one helper builds models for each precision and
 * angle mode. The last two tests check VoiceEngine: its capital amounts, and which sounds it plays
 * on the static SoundPool it shares.
 */
package app.calculator;

import static app.calculator.AppTestSupport.idleFor;
import static app.calculator.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Stack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xwj.entity.CalcKeys;
import xwj.entity.CalcKeys.Key;
import xwj.entity.Config;

/**
 * The rules under the keypad: CalculatorModel, ExpressionEvaluator and VoiceEngine.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {

    /**
     * Scale sets the significant digits: 0 gives eight (1÷3 = 0.33333333), 1 gives ten
     * (1.570796327) and 2 gives fifteen. angleMode 0, 1 and 2 make asin 1 come out as 90, π/2 and
     * 100, that is degrees, radians and gradians.
     */
    private static CalculatorModel model(int scale, int angleMode) {
        Config config = new Config();
        config.setScale(scale);
        config.setValueMode(angleMode);
        return new CalculatorModel(config);
    }

    /**
     * Returns what pressKey gave for the last key, or getResult when no keys are passed.
     */
    private static String press(CalculatorModel model, Key... keys) {
        String shown = model.getResult();
        for (Key key : keys) {
            shown = model.pressKey(key);
        }
        return shown;
    }

    @Test
    public void operatorsReplaceEachOtherAndWaitAfterALeftOperatorOrOpenBracket() {
        CalculatorModel model = model(1, 0);
        // PLUS after 1 is replaced by MUTIPLY, so one operator stays between operands. DIVIVE
        // straight after an open bracket is dropped.
        assertEquals("1×", press(model, CalcKeys.Num1, CalcKeys.PLUS, CalcKeys.MUTIPLY));
        assertEquals("1×(", press(model, CalcKeys.BRACEOPEN, CalcKeys.DIVIVE));
        // sin waits for an operand, so PLUS after it is ignored, while FACTORIAL is still
        // appended.
        assertEquals("1×(sin", press(model, CalcKeys.SIN, CalcKeys.PLUS));
        assertEquals("1×(sin!", press(model, CalcKeys.FACTORIAL));
    }

    @Test
    public void pointAndDoubleZeroRules() {
        CalculatorModel model = model(1, 0);
        // Num00 on an empty display leaves 0. A second point in the same number is ignored, and a
        // point after an operator becomes "0.".
        assertEquals("0", press(model, CalcKeys.Num00));
        assertEquals("1.2", press(model, CalcKeys.Num1, CalcKeys.POINT, CalcKeys.Num2, CalcKeys.POINT));
        assertEquals("1.2+0.", press(model, CalcKeys.PLUS, CalcKeys.POINT));
        assertEquals("1.2+0.00", press(model, CalcKeys.Num00));
    }

    @Test
    public void bracketRules() {
        CalculatorModel model = model(1, 0);
        // A close bracket with nothing open is ignored. An open bracket typed after 5 goes in
        // front of that number, giving (5.
        assertEquals("0", press(model, CalcKeys.BRACECLOSE));
        assertEquals("(5", press(model, CalcKeys.Num5, CalcKeys.BRACEOPEN));
        // A close bracket right after an operator is ignored. Closing a bracket that is still
        // empty removes it, so (5+( becomes (5+ again.
        assertEquals("(5+", press(model, CalcKeys.PLUS, CalcKeys.BRACECLOSE));
        assertEquals("(5+(", press(model, CalcKeys.BRACEOPEN));
        assertEquals("(5+", press(model, CalcKeys.BRACECLOSE));
        // Evaluating with a bracket left open gives the error text, and the failed line is not
        // added to the history. The next operator then starts from 0.
        assertEquals("错误", press(model, CalcKeys.Num1, CalcKeys.EQUAL));
        assertEquals("0+", press(model, CalcKeys.PLUS));
        assertTrue(model.getEquations().isEmpty());
        assertEquals("12", press(model, CalcKeys.CLEAR, CalcKeys.BRACEOPEN, CalcKeys.Num5, CalcKeys.PLUS, CalcKeys.Num7,
                CalcKeys.BRACECLOSE, CalcKeys.EQUAL));
    }

    @Test
    public void undoKeepsTheLastTwentySteps() throws Exception {
        CalculatorModel model = model(1, 0);
        // The 25 presses build 25 ones. Twenty undos leave five, since only the last 20 steps are
        // kept, and a 21st undo throws the model's message.
        for (int i = 0; i < 25; i++) {
            press(model, CalcKeys.Num1);
        }
        for (int i = 0; i < 20; i++) {
            model.undo();
        }
        assertEquals("11111", model.getResult());
        try {
            model.undo();
            throw new AssertionError("a 21st undo");
        } catch (Exception e) {
            assertEquals("无记录可以撤销", e.getMessage());
        }
        // Redo brings back one step. Any new key drops the remaining redo steps.
        model.redo();
        assertEquals("111111", model.getResult());
        press(model, CalcKeys.Num2);
        try {
            model.redo();
            throw new AssertionError("redo after a new key");
        } catch (Exception e) {
            assertEquals("无记录可以重做", e.getMessage());
        }
    }

    @Test
    public void angleModesAndPrecision() {
        assertEquals("90", press(model(1, 0), CalcKeys.ASIN, CalcKeys.Num1, CalcKeys.EQUAL));
        assertEquals("1.570796327", press(model(1, 1), CalcKeys.ASIN, CalcKeys.Num1, CalcKeys.EQUAL));
        assertEquals("100", press(model(1, 2), CalcKeys.ASIN, CalcKeys.Num1, CalcKeys.EQUAL));
        assertEquals("0.33333333", press(model(0, 0), CalcKeys.Num1, CalcKeys.DIVIVE, CalcKeys.Num3, CalcKeys.EQUAL));
        CalculatorModel model = model(2, 0);
        assertEquals("0.333333333333333", press(model, CalcKeys.Num1, CalcKeys.DIVIVE, CalcKeys.Num3, CalcKeys.EQUAL));
        Config rad = new Config();
        rad.setScale(1);
        rad.setValueMode(1);
        // setConfig changes the mode and precision of an existing model for its next evaluation:
        // scale 1 and radians here.
        model.setConfig(rad);
        assertEquals("1.570796327", press(model, CalcKeys.ASIN, CalcKeys.Num1, CalcKeys.EQUAL));
    }

    @Test
    public void errorsAndNegativeResults() {
        // (−3)! gives the error text. 21! comes back in E notation with ten significant digits.
        assertEquals("错误", press(model(1, 0), CalcKeys.BRACEOPEN, CalcKeys.NEGATIVE, CalcKeys.Num3,
                CalcKeys.BRACECLOSE, CalcKeys.FACTORIAL, CalcKeys.EQUAL));
        assertEquals("5.109094217E19", press(model(1, 0), CalcKeys.Num2, CalcKeys.Num1, CalcKeys.FACTORIAL, CalcKeys.EQUAL));
        CalculatorModel model = model(1, 0);
        // Negative results use the minus sign character, not a hyphen. An operator after a result
        // continues from it, so −3×2 gives −6.
        assertEquals("−3", press(model, CalcKeys.Num2, CalcKeys.MINUS, CalcKeys.Num5, CalcKeys.EQUAL));
        assertEquals("−6", press(model, CalcKeys.MUTIPLY, CalcKeys.Num2, CalcKeys.EQUAL));
        // A digit after a result starts a new number. The percent key stays in the text until
        // EQUAL turns 50% into 0.5.
        assertEquals("50%", press(model, CalcKeys.Num5, CalcKeys.Num0, CalcKeys.PERCENT));
        assertEquals("0.5", press(model, CalcKeys.EQUAL));
    }

    @Test
    public void keysReadBackFromStorageActAsTheirConstants() {
        CalculatorModel model = model(1, 0);
        Stack<Key> typed = new Stack<>();
        press(model, CalcKeys.Num2, CalcKeys.MUTIPLY, CalcKeys.BRACEOPEN, CalcKeys.Num3, CalcKeys.PLUS,
                CalcKeys.Num4, CalcKeys.BRACECLOSE);
        typed.addAll(model.getKeyStack());
        Gson gson = new Gson();
        // The key stack makes a round trip through Gson, so the restored keys are new objects
        // rather than the CalcKeys constants. BACK, BRACECLOSE and EQUAL must still follow the
        // same rules on them.
        Stack<Key> restored = gson.fromJson(gson.toJson(typed), new TypeToken<Stack<Key>>() { }.getType());
        CalculatorModel again = model(1, 0);
        assertEquals("2×(3+4)", again.restoreKeys(restored));
        assertEquals("2×(3+4", again.pressKey(CalcKeys.BACK));
        assertEquals("2×(3+4)", again.pressKey(CalcKeys.BRACECLOSE));
        assertEquals("14", again.pressKey(CalcKeys.EQUAL));
    }

    @Test
    public void capitalAmounts() {
        // toChinese returns E1 for a number as long as 12345678901234567. It returns E2 for text
        // with two points or with the minus sign character.
        VoiceEngine engine = new VoiceEngine(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("壹拾贰元伍角", engine.toChinese("12.5"));
        assertEquals("壹佰元整", engine.toChinese("100"));
        assertEquals("壹万零壹元零角伍分", engine.toChinese("10001.05"));
        assertEquals("E1", engine.toChinese("12345678901234567"));
        assertEquals("E2", engine.toChinese("1.2.3"));
        assertEquals("E2", engine.toChinese("−5"));
    }

    @Test
    public void readOutUsesUnitsWithAiReadAndOneToneForTheOtherPackages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceEngine engine = new VoiceEngine(activity);
        // Sounds load asynchronously, so the test waits for loaded before clearing what the static
        // soundPool recorded.
        waitFor(() -> engine.loaded, 5000);
        shadowOf(VoiceEngine.soundPool).clearPlayed();
        // Reading text that starts with an open bracket plays no digit sound within 450 ms.
        engine.speak("(123");
        idleFor(450);
        assertFalse(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.num3));
        assertEquals("2E2h1", engine.formatScientific("2E21"));
        // With AIread_on at its default, 12345 is read with unit words, so R.raw.wan and
        // R.raw.qian are played.
        engine.speak("=12345");
        idleFor(5000);
        assertTrue(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.wan));
        assertTrue(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.qian));

        // With AIread_on off the same number is read digit by digit: num5 plays but wan does not.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("AIread_on", false).commit();
        shadowOf(VoiceEngine.soundPool).clearPlayed();
        engine.speak("=12345");
        idleFor(5000);
        assertFalse(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.wan));
        assertTrue(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.num5));

        // voice_pkg 1 selects a package that plays the single tock sound instead of digit sounds.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("voice_pkg", "1").commit();
        shadowOf(VoiceEngine.soundPool).clearPlayed();
        engine.speak("=12");
        idleFor(5000);
        assertTrue(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.tock));
        assertFalse(shadowOf(VoiceEngine.soundPool).wasResourcePlayed(R.raw.num1));
    }
}
