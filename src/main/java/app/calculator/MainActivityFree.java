/*
 * Hosts the calculator. It loads the shared Config, builds the screen, function bar, keyboard and
 * history fragments around one CalculatorModel, and receives their callbacks through the
 * interfaces it implements. Key presses go to the model, and the answer it returns is pushed to
 * the screen fragment. The settings and skin screens report back through onActivityResult, which
 * recreates the activity so the new layout takes effect. The accelerometer is registered between
 * onResume and onPause, and onPause saves the current result and key stack into Config.
 */
package app.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.Stack;

import xwj.entity.CalcKeys;
import xwj.entity.Config;
import xwj.entity.MySkin;

/**
 * 主界面：显示区、广告条、功能条和键盘，抽屉里是历史记录
 */
public class MainActivityFree extends Activity implements KeyboardActionListener, KeyboardLongPressListener,
		FuncBarMenuListener, MenuActionCallback, HistoryItemCallback, ExitCallback, SensorEventListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult reacts only to the welcome,
	 * setting and skin codes, so the about screen's result is ignored.
	 */
	private static final int REQUEST_WELCOME = 1000;
	private static final int REQUEST_SKIN = 1001;
	private static final int REQUEST_SETTING = 1002;
	private static final int REQUEST_ABOUT = 1003;

	/**
	 * Acceleration (m/s², gravity included) a shake must exceed, by shake level: light, medium, hard.
	 */
	private static final float[] shakeThresholds = {14f, 19f, 25f};

	/**
	 * The key of each KeyboardAction, in the enum's order.
	 */
	private static final CalcKeys.Key[] actionKeys = {CalcKeys.CLEAR, CalcKeys.BACK, CalcKeys.Num1,
			CalcKeys.Num2, CalcKeys.Num3, CalcKeys.Num4, CalcKeys.Num5, CalcKeys.Num6, CalcKeys.Num7,
			CalcKeys.Num8, CalcKeys.Num9, CalcKeys.Num0, CalcKeys.Num00, CalcKeys.POINT, CalcKeys.PLUS,
			CalcKeys.MINUS, CalcKeys.MUTIPLY, CalcKeys.DIVIVE, CalcKeys.EQUAL, CalcKeys.SHIFT,
			CalcKeys.SQUAREROOT, CalcKeys.POWER, CalcKeys.BRACEOPEN, CalcKeys.BRACECLOSE, CalcKeys.SIN,
			CalcKeys.COS, CalcKeys.TAN, CalcKeys.LOG, CalcKeys.PI, CalcKeys.E, CalcKeys.PERCENT,
			CalcKeys.FACTORIAL, CalcKeys.ASIN, CalcKeys.ACOS, CalcKeys.ATAN, CalcKeys.LN, CalcKeys.NEGATIVE};

	/**
	 * The same instance that MyGlobal hands out everywhere, so calling saveConfig after a change
	 * here persists that change.
	 */
	Config config;
	CalculatorModel calculator;
	VoiceEngine speaker;
	CalculatorScreenFragment screenFragment;
	KeyboardFragment keyboardFragment;
	HistoryFragment historyFragment;
	/**
	 * True while the history drawer is open.
	 */
	boolean drawerOpen = false;

	private DrawerLayout drawer;
	private SensorManager sensorManager;
	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Config is loaded first because the orientation, skin, layout, ad and welcome choices
		// below all read it.
		config = MyGlobal.getInstance().loadConfig();
		applyOrientation();
		MySkin skin = MySkin.getSkin(config.getSkinId());
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// A zero land layout id means the skin has none, so landscape falls back to
		// activity_drawer, as portrait always does.
		setContentView(landscape && skin.getLandResId() != 0 ? skin.getLandResId() : R.layout.activity_drawer);
		drawer = (DrawerLayout) findViewById(R.id.drawer);
		if (skin.getRootBgResId() != 0) {
			drawer.setBackgroundResource(skin.getRootBgResId());
		}
		findViewById(R.id.ad).setBackgroundColor(getResources().getColor(skin.getMiniAdBgColor()));

		// The model is seeded with the saved history, and the fragments are built from its result
		// and equations, so it must exist before they do.
		calculator = new CalculatorModel(config, HistoryStorage.loadHistory(this));
		screenFragment = CalculatorScreenFragment.newInstance(calculator.getResult());
		keyboardFragment = new KeyboardFragment();
		historyFragment = new HistoryFragment(calculator.getEquations());
		getFragmentManager().beginTransaction().replace(R.id.screen, screenFragment)
				.replace(R.id.func_bar, new FuncBarFragment()).replace(R.id.keyboard, keyboardFragment)
				.replace(R.id.history, historyFragment).commit();
		drawer.setDrawerListener(new MainDrawerListener(this));
		speaker = new VoiceEngine(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Free builds set up ads in a posted runnable that runs after onCreate returns, unless
		// enableHideAD is true. Paid builds check their licence instead.
		if (!config.isPayVersion()) {
			if (!config.enableHideAD()) {
				new Handler().post(new AdSetupRunnable(this));
			}
		} else {
			new LicenseChecker(this).verifyLicense();
		}
		try {
			// If the package lookup fails, versionCode stays 0 and the welcome check below uses
			// that value.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (config.getShowWelcome(versionCode)) {
			startActivityForResult(new Intent(this, WelcomeActivity.class), REQUEST_WELCOME);
		}
	}

	private void applyOrientation() {
		if (config.getOrientation() == Config.Orientation.LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (config.getOrientation() == Config.Orientation.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The welcome screen counts only when accepted. Settings apply only on RESULT_OK, with
		// config pushed into the model before recreate rebuilds the screen. The skin screen
		// triggers recreate whatever its result.
		if (requestCode == REQUEST_WELCOME && resultCode == RESULT_OK) {
			config.setSplishVerCode(versionCode);
			MyGlobal.getInstance().saveConfig();
		} else if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {
			calculator.setConfig(config);
			recreate();
		} else if (requestCode == REQUEST_SKIN) {
			recreate();
		}
	}

	@Override
	public void onKeyboardAction(KeyboardAction action) {
		// Relies on actionKeys matching KeyboardAction's ordinals one to one; an ordinal beyond
		// the array's 37 entries throws ArrayIndexOutOfBoundsException.
		CalcKeys.Key key = actionKeys[action.ordinal()];
		screenFragment.setAnswer(calculator.pressKey(key));
		// On equals the voice reads the new result rather than the key, and the history view and
		// file are refreshed from the model.
		if (key == CalcKeys.EQUAL) {
			if (config.getVoice()) {
				speaker.speak("=" + calculator.getResult());
			}
			historyFragment.setEquations(calculator.getEquations());
			if (config.getSaveHistory()) {
				HistoryStorage.saveHistory(this, calculator.getEquations());
			}
		} else if (config.getVoice() && key.SPEAK != null) {
			speaker.speak(key.SPEAK);
		}
	}

	@Override
	public void onKeyboardLongPress(KeyboardAction action) {
		// Only a long press on back has an effect, and it calls backspace with BACK rather than
		// pressKey.
		if (action == KeyboardAction.BackClick) {
			screenFragment.setAnswer(calculator.backspace(CalcKeys.BACK));
		}
	}

	@Override
	public void onFuncEvent(FuncKeyEvent event) {
		switch (event) {
			// applyOrientation only reads Config, so the lock state must already be stored there
			// when this event arrives; the config is then saved.
			case OrientationLock:
			case OrientationUnlock:
				applyOrientation();
				MyGlobal.getInstance().saveConfig();
				break;
			case VoiceOn:
			case VoiceOff:
				MyGlobal.getInstance().saveConfig();
				break;
			case Undo:
			case Redo:
				// Undo and redo failures appear as a toast with the exception message, and the
				// screen keeps its previous answer in that case.
				try {
					if (event == FuncKeyEvent.Undo) {
						calculator.undo();
					} else {
						calculator.redo();
					}
					screenFragment.setAnswer(calculator.getResult());
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case OpenHistory:
				drawer.openDrawer(Gravity.LEFT);
				break;
			case OpenSetting:
				startActivityForResult(new Intent(this, SettingActivity.class), REQUEST_SETTING);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResult(MenuAction action) {
		switch (action) {
			case About:
				startActivityForResult(new Intent(this, AboutActivity.class), REQUEST_ABOUT);
				break;
			case Pay:
				new PaymentManager(this).startPay();
				break;
			case ClearHistory:
				new AlertDialog.Builder(this).setTitle("提示").setMessage("确定清空全部历史记录吗？")
						.setPositiveButton("确定", new SaveHistoryListener(this))
						.setNegativeButton("取消", new DialogCancelListener(this)).show();
				break;
			case Skin:
				startActivityForResult(new Intent(this, SkinsActivity.class), REQUEST_SKIN);
				break;
			case BackTop:
				historyFragment.scrollToTop();
				break;
		}
	}

	@Override
	public void onResult(HistoryItemEvent event) {
		// The event's key stack replaces the model's input, and the drawer closes so that the
		// restored answer is visible.
		screenFragment.setAnswer(calculator.restoreKeys(event.keyStack));
		drawer.closeDrawers();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open history drawer; only when the drawer is already closed does it
		// reach ExitDialogManager.
		if (drawer.isDrawerOpen(Gravity.LEFT)) {
			drawer.closeDrawers();
		} else {
			ExitDialogManager.getInstance().show(this);
		}
	}

	@Override
	public void onCountdownEnd() {
		finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 0, 1 and 2 are the cases onContextItemSelected switches on, so the two methods
		// must stay in step.
		menu.add(0, 0, 0, "复制");
		menu.add(0, 1, 1, "粘贴");
		menu.add(0, 2, 2, "转为大写");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		String result = calculator.getResult();
		switch (item.getItemId()) {
			case 0:
				clipboard.setText(result);
				Toast.makeText(this, "计算结果已复制到剪贴板", Toast.LENGTH_SHORT).show();
				return true;
			case 1:
				CharSequence text = clipboard.getText();
				if (text == null || text.length() == 0) {
					return true;
				}
				// split("") yields one string per character, so "12.5" gives 1, 2, . and 5. A null
				// anywhere in the returned stack marks the text as not a number.
				Stack<CalcKeys.Key> keys = CalcKeys.Num0.getKeyStackByChars(text.toString().split(""));
				if (keys.contains(null)) {
					Toast.makeText(this, "剪贴板内容不是可计算的数值", Toast.LENGTH_SHORT).show();
				} else {
					screenFragment.setAnswer(calculator.restoreKeys(keys));
				}
				return true;
			case 2:
				String amount = speaker.toChinese(result);
				// toChinese signals failure with the codes E1, shown as out of range, and E2,
				// shown as a value error; any other string is the converted amount.
				if (amount.equals("E1")) {
					new AlertDialog.Builder(this).setTitle("无法转换").setMessage("超出范围！")
							.setPositiveButton("好的", null).show();
				} else if (amount.equals("E2")) {
					new AlertDialog.Builder(this).setTitle("无法转换").setMessage("数值错误！")
							.setPositiveButton("好的", null).show();
				} else {
					new AlertDialog.Builder(this).setTitle("大写金额").setMessage(amount)
							.setPositiveButton("复制", new ClipboardCopyListener(this, result))
							.setNegativeButton("取消", new DialogCancelListener(this)).show();
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Devices without an accelerometer get no shake-to-clear; onPause unregisters the listener
		// either way.
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		// The result and key stack are written into Config and saved on every pause, so the last
		// input is stored before the activity can be killed.
		config.setResult(calculator.getResult());
		config.setResultKeyStack(calculator.getKeyStack());
		MyGlobal.getInstance().saveConfig();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The magnitude includes gravity, about 9.8 at rest. At shake level 1 the bar is 19: a
		// reading of 10, 12, 8 gives about 17.5 and is ignored, while 12, 14, 6 gives about 19.4
		// and clears. The level must be 0 to 2.
		if (config.getShake() && Math.sqrt(x * x + y * y + z * z) > shakeThresholds[config.getShakelevel()]) {
			onKeyboardAction(KeyboardAction.ClearClick);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
