/*
 * Speaks calculator input and results by playing one short clip per character from a SoundPool,
 * stepping through a string on a Handler. The constructor starts EngineLoaderThread only while the
 * static pool is null; LoadedHandler then sets loaded, and speak() refuses to run before that.
 * speak() rewrites the text from the default SharedPreferences, resets index and posts SpeakTask,
 * which calls playNext() once per character, delayMs apart. formatScientific, encodeInteger and
 * encodeGroup turn a number into digits with single-letter unit markers that playNext maps to
 * clips; toChinese reuses them to write an amount in Chinese financial numerals.
 */
package app.calculator;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

public class VoiceEngine {
	Application application;
	/**
	 * Static, so one loaded pool and its ids serve every VoiceEngine in the process.
	 */
	public static SoundPool soundPool;
	/**
	 * As statics these ids start at 0, and playNext treats an id of 0 as a clip with nothing to
	 * play.
	 */
	static int soundDigit1, soundDigit2, soundDigit3, soundDigit4, soundDigit5,
			soundDigit6, soundDigit7, soundDigit8, soundDigit9, soundDigit0,
			soundPlus, soundMinus, soundMultiply, soundDivide, soundPoint,
			soundEqual, soundClear, soundDelete, soundNegative,
			soundPositive, soundSin, soundCos, soundTan,
			soundLog, soundAsin, soundAcos, soundAtan, soundE, soundPi,
			soundPercent, soundMultiplyPower, soundPower, soundRoot,
			soundZhao, soundYi, soundWan, soundQian, soundBai, soundShi,
			soundTock, soundDada;
	private int index = 0;
	private String text = "";
	private int speakCount = 0;
	/**
	 * Gap between characters in milliseconds, indexed by the voice_speed_pkg preference.
	 */
	private int[] speedTable = { 480, 400, 350 };// 从慢到快
	/**
	 * SoundPool playback rates indexed by voice_tune_pkg; speak() also divides delayMs by the
	 * chosen rate.
	 */
	private float[] tuneTable = { 0.7f, 1.0f, 1.3f };// 从低到高
	private int delayMs = 400;// 400ms
	private float playbackRate = 1.0f;
	private String voicePackage = "0";
	private Boolean aiReadOn = true;

	boolean loaded = false;
	private boolean warningShown = false;

	/**
	 * Bound to the Looper of the thread that builds the engine, so every playNext step runs on
	 * that thread.
	 */
	final Handler handler = new Handler();
	/**
	 * A single instance, so removeCallbacks(speakTask) cancels any pending step of an earlier
	 * utterance.
	 */
	Runnable speakTask = new SpeakTask(this);

	Handler loadedHandler = new LoadedHandler(this);

	public VoiceEngine(Activity context) {
		application = context.getApplication();
		if (soundPool == null) {
			loaded = false;

			// 在后台线程加载语音资源
			new EngineLoaderThread(this).start();
		} else {
			loaded = true;
		}
	}

	public void release() {
	}

	/**
	 * text must not be null. A new call cancels the pending step of the previous utterance and
	 * restarts from the first character of the rewritten text.
	 */
	public void speak(String text) {
		if (!loaded) {
			if (!warningShown) {
				Toast.makeText(application, "语音引擎尚未初始化完毕！",
						Toast.LENGTH_SHORT).show();
				warningShown = true;
			}
			return;
		}

		handler.removeCallbacks(speakTask);

		speakCount++;
		// 错误或非数值的结果只读等号
		if (text.contains("错误") || text.contains("Infinity")
				|| text.contains("NaN")) {
			text = "=";
		}
		// 读取用户语音设置
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(application);
		aiReadOn = sharedPref.getBoolean("AIread_on", true);			// 默认启用
		// A result such as "=12345.6" becomes "=1w2q3b4h5.6", which is read with the unit clips
		// between digits; a lone "=" has length 1 and is left alone.
		if (aiReadOn && text.startsWith("=") && text.length() > 1) {
			text = "=" + formatScientific(text.substring(1));
		}
		// 结果中的负号改读为“负”
		if (text.length() != 1) {
			// Only "−" (U+2212) becomes 'F'; an ASCII '-' still plays as minus.
			if (text.contains("−")) {
				text = text.replace("−", "F");
			}
		}

		voicePackage = sharedPref.getString("voice_pkg", "0");		// 默认语音包
		// Voice packages "1" and "2" replace the whole text with a single tone, so no digits are
		// spoken.
		if (voicePackage.equals("1")) {
			text = "#";													// 提示音
		} else if (voicePackage.equals("2")) {
			text = "@";
		}

		// 播放速度调整
		delayMs = speedTable[Integer.parseInt(sharedPref
				.getString("voice_speed_pkg", "1"))];					// 默认正常速度
		playbackRate = tuneTable[Integer.parseInt(sharedPref.getString(
				"voice_tune_pkg", "1"))];								// 默认正常音调
		// Speed "1" with tune "2" gives 400 / 1.3 ≈ 307.7, cast down to 307 ms; tune "0" gives 400
		// / 0.7, which becomes 571 ms.
		delayMs = (int) (delayMs / playbackRate);

		this.text = text;
		index = 0;

		handler.post(speakTask);
	}

	/**
	 * The next step is posted before the current clip plays, so the chain keeps running every
	 * delayMs until index passes the end; there the pending step is removed and the chain stops.
	 */
	final void playNext() {

		String s = text;
		if (index > s.length() - 1) {
			handler.removeCallbacks(speakTask);
			Log.d("tt", "removeCallbacks");
		} else {
			// 语音速度设置
			handler.postDelayed(speakTask, delayMs);
			int soundid = -1;
			switch (s.charAt(index)) {
			case '0':
				soundid = soundDigit0;
				break;
			case '1':
				soundid = soundDigit1;
				break;
			case '2':
				soundid = soundDigit2;
				break;
			case '3':
				soundid = soundDigit3;
				break;
			case '4':
				soundid = soundDigit4;
				break;
			case '5':
				soundid = soundDigit5;
				break;
			case '6':
				soundid = soundDigit6;
				break;
			case '7':
				soundid = soundDigit7;
				break;
			case '8':
				soundid = soundDigit8;
				break;
			case '9':
				soundid = soundDigit9;
				break;
			case '.':
				soundid = soundPoint;
				break;
			case '+':
				soundid = soundPlus;
				break;
			case '-':
				soundid = soundMinus;
				break;
			case '√':
				soundid = soundRoot;
				break;
			case '*':
				soundid = soundMultiply;
				break;
			case '/':
				soundid = soundDivide;
				break;
			case '=':
				soundid = soundEqual;
				break;
			case 'D':
				soundid = soundClear;
				break;
			case 'B':
				soundid = soundDelete;
				break;
			case 's':
				soundid = soundSin;
				break;
			case 'c':
				soundid = soundCos;
				break;
			case 't':
				soundid = soundTan;
				break;
			case 'l':
			case 'L':
				soundid = soundLog;
				break;
			case 'C':
				soundid = soundAcos;
				break;
			case 'S':
				soundid = soundAsin;
				break;
			case 'T':
				soundid = soundAtan;
				break;
			case 'P':
				soundid = soundPi;
				break;
			case 'e':
			case 'E':
				soundid = soundE;
				break;
			case 'f':
				soundid = soundPercent;
				break;
			case 'J':
				soundid = soundMultiplyPower;
				break;
			case '^':
				soundid = soundPower;
				break;
			case 'F':
				soundid = soundNegative;
				break;
			case 'Z':
				soundid = soundPositive;
				break;
			case 'z':
				soundid = soundZhao;
				break;
			case 'y':
				soundid = soundYi;
				break;
			case 'w':
				soundid = soundWan;
				break;
			case 'q':
				soundid = soundQian;
				break;
			case 'b':
				soundid = soundBai;
				break;
			case 'h':
				soundid = soundShi;
				break;
			case '#':
				soundid = soundTock;
				break;
			case '@':
				soundid = soundDada;
				break;
			default:
				break;
			}
			Log.d("tt", "resid=" + soundid);
			// 如果没有找到soundid 就接着找下一位
			if (soundid == -1) {
				// Characters with no clip take no time: the step just posted is cancelled, and the
				// next character is handled at once by recursion.
				handler.removeCallbacks(speakTask);
				index += 1;
				playNext();
			} else if (soundid != 0) {
				int streamID = soundPool.play(soundid, 1, 1, 0, 0,
						playbackRate);
				Log.d("tt", "streamID=" + streamID);
				index += 1;
			} else {
				// An id of 0 plays nothing, but the character's delay slot still passes.
				index += 1;
			}
		}
	}

	/**
	 * Returns "E2" when str holds anything but digits and '.', or more than one '.'. Returns "E1"
	 * when the integer part exceeds 16 digits. Otherwise each code from encodeInteger and the
	 * yuan, jiao and fen markers is mapped to a financial numeral or unit, and codes outside the
	 * switch, such as '−', are dropped.
	 */
	public String toChinese(String str) {
		String res = "";
		for (char ch : str.toCharArray()) {
			if ((ch < '0' || ch > '9') && ch != '.') {
				return "E2";
			}
		}
		if (str.indexOf('.') != str.lastIndexOf('.')) {
			return "E2";
		}

		String zs = str;
		String xs = "";
		if (str.contains(".")) {
			zs = str.substring(0, str.indexOf("."));
			xs = str.substring(str.indexOf(".") + 1);
		}
		if (zs.length() > 16)
			return "E1";
		// Only the first two decimals count, as jiao and fen: "12.5" gives "1h2Y5j", shown as
		// 壹拾贰元伍角. "7" and "7." both end with the 'Z' marker.
		String temp = encodeInteger(zs)+"Y";
		if (xs.equals("")) {
			temp += 'Z';
		} else {
			if (xs.length() > 0) {
				temp += xs.substring(0, 1) + 'j';
			}
			if (xs.length() > 1) {
				temp += xs.substring(1, 2) + 'f';
			}
		}
		// 开始解析
		for (char ch : temp.toCharArray()) {

			switch (ch) {
			case '1':
				res += "壹";
				break;
			case '2':
				res += "贰";
				break;
			case '3':
				res += "叁";
				break;
			case '4':
				res += "肆";
				break;
			case '5':
				res += "伍";
				break;
			case '6':
				res += "陆";
				break;
			case '7':
				res += "柒";
				break;
			case '8':
				res += "捌";
				break;
			case '9':
				res += "玖";
				break;
			case '0':
				res += "零";
				break;
			case 'Z':
				res += "整";
				break;
			case 'f':
				res += "分";
				break;
			case 'j':
				res += "角";
				break;
			case 'Y':
				res += "元";
				break;
			case 'b':
				res += "佰";
				break;
			case 'q':
				res += "仟";
				break;
			case 'w':
				res += "万";
				break;
			case 'h':
				res += "拾";
				break;
			case 'z':
				res += "兆";
				break;
			case 'y':
				res += "亿";
				break;
			default:
				break;
			}
		}
		return res;

	}

	/**
	 * Keeps the fraction digits as they are and encodes only the integer part and the exponent
	 * after "E": "1.5E12" gives "1.5E1h2".
	 */
	public String formatScientific(String data) {
		String mData = data;
		String miData = "";
		if (data.contains("E")) {
			mData = data.substring(0, data.indexOf("E"));
			miData = data.substring(data.indexOf("E") + 1);
		}

		String zs, xs = "";
		if (mData.contains(".")) {
			zs = mData.substring(0, mData.indexOf("."));
			xs = mData.substring(mData.indexOf(".") + 1);
		} else {
			zs = mData;
			xs = "";
		}
		String res;
		res = encodeInteger(zs);
		if (!xs.equals("")) {
			res += "." + xs;
		}

		if (!miData.equals("")) {
			res += "E" + encodeInteger(miData);
		}
		return res;
	}

	/**
	 * Splits the digits into groups of four from the right, with the leftmost group holding the
	 * remainder, and appends 'z', 'y' and 'w' after the fourth-, third- and second-from-last
	 * groups. "123456789" becomes 1|2345|6789 and then "1y2q3b4h5w6q7b8h9". A leading "−" is
	 * removed first and put back in front; an empty string gives "".
	 */
	private String encodeInteger(String str) {
		String sign="";
		if(str.startsWith("−")){
			str=str.substring(1);
			sign="−";
		}
		String[] zz;// 节
		int div = str.length() % 4;// 余数
		if (div % 4 == 0) {
			zz = new String[str.length() / 4];
		} else {
			zz = new String[str.length() / 4 + 1];
		}
		for (int i = 0; i < zz.length; i++) {
			if (div % 4 == 0) {
				zz[i] = str.substring(i * 4 + div, (i + 1) * 4 + div);// 4为分割段数
			} else {
				if (i == 0) {
					zz[0] = str.substring(0, div);
				} else {
					zz[i] = str.substring((i - 1) * 4 + div, i * 4 + div);
				}
			}
		}
		String res = "";
		for (int i = 0; i < zz.length; i++) {
			if (i == (zz.length - 4)) {
				res += encodeGroup(zz[i]) + "z";
			} else if (i == zz.length - 3) {
				res += encodeGroup(zz[i]) + "y";
			} else if (i == zz.length - 2) {
				res += encodeGroup(zz[i]) + "w";
			} else {
				res += encodeGroup(zz[i]);
			}
		}
		if(!sign.equals("")){
			res="−"+res;
		}
		return res;
	}

	/**
	 * Each non-zero digit is followed by 'q', 'b' or 'h' by its place. A zero is kept only when
	 * the next digit is non-zero, so a run of zeros is read once and trailing zeros vanish. "1005"
	 * gives "1q05", "0000" gives "" (so "10000" becomes "1w"), and a lone "0" stays "0".
	 */
	private String encodeGroup(String str) {
		String res = "";
		if (str.equals("0")) {
			res = "0";
		} else {
			for (int i = 0; i < str.length(); i++) {
				char temp = str.charAt(i);
				if (temp == '0') {
					if (i != str.length() - 1) {
						if (str.charAt(i + 1) != '0') {
							res += temp;
						}
					}
				} else {
					if (str.length() - i == 4) {
						res += temp + "q";
					} else if (str.length() - i == 3) {
						res += temp + "b";
					} else if (str.length() - i == 2) {
						res += temp + "h";
					} else if (str.length() - i == 1) {
						res += temp;
					}
				}
			}
		}
		return res;
	}

}
