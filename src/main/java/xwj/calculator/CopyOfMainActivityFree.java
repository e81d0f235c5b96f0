/*
 * Runs a calculator screen whose expression text lives in displayText and is mirrored into
 * answerEdit. Startup loads settings from SettingsStore, overlays the default shared preferences,
 * builds state, restores any saved bundle, then inflates the layout for the current skin and binds
 * every key to listener objects that receive this activity. appendInput inserts a key caption at
 * the cursor, replacing, dropping or collapsing input by fixed rules. Settings, About and the
 * welcome guide are started with request codes 1001 to 1003 and handled in onActivityResult.
 * onSaveInstanceState and onCreate share bundle keys, and onDestroy writes the display back to the
 * store.
 */
package xwj.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.waps.AppConnect;
import com.waps.MiniAdView;

import java.util.ArrayList;

/**
 * Most fields are package-private, so other classes in xwj.calculator that are handed this
 * activity, such as the listeners created in bindViews, can reach them directly.
 */
public class CopyOfMainActivityFree extends Activity {



	/****************************************************
	 * 
	 * GUI Components
	 * 
	 ****************************************************/

	private TextView lastAnswerText;
	/**
	 * Input type is set to 0 in bindViews, so text changes only through displayText and the
	 * on-screen keys; its cursor is where appendInput and paste insert.
	 */
	MyEditText answerEdit;
	ImageView skinButton;
	ImageView voiceButton;
	ImageView shakeButton;
	ImageView infoButton;
	LinearLayout keyboardLayout;
	LinearLayout functionLayout;
	/**
	 * Gets a SwitchClickListener in bindViews; it is the only layout given a click handler here.
	 */
	private RelativeLayout switchLayout;

	/****************************************************
	 * 
	 * 数字等显示
	 * 
	 ****************************************************/

	TextView num1Button;
	TextView num2Button;
	TextView num3Button;
	TextView num4Button;
	TextView num5Button;
	TextView num6Button;
	TextView num7Button;
	TextView num8Button;
	TextView num9Button;
	TextView num0Button;
	/**
	 * Looked up only when the screen is in portrait, so it is null in a landscape instance.
	 */
	TextView num00Button;
	/**
	 * Like the scientific keys below, this is looked up only in landscape and stays null in a
	 * portrait instance.
	 */
	TextView shiftButton;

	TextView plusButton;
	TextView minusButton;
	TextView multiplyButton;
	TextView divideButton;
	TextView pointButton;
	TextView equalButton;
	TextView clearButton;
	TextView backButton;
	TextView sqrtButton;
	TextView squareButton;
	TextView sinButton;
	TextView cosButton;
	TextView tanButton;
	TextView logButton;
	TextView leftParenButton; // Parentheses
	TextView rightParenButton;
	/**
	 * Shows angleModeNames at index settings.getAngleMode() and receives a ToggleClickListener.
	 */
	TextView degModeText; // Angle Display

	/****************************************************
	 * 
	 * 其它APP变量 Other Variables
	 * 
	 ****************************************************/

	CalcSettings settings = null; // 系统设置
	/**
	 * Set just before finish() on an explicit exit; onDestroy then kills the whole process instead
	 * of only ending the activity.
	 */
	Boolean exitRequested = false; // 退出程序
	/**
	 * Derived in initState from the configuration orientation; bindViews uses it to choose which
	 * optional keys to look up.
	 */
	Boolean landscape = false; // 竖屏 or 横屏
	NumberFormatter formatter = null; // 数字显示设置
	/**
	 * While true, the next digit, function, bracket or constant key replaces the display instead
	 * of extending it, unless the append-after-result setting is on. It is cleared on the next
	 * input and kept across recreation through the bundle.
	 */
	Boolean restartFlag = true; // 重新计算
	Boolean pendingResultFlag = false;
	Boolean historyOpenFlag = false;
	
	/**
	 * Reset to empty in initState and set to the restored display when a saved bundle is present.
	 */
	String previousDisplay;
	/**
	 * The current expression; answerEdit text is set from it, and paste, copy and amount
	 * conversion all read it.
	 */
	String displayText; // 当前界面显示文本
	/**
	 * showPendingResult copies it into lastAnswerText only when it is non-empty and differs from
	 * the label.
	 */
	String pendingResult; // 最后的计算结果
	/**
	 * Initial text for lastAnswerText; onSaveInstanceState saves the label's current text under
	 * this value's key, so it round-trips through rotation.
	 */
	private String lastResultText; // 最后的计算结果文本
	/**
	 * toChineseAmount returns "E1" or "E2" for failures and the converted text otherwise, as
	 * handled in onContextItemSelected.
	 */
	ChineseAmountConverter amountConverter; // 中文大写金额转换器

	/****************************************************
	 * 
	 * LISTVIEW 计算历史
	 * 
	 ****************************************************/
	ArrayList equationHistory;
	/**
	 * Starts hidden in bindViews; rows get a HistoryItemClickListener.
	 */
	ListView historyList;
	/**
	 * Built in bindViews over equationHistory, so replacing that list in onCreate must happen
	 * before bindViews runs.
	 */
	HistoryAdapter historyAdapter;

	/****************************************************
	 * Constant Declarations
	 ****************************************************/

	// 换肤XML文件
	private int[] layoutIds = new int[] { R.layout.android4, R.layout.m9,
			R.layout.black, R.layout.white, R.layout.boli, R.layout.wood };

	// 换肤背景
	int[][] skinDrawables = {
			{ R.drawable.android4_a, R.drawable.android4_b,
					R.drawable.android4_c, R.drawable.android4_b,
					R.drawable.android4_b },
			{ R.drawable.m9_b, R.drawable.m9_a, R.drawable.m9_e,
					R.drawable.m9_d, R.drawable.m9_c },
			{ R.drawable.black_b, R.drawable.black_a, R.drawable.black_e,
					R.drawable.black_a, R.drawable.black_a },
			{ R.drawable.white_a, R.drawable.white_a, R.drawable.white_e,
					R.drawable.white_a, R.drawable.white_a },
			{ R.drawable.boli_b, R.drawable.boli_c, R.drawable.boli_e,
					R.drawable.boli_a, R.drawable.boli_a },
			{ R.drawable.wood_b, R.drawable.wood_a, R.drawable.wood_e,
					R.drawable.wood_c, R.drawable.wood_c } };

	/**
	 * Same shape as skinDrawables: one row per skin in layoutIds order, five entries each, so a
	 * skin id must index both arrays.
	 */
	int[][] skinDarkDrawables = { { R.drawable.android4_a_d,
			R.drawable.android4_b_d, R.drawable.android4_c_d,
			R.drawable.android4_b_d, R.drawable.android4_b_d }, { R.drawable.m9_b_d, R.drawable.m9_a_d, R.drawable.m9_e_d,
					R.drawable.m9_d_d, R.drawable.m9_c_d }, {R.drawable.black_b_d, R.drawable.black_a_d, R.drawable.black_e_d,
							R.drawable.black_a_d, R.drawable.black_a_d}, 
							{ R.drawable.white_a_d, R.drawable.white_a_d, R.drawable.white_e_d,
							R.drawable.white_a_d, R.drawable.white_a_d },
							{ R.drawable.boli_b_d, R.drawable.boli_c_d, R.drawable.boli_e_d,
							R.drawable.boli_a_d, R.drawable.boli_a_d },
							{ R.drawable.wood_b_d, R.drawable.wood_a_d, R.drawable.wood_e_d,
							R.drawable.wood_c_d, R.drawable.wood_c_d } };

	// 广告文字颜色与背景颜色
	private int[][] skinPalette = {
			{ Color.argb(0xff, 0x23, 0xd9, 0xf7), Color.BLACK },
			{ Color.argb(155, 0x3e, 0x42, 0x3f), 0 },
			{ Color.argb(155, 0x43, 0x52, 0x5c), 0 },
			{ Color.argb(155, 0x44, 0x52, 0x5c), 0 },
			{ Color.argb(155, 0x02, 0x22, 0x13), 0 },
			{ Color.argb(155, 0xF9, 0xDC, 0xC8), 0 }};

	// 换肤屏幕颜色
	int[] themeColors = new int[] { Color.argb(255, 0x23, 0xd9, 0xf7),
			Color.WHITE, Color.WHITE, Color.argb(0xff, 0x42, 0x44, 0x4A),
			Color.WHITE, Color.argb(255, 0x3B, 0x1F, 0x0F) };

	// 精度
	private int[] precisionValues = new int[] { 8, 10, 15 };

	// 总长度
	int[] displayLimits = new int[] { 30, 40, 60 };

	// 角度显示text
	String[] angleModeNames = new String[] { "DEG", "RAD", "GRAD" };
	/**
	 * Parallel to angleModeNames by angle-mode index: 0 degrees, 1 radians, 2 gradians.
	 */
	String[] angleModeNamesCn = new String[] { "角度制", "弧度制", "百分度制" };

	//输入按钮方式
	private int appendInput(String caption) {
		
		// The method returns this as the caret position for the new text; the caller is expected
		// to apply it.
		int cursorPos;
		
		// After an error message any key replaces it whole, e.g. "错误" then "7" gives "7" with the
		// cursor at 1.
		if(displayText.equals("错误")){
			displayText = caption;
			restartFlag = false;
			cursorPos = caption.length();
		} else {
			// With append-after-result off and a fresh start pending, starting keys replace the
			// old result: display "12" plus "3" gives "3", returning 1. An operator or point is
			// not in the list, falls through and is inserted at the cursor, so "12" plus "+"
			// continues as "12+". restartFlag is cleared in both cases.
			if (!settings.isAppendAfterResult() && restartFlag) {
				restartFlag = false;
				if ((caption.equals("0")) || (caption.equals("1"))
						|| (caption.equals("2")) || (caption.equals("3"))
						|| (caption.equals("4")) || (caption.equals("5"))
						|| (caption.equals("6")) || (caption.equals("7"))
						|| (caption.equals("8")) || (caption.equals("9"))
						|| (caption.equals("sin")) || (caption.equals("cos"))
						|| (caption.equals("tan")) || (caption.equals("log"))
						|| (caption.equals("√")) || (caption.equals("("))
						|| (caption.equals(")")) || (caption.equals("asin"))
						|| (caption.equals("acos")) || (caption.equals("atan"))
						|| (caption.equals("ln")) || (caption.equals("e"))
						|| (caption.equals("π"))) {
					displayText = caption;
					return caption.length();
				}
			}
			// Assumes the edit field's selection is a valid index into displayText; substring
			// throws if the two are out of step.
			cursorPos = answerEdit.getSelectionStart();
			String lastDigit = "";
			// At cursor 0 lastDigit stays empty, so neither the operator-replace nor the
			// duplicate-point rule can match.
			if (cursorPos > 0)
				lastDigit = displayText.substring(cursorPos - 1, cursorPos);
			Log.d("tt", lastDigit);
			// Two arithmetic operators in a row collapse into the newer one: "5+" with the cursor
			// at 2 plus "×" gives "5×". The cursor stays at 2 because both are one character.
			if (((lastDigit.equals("+")) || (lastDigit.equals("−"))
					|| (lastDigit.equals("×")) || (lastDigit.equals("÷")))
					&& ((caption.equals("+")) || (caption.equals("−"))
							|| (caption.equals("×")) || (caption.equals("÷")))) {
				// 连续输入运算符时替换前一个运算符
				String lpart = displayText.substring(0, cursorPos - 1);
				String rpart = displayText.substring(cursorPos,
						displayText.length());
				displayText = lpart + caption + rpart;
			} else if (lastDigit.equals(".") && caption.equals(".")) {
				// 忽略重复的小数点
			} else if (((displayText.equals("0")) && ((caption.equals("0"))
					|| (caption.equals("1")) || (caption.equals("2"))
					|| (caption.equals("3")) || (caption.equals("4"))
					|| (caption.equals("5")) || (caption.equals("6"))
					|| (caption.equals("7")) || (caption.equals("8"))
					|| (caption.equals("9")) || (caption.equals("sin"))
					|| (caption.equals("cos")) || (caption.equals("tan"))
					|| (caption.equals("log")) || (caption.equals("√"))
					|| (caption.equals("(")) || (caption.equals(")"))
					|| (caption.equals("asin")) || (caption.equals("acos"))
					|| (caption.equals("atan")) || (caption.equals("ln"))
					|| (caption.equals("e")) || (caption.equals("π"))))) {
				// A lone "0" is replaced by a digit or function instead of being prefixed, e.g.
				// "0" plus "7" gives "7", cursor 1.
				displayText = caption;
				cursorPos = caption.length();
			} else if ((displayText.equals("0")) && (caption.equals("00"))) {
				// "00" on a lone zero would only add leading zeros, so the display stays "0".
				displayText = "0";
				cursorPos = 1;
			} else {
				// Plain insertion at the cursor: "12|34" plus "+" gives "12+34" with the cursor
				// moved from 2 to 3.
				String lpart = displayText.substring(0, cursorPos);
				String rpart = displayText.substring(cursorPos,
						displayText.length());
				displayText = lpart + caption + rpart;
				cursorPos += caption.length();
			}
		}
		// On the duplicate-point branch cursorPos is unchanged, so the caret stays where it was.
		return cursorPos;
	}

	// 加载设置参数
	private void loadPreferences() {
		// A null load means nothing has been stored yet, so defaults are built with display "0"
		// and firstRun true; onCreate then shows the welcome screen.
		settings = new SettingsStore().load(this);
		if (settings == null) // 初始化
		{
			settings = new CalcSettings();
			settings.setDisplay("0");
			settings.setSavedValue("0");
			settings.setFirstRun(true);
			settings.setSecondaryFlag(false);
			settings.setSavedText("");
		}

		// Preference values are reapplied on every load and override what the store held. List
		// preferences are stored as strings and parsed with Integer.parseInt, which throws
		// NumberFormatException on a non-numeric value.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Boolean voice_on = prefs.getBoolean("voice_on", true);
		Boolean shake_on = prefs.getBoolean("shake_on", true);
		Boolean AIread_on = prefs.getBoolean("AIread_on", true);
		String skin_pkg = prefs.getString("skin_pkg", "0");
		String voice_pkg = prefs.getString("voice_pkg", "0");
		Boolean save_on = prefs.getBoolean("save_on", true);
		int scale_pkg = Integer.parseInt(prefs.getString("scale_pkg", "1"));
		int shakeLevel_pkg = Integer.parseInt(prefs.getString("shakeLevel_pkg",
				"1"));
		Boolean saveLast_on = prefs.getBoolean("savelast_on", false);
		int valueMode_pkg = Integer
				.parseInt(prefs.getString("valueMode_pkg", "0"));
		Boolean exit_on = prefs.getBoolean("exit_on", true);

		settings.setVoiceOn(voice_on);
		settings.setShakeOn(shake_on);
		settings.setAiReadOn(AIread_on);
		// The skin id indexes layoutIds, skinDrawables, skinDarkDrawables, skinPalette and
		// themeColors, so it must stay within 0 to 5.
		settings.setSkinId(Integer.parseInt(skin_pkg));
		settings.setVoicePackage(Integer.parseInt(voice_pkg));
		settings.setSaveOn(save_on);
		// The scale indexes precisionValues in onActivityResult, so it must be 0, 1 or 2.
		settings.setScale(scale_pkg);
		settings.setShakeLevel(shakeLevel_pkg);
		settings.setSaveLastOn(saveLast_on);
		settings.setValueMode(valueMode_pkg);
		settings.setExitConfirm(exit_on);
	}

	/**
	 * Scales the font to the text length in portrait only (orientation 1); in landscape the size
	 * is left unchanged.
	 */
	private void fitTextSize(EditText editText) {
		final int FIT_LENGTH = 9;
		final int LIMIT = 20;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String ss = editText.getText().toString();
		if (getResources().getConfiguration().orientation == 1) {
			if (ss.length() <= FIT_LENGTH) {
				editText.setTextSize(51);
			} else {
				// The division is integer: 12 characters give 510/12 = 42. From 19 characters on
				// the result is 26 or less, e.g. 510/20 = 25, which is then raised to the 26
				// floor.
				float size = 510 / ((ss.length() <= LIMIT) ? ss.length() : LIMIT);
				editText.setTextSize(size < 26 ? 26 : size);
			}
		}
	}

	/**
	 * Checks that '(' and ')' occur equally often and that the first ')' does not come before the
	 * first '('. "(1+2)" passes and ")(" fails. A string with no brackets passes, because both
	 * indexOf calls return -1.
	 */
	final Boolean isBracketBalanced(String str) {
		Boolean balanced = true;
		char chars[] = str.toCharArray();
		int lcounter = 0;
		int rcounter = 0;
		for (char item : chars) {
			if (item == ')')
				rcounter++;
			else if (item == '(')
				lcounter++;
		}
		if (rcounter != lcounter)
			balanced = false;
		else if (str.indexOf(")") < str.indexOf("("))
			balanced = false;
		return balanced;
	}

	// 初始化变量
	private void initState() {
		// Must run after loadPreferences, because it reads and may default settings.getDisplay().
		amountConverter = new ChineseAmountConverter(this);
		formatter = new NumberFormatter();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (getResources().getConfiguration().orientation == 1) {
			landscape = false;
		} else {
			landscape = true;

		}
		if (settings.getDisplay() == null) {
			settings.setDisplay("0");
		}
		previousDisplay = "";
		pendingResult = "";
		lastResultText = "0";
		displayText = settings.getDisplay();
		// The 4 is only an initial capacity and places no limit on the history size.
		equationHistory = new ArrayList(4);
	}

	// 事件绑定
	private void bindViews() {
		// Runs after every setContentView, including the skin change from Settings, because
		// inflating a layout discards the old views. Each key gets its own click and touch
		// listener bound to this activity.
		skinButton = (ImageView) this.findViewById(R.id.skinButton);
		skinButton.setOnClickListener(new ToggleClickListener(this));
		voiceButton = (ImageView) this.findViewById(R.id.voiceButton);
		voiceButton.setOnClickListener(new ToggleClickListener(this));
		shakeButton = (ImageView) this.findViewById(R.id.shakeButton);
		shakeButton.setOnClickListener(new ToggleClickListener(this));
		infoButton = (ImageView) this.findViewById(R.id.iButton);
		infoButton.setOnClickListener(new ToggleClickListener(this));
		num1Button = (TextView) this.findViewById(R.id.bt_num1);
		num1Button.setOnClickListener(new KeyClickListener(this));
		num1Button.setOnTouchListener(new KeyTouchListener(this));
		num2Button = (TextView) this.findViewById(R.id.bt_num2);
		num2Button.setOnClickListener(new KeyClickListener(this));
		num2Button.setOnTouchListener(new KeyTouchListener(this));
		num3Button = (TextView) this.findViewById(R.id.bt_num3);
		num3Button.setOnClickListener(new KeyClickListener(this));
		num3Button.setOnTouchListener(new KeyTouchListener(this));
		num4Button = (TextView) this.findViewById(R.id.bt_num4);
		num4Button.setOnClickListener(new KeyClickListener(this));
		num4Button.setOnTouchListener(new KeyTouchListener(this));
		num5Button = (TextView) this.findViewById(R.id.bt_num5);
		num5Button.setOnClickListener(new KeyClickListener(this));
		num5Button.setOnTouchListener(new KeyTouchListener(this));
		num6Button = (TextView) this.findViewById(R.id.bt_num6);
		num6Button.setOnClickListener(new KeyClickListener(this));
		num6Button.setOnTouchListener(new KeyTouchListener(this));
		num7Button = (TextView) this.findViewById(R.id.bt_num7);
		num7Button.setOnClickListener(new KeyClickListener(this));
		num7Button.setOnTouchListener(new KeyTouchListener(this));
		num8Button = (TextView) this.findViewById(R.id.bt_num8);
		num8Button.setOnClickListener(new KeyClickListener(this));
		num8Button.setOnTouchListener(new KeyTouchListener(this));
		num9Button = (TextView) this.findViewById(R.id.bt_num9);
		num9Button.setOnClickListener(new KeyClickListener(this));
		num9Button.setOnTouchListener(new KeyTouchListener(this));
		num0Button = (TextView) this.findViewById(R.id.bt_num0);
		num0Button.setOnClickListener(new KeyClickListener(this));
		num0Button.setOnTouchListener(new KeyTouchListener(this));
		plusButton = (TextView) this.findViewById(R.id.bt_plus);
		plusButton.setOnClickListener(new KeyClickListener(this));
		plusButton.setOnTouchListener(new KeyTouchListener(this));
		minusButton = (TextView) this.findViewById(R.id.bt_minus);
		minusButton.setOnClickListener(new KeyClickListener(this));
		minusButton.setOnTouchListener(new KeyTouchListener(this));
		multiplyButton = (TextView) this.findViewById(R.id.bt_multiply);
		multiplyButton.setOnClickListener(new KeyClickListener(this));
		multiplyButton.setOnTouchListener(new KeyTouchListener(this));
		divideButton = (TextView) this.findViewById(R.id.bt_divide);
		divideButton.setOnClickListener(new KeyClickListener(this));
		divideButton.setOnTouchListener(new KeyTouchListener(this));
		pointButton = (TextView) this.findViewById(R.id.bt_point);
		pointButton.setOnClickListener(new KeyClickListener(this));
		pointButton.setOnTouchListener(new KeyTouchListener(this));
		equalButton = (TextView) this.findViewById(R.id.bt_equal);
		equalButton.setOnClickListener(new KeyClickListener(this));
		equalButton.setOnTouchListener(new KeyTouchListener(this));
		clearButton = (TextView) this.findViewById(R.id.bt_clear);
		clearButton.setOnClickListener(new KeyClickListener(this));
		clearButton.setOnTouchListener(new KeyTouchListener(this));
		backButton = (TextView) this.findViewById(R.id.bt_back);
		backButton.setOnClickListener(new KeyClickListener(this));
		backButton.setOnTouchListener(new KeyTouchListener(this));
		answerEdit = (MyEditText) this.findViewById(R.id.answer);
		 // Input type 0 suppresses the soft keyboard, so only the on-screen keys can enter text.
		 this.answerEdit.setInputType(0);
		answerEdit.setText(this.displayText);
		// Puts the cursor at the end so the next key appends unless the user moves it.
		answerEdit.setSelection(this.displayText.length());
		fitTextSize(answerEdit);
		// Long press opens the menu built in onCreateContextMenu.
		registerForContextMenu(answerEdit); // 上下文注册长按
		degModeText = (TextView) this.findViewById(R.id.TV_DEG);
		// getAngleMode() must be 0, 1 or 2 to index angleModeNames.
		degModeText.setText(angleModeNames[settings.getAngleMode()]);
		degModeText.setOnClickListener(new ToggleClickListener(this));
		lastAnswerText = (TextView) this.findViewById(R.id.last_answer);
		lastAnswerText.setText(lastResultText);
		// These keys are looked up only in landscape; code touching them in portrait meets null
		// fields.
		if (landscape == true) {
			sqrtButton = (TextView) this.findViewById(R.id.bt_genhao);
			sqrtButton.setOnClickListener(new KeyClickListener(this));
			sqrtButton.setOnTouchListener(new KeyTouchListener(this));
			squareButton = (TextView) this.findViewById(R.id.bt_chengfang);
			squareButton.setOnClickListener(new KeyClickListener(this));
			squareButton.setOnTouchListener(new KeyTouchListener(this));
			sinButton = (TextView) this.findViewById(R.id.bt_sin);
			sinButton.setOnClickListener(new KeyClickListener(this));
			sinButton.setOnTouchListener(new KeyTouchListener(this));
			cosButton = (TextView) this.findViewById(R.id.bt_cos);
			cosButton.setOnClickListener(new KeyClickListener(this));
			cosButton.setOnTouchListener(new KeyTouchListener(this));
			tanButton = (TextView) this.findViewById(R.id.bt_tan);
			tanButton.setOnClickListener(new KeyClickListener(this));
			tanButton.setOnTouchListener(new KeyTouchListener(this));
			logButton = (TextView) this.findViewById(R.id.bt_log);
			logButton.setOnClickListener(new KeyClickListener(this));
			logButton.setOnTouchListener(new KeyTouchListener(this));

			leftParenButton = (TextView) this.findViewById(R.id.bt_kuohu_l);
			leftParenButton.setOnClickListener(new KeyClickListener(this));
			leftParenButton.setOnTouchListener(new KeyTouchListener(this));
			rightParenButton = (TextView) this.findViewById(R.id.bt_kuohu_r);
			rightParenButton.setOnClickListener(new KeyClickListener(this));
			rightParenButton.setOnTouchListener(new KeyTouchListener(this));
			shiftButton = (TextView) this.findViewById(R.id.bt_shift);
			shiftButton.setOnClickListener(new KeyClickListener(this));
			shiftButton.setOnTouchListener(new KeyTouchListener(this));

		}
		if (landscape == false) {
			num00Button = (TextView) this.findViewById(R.id.bt_num00);
			num00Button.setOnClickListener(new KeyClickListener(this));
			num00Button.setOnTouchListener(new KeyTouchListener(this));
		}
		// 广告
		if (settings.isAdFree() == false) {
			// Column 1 of the skin's skinPalette row is the ad background and column 0 is the ad
			// text color.
			AppConnect.getInstance(this).setAdBackColor(
					skinPalette[settings.getSkinId()][1]); // 设置背景颜色
			AppConnect.getInstance(this).setAdForeColor(
					skinPalette[settings.getSkinId()][0]); // 设置文字颜色
			LinearLayout myAdLayout = (LinearLayout) findViewById(R.id.ad);
			new MiniAdView(this, myAdLayout).DisplayAd(10);
		}
		functionLayout = (LinearLayout) this
				.findViewById(R.id.functionLayout);
		keyboardLayout = (LinearLayout) this.findViewById(R.id.keyboardLayout);

		switchLayout = (RelativeLayout) findViewById(R.id.switchLayout);
		switchLayout.setOnClickListener(new SwitchClickListener(this));

		// Takes equationHistory by reference, so history entries added to that list reach this
		// adapter.
		historyAdapter = new HistoryAdapter(this, this, equationHistory);
		historyList = (ListView) findViewById(R.id.LV_HistoryList);
		historyList.setAdapter(historyAdapter);
		historyList.setVisibility(View.INVISIBLE);
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));

	}

	/**
	 * Reads voiceButton and shakeButton, so it must run after bindViews.
	 */
	final void refreshToggleIcons() {
		if (settings.isVoiceOn() == true)
			voiceButton.setImageResource(R.drawable.small_voice);
		else
			voiceButton.setImageResource(R.drawable.small_novoice);
		if (settings.isShakeOn() == true)
			shakeButton.setImageResource(R.drawable.small_shake);
		else
			shakeButton.setImageResource(R.drawable.small_noshake);
	}

	final void showPendingResult() {
		// The label is written only when there is a result and it differs from the label's text.
		if ((!pendingResult.equals("")) && (!pendingResult.equals(lastAnswerText.getText()))) {
			lastAnswerText.setText(pendingResult);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Welcome finished: firstRun is cleared and saved at once, so the next onCreate does not
		// start the welcome screen again.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			Log.d("tt", "欢迎界面返回");
			settings.setFirstRun(false);
			new SettingsStore().save(this, settings);
		}
		// Settings may change skin, precision or angle mode, so preferences are reloaded and the
		// formatter updated. The skin layout is then inflated again and rebound, since the old
		// views belong to the previous layout.
		if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			Log.d("tt", "设置界面返回");
			loadPreferences();
			Log.d("tt", "config(onActivityResult)=" + settings);
			// The scale selects 8, 10 or 15 from precisionValues.
			formatter.setPrecision(precisionValues[settings.getScale()]);
			formatter.setAngleMode(settings.getAngleMode());
			setContentView(layoutIds[settings.getSkinId()]);
			bindViews();
			refreshToggleIcons();
		}
		// Only preferences are reloaded here; the layout and formatter are left as they are.
		if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
			Log.d("tt", "设置界面返回");
			loadPreferences();
			Log.d("tt", "config(onActivityResult)=" + settings);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ClipboardManager cm = (ClipboardManager) this
				.getSystemService(CLIPBOARD_SERVICE);
		int selectionStart = 0;
		// Ids match onCreateContextMenu: 0 copy, 1 paste, 2 convert to Chinese capital amount.
		switch (item.getItemId()) {
		case 0:
			cm.setText(displayText);
			Toast.makeText(getApplicationContext(), "计算结果已复制到剪贴板",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// Pastes at the cursor: "12" with the cursor at 1 and "34" on the clipboard gives
			// "1342", with the cursor at 3. An empty clipboard leaves everything unchanged.
			selectionStart = answerEdit.getSelectionStart();
			String lpart = displayText.substring(0, selectionStart);
			String rpart = displayText
					.substring(selectionStart, displayText.length());
			CharSequence clipText = cm.getText();
			if (clipText == null) // 剪贴板为空
				break;
			String copytext = clipText.toString();
			displayText = lpart + copytext + rpart;
			answerEdit.setText(displayText);
			fitTextSize(answerEdit);
			answerEdit.setSelection(selectionStart + copytext.length());
			break;
		case 2:
			// Converts the whole display; "E1" gives an out-of-range dialog, "E2" a bad-value
			// dialog, and any other text is shown with a copy button.
			String msg = amountConverter.toChineseAmount(displayText);
			if (msg == "E1") {
				new AlertDialog.Builder(this)
						.setTitle("无法转换")
						.setIcon(R.drawable.ic_info)
						.setMessage("超出范围！")
						.setPositiveButton("好的", null).show();

			} else if (msg == "E2") {
				new AlertDialog.Builder(this)
						.setTitle("无法转换")
						.setIcon(R.drawable.ic_info)
						.setMessage("数值错误！")
						.setPositiveButton("好的", null).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("大写金额")
						.setIcon(R.drawable.ic_info)
						.setMessage(msg)
						.setPositiveButton("复制",
								new CopyAmountListener(this)).show();
		
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	// 创建时执行
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: loadPreferences before initState (which reads the stored display), and
		// the bundle restore before setContentView so the restored skin id picks the layout.
		super.onCreate(savedInstanceState);
		Log.d("tt", "onCreate");
		this.getWindow().setSoftInputMode(2|1);
		// Must be requested before setContentView, which Android rejects once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadPreferences();
		Log.d("tt", "config(onCreate)=" + settings);
		// The welcome screen starts asynchronously; onCreate goes on building the calculator, and
		// the 1001 result later clears firstRun.
		if (settings.isFirstRun()) {// 第一次加载界面
			Intent intent = new Intent();
			intent.setClass(this, WelcomeActivity.class);
			this.startActivityForResult(intent, 1001);
		}

		initState();
		// On recreation, such as rotation, bundle values override what was just loaded from
		// preferences for skin, voice, shake, AI-read, save and scale.
		if (savedInstanceState != null) {
			displayText = savedInstanceState.getString("display");
			previousDisplay = displayText;
			settings.setSkinId(savedInstanceState.getInt("skinId"));
			settings.setVoiceOn(savedInstanceState.getBoolean("voiceFlag"));
			settings.setShakeOn(savedInstanceState.getBoolean("shakeFlag"));
			settings.setAiReadOn(savedInstanceState.getBoolean("AIReadFlag"));
			settings.setSaveOn(savedInstanceState.getBoolean("saveFlag"));
			settings.setScale(savedInstanceState.getInt("scale"));
			restartFlag = savedInstanceState.getBoolean("restart");
			pendingResult = savedInstanceState.getString("lastresult");
			lastResultText = savedInstanceState.getString("lastresulttext");
			// Replaces the list made in initState before bindViews hands it to the adapter.
			equationHistory = savedInstanceState
					.getParcelableArrayList("equationlist");
		}
		setContentView(layoutIds[settings.getSkinId()]);
		bindViews();
		refreshToggleIcons();
		AppConnect.getInstance(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 0 to 2 are the cases switched on in onContextItemSelected.
		menu.add(0, 0, 0, "复制").setIcon(R.drawable.ic_copy);
		menu.add(0, 1, 1, "粘贴").setIcon(R.drawable.ic_paste);
		menu.add(0, 2, 2, "转为大写").setIcon(R.drawable.ic_fee);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 to 4 are the values tested in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 1, "退出").setIcon(R.drawable.ic_exit);
		menu.add(Menu.NONE, 2, 2, "设置").setIcon(
				R.drawable.ic_setting);
		menu.add(Menu.NONE, 3, 3, "关于").setIcon(R.drawable.ic_info);
		menu.add(Menu.NONE, 4, 4, "向导").setIcon(R.drawable.ic_more);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Log.d("tt", "onDestroy");
		// 保存显示结果
		if (settings.isSaveOn()) {
			settings.setDisplay((displayText == "") ? "0" : displayText);
		} else {
			settings.setDisplay("0");
		}
		new SettingsStore().save(this, settings);

		AppConnect.getInstance(this).finalize();
		super.onDestroy();
		// Reached only after an explicit exit; killing the process ends the app instead of leaving
		// it cached.
		if (exitRequested) {
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed here by returning true. With confirmation on, the dialog's
		// listeners decide; otherwise the app exits directly. Other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (settings.isExitConfirm() == true) {
				new AlertDialog.Builder(this)
						.setTitle("退出")
						.setMessage("确定退出吗？")
						.setNegativeButton("取消", new ExitCancelListener(this))
						.setPositiveButton("确定", new ExitConfirmListener(this))
						.show();
			} else {
				exitRequested = true;
				this.finish();
			}

		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 1 exits, 2 opens Settings (1002), 3 opens About (1003), 4 reopens the welcome guide with
		// isStart false. The guide is not started for a result, so the 1001 branch never runs for
		// it.
		if (item.getItemId() == 1) {
			exitRequested = true;
			finish();
		}
		if (item.getItemId() == 2) {
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			this.startActivityForResult(intent, 1002);
		}
		if (item.getItemId() == 3) {
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			this.startActivityForResult(intent, 1003);
		}
		if (item.getItemId() == 4) {
			Intent intent = new Intent();
			intent.putExtra("isStart", false);
			intent.setClass(this, WelcomeActivity.class);
			this.startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("tt", "onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("-----onSaveInstanceState");
		// Keys must match those read back in onCreate. "lastresulttext" stores the label's current
		// text rather than the lastResultText field.
		outState.putString("display", displayText);
		outState.putInt("skinId", settings.getSkinId());
		outState.putBoolean("voiceFlag", settings.isVoiceOn());
		outState.putBoolean("shakeFlag", settings.isShakeOn());
		outState.putBoolean("AIReadFlag", settings.isAiReadOn());
		outState.putBoolean("saveFlag", settings.isSaveOn());
		outState.putInt("scale", settings.getScale());
		outState.putBoolean("restart", restartFlag);
		outState.putString("lastresult", pendingResult);
		outState.putString("lastresulttext", lastAnswerText.getText()
				.toString());
		outState.putParcelableArrayList("equationlist", equationHistory);
		super.onSaveInstanceState(outState);
	}
}
