/*
 * Builds the settings screen from R.xml.setting and shows each stored choice as its preference
 * summary. List preferences store the chosen entry's index as a string, and onCreate turns that
 * index back into text through the matching string array; change listeners take over after that.
 * The skin entry opens a separate screen, and its result arrives in onActivityResult. On Back,
 * onKeyDown copies the stored values into the shared Config, saves it and finishes with RESULT_OK.
 */
package app.calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.KeyEvent;

import xwj.entity.Config;
import xwj.entity.MySkin;

/**
 * 设置页面
 */
public class SettingActivity extends PreferenceActivity {

	/**
	 * Display texts for the list preferences, loaded in onCreate; each stored value is an index
	 * into one of these arrays.
	 */
	String[] voiceList = null;
	String[] scaleList = null;
	String[] valueModeList = null;
	String[] shakeLevelList = null;
	String[] voiceSpeedList = null;
	String[] voiceTuneList = null;
	
	/**
	 * The skins screen (REQUEST_CODE) returns RESULT_OK with a "skinId" that MySkin.getSkin
	 * resolves. The summary and the stored "skin_pkg" are updated together so they agree. Other
	 * requests and result codes leave both untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			String skinId = data.getStringExtra("skinId");
			Log.d("tt", "skinId="+skinId);
			PreferenceManager pm = this.getPreferenceManager();
			Preference skinPf = pm.findPreference("skin_pkg");
			skinPf.setSummary(MySkin.getSkin(skinId).getSkinName());
			//persist the choice
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("skin_pkg", skinId+"");
			editor.commit();
		}
	}
	/**
	 * Only results returned for this request code update the skin summary and preference.
	 */
	final int REQUEST_CODE = 1001;
	/**
	 * Fallback skin id when "skin_pkg" has never been stored, used both when showing the summary
	 * and when copying settings into Config.
	 */
	private final String DEFAULT_SKIN = "light_blue";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The arrays must be loaded before the summaries below index into them.
		Resources res = getResources();
		voiceList = res.getStringArray(R.array.voice_list_preference);
		scaleList = res.getStringArray(R.array.scale_list_preference);
		valueModeList = res.getStringArray(R.array.valueMode_list_preference);
		shakeLevelList = res.getStringArray(R.array.shakeLevel_list_preference);
		voiceSpeedList = res.getStringArray(R.array.voice_speed_list_preference);
		voiceTuneList = res.getStringArray(R.array.voice_tune_list_preference);
		
		// Inflates the preference tree; every findPreference call below depends on keys declared
		// in that XML.
		addPreferencesFromResource(R.xml.setting);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		PreferenceManager pm = this.getPreferenceManager();
		
		//皮肤设置
		String skinId = sharedPref.getString("skin_pkg", DEFAULT_SKIN);
		Preference skinPf = pm.findPreference("skin_pkg");
		skinPf.setSummary(MySkin.getSkin(skinId).getSkinName());
		skinPf.setOnPreferenceClickListener(new SkinPreferenceListener(this));
		
		//朗读设置
		String voiceId = sharedPref.getString("voice_pkg", "0");
		ListPreference voicePf = (ListPreference) pm.findPreference("voice_pkg");
		// A stored "0" shows voiceList[0]; a stored index outside the array throws
		// ArrayIndexOutOfBoundsException.
		voicePf.setSummary(voiceList[Integer.parseInt(voiceId)]);
		SwitchPreference ai_read_switch = (SwitchPreference) pm.findPreference("AIread_on");
		// The AI-read switch is usable only with voice "0", and any other voice disables it;
		// AiReadPreferenceListener receives later voice changes.
		if(voiceId.equals("0"))
		{
			ai_read_switch.setEnabled(true);
		}
		else
		{
			ai_read_switch.setEnabled(false);
		}
		voicePf.setOnPreferenceChangeListener(new AiReadPreferenceListener(this));
		
		//数值精度
		String scale = sharedPref.getString("scale_pkg", "1");
		// These defaults match the ones in onKeyDown, so a never-set key shows the same choice
		// that is saved into Config.
		ListPreference scalePf = (ListPreference) pm.findPreference("scale_pkg");
		scalePf.setSummary(scaleList[Integer.parseInt(scale)]);
		scalePf.setOnPreferenceChangeListener(new ScaleSummaryListener(this));
		
		//数值模式
		String valueMode = sharedPref.getString("valueMode_pkg", "0");
		ListPreference valueModePf = (ListPreference) pm.findPreference("valueMode_pkg");
		valueModePf.setSummary(valueModeList[Integer.parseInt(valueMode)]);
		valueModePf.setOnPreferenceChangeListener(new ValueModeSummaryListener(this));
		
		//摇一摇 力度
		String shakeLevel = sharedPref.getString("shakeLevel_pkg", "1");
		ListPreference shakeLevelPf = (ListPreference) pm.findPreference("shakeLevel_pkg");
		shakeLevelPf.setSummary(shakeLevelList[Integer.parseInt(shakeLevel)]);
		shakeLevelPf.setOnPreferenceChangeListener(new ShakeLevelSummaryListener(this));
		
		//速读 语音 语速
		String voiceSpeed = sharedPref.getString("voice_speed_pkg", "1");
		// Voice speed and tune get summaries here but are not among the values onKeyDown copies
		// into Config.
		ListPreference voiceSpeedPf = (ListPreference) pm.findPreference("voice_speed_pkg");
		voiceSpeedPf.setSummary(voiceSpeedList[Integer.parseInt(voiceSpeed)]);
		voiceSpeedPf.setOnPreferenceChangeListener(new VoiceSpeedSummaryListener(this));
		
		//速读 语音 音调
		String voiceTune = sharedPref.getString("voice_tune_pkg", "1");
		ListPreference voiceTunePf = (ListPreference) pm.findPreference("voice_tune_pkg");
		voiceTunePf.setSummary(voiceTuneList[Integer.parseInt(voiceTune)]);
		voiceTunePf.setOnPreferenceChangeListener(new VoiceTuneSummaryListener(this));
		
		//更多
		PreferenceScreen morePf = (PreferenceScreen) pm.findPreference("more");
		morePf.setOnPreferenceClickListener(new MorePreferenceListener(this));
		
		PreferenceScreen payPf = (PreferenceScreen) pm.findPreference("pay");
		payPf.setOnPreferenceClickListener(new PayPreferenceListener(this));
		
		//关于
		PreferenceScreen aboutPf = (PreferenceScreen) pm.findPreference("about");
		aboutPf.setOnPreferenceClickListener(new AboutPreferenceListener(this));

		// A pay version removes the whole "payCate" category; otherwise the pay entry's summary
		// shows the price text from PaymentManager.
		if(MyGlobal.getInstance().loadConfig().isPayVersion()) {
			//已购买专业版，去除打赏入口
			PreferenceCategory cate = (PreferenceCategory) findPreference("payCate");
			getPreferenceScreen().removePreference(cate);
		} else {
			payPf.setSummary(new PaymentManager(this).getPriceText());
		}
	}


	/**
	 * Returning false leaves clicks to each preference's own listener and default handling.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back syncs the preference store into the in-memory Config before leaving, so the saved
		// Config reflects the latest choices.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Config config = MyGlobal.getInstance().loadConfig();
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			Boolean voiceon = sharedPref.getBoolean("voice_on", true);
			Boolean shake = sharedPref.getBoolean("shake_on", true);
			Boolean airead = sharedPref.getBoolean("AIread_on", true);
			String skinId = sharedPref.getString("skin_pkg", DEFAULT_SKIN);
			String voicePkg = sharedPref.getString("voice_pkg", "0");
			Boolean saveHistory = sharedPref.getBoolean("save_on", true);
			int scale = Integer.parseInt(sharedPref.getString("scale_pkg", "1"));  //设置 Setting 中的数值精度处理
			int shakelevel = Integer.parseInt(sharedPref.getString("shakeLevel_pkg", "1")); //设置 Setting 中的摇一摇灵敏度处理
			Boolean savelast = sharedPref.getBoolean("savelast_on", false); //设置 Setting 中的记忆最后一次计算的数值处理
			int valueMode = Integer.parseInt(sharedPref.getString("valueMode_pkg","0")); //设置 Setting 中的数值模式处理

			config.setVoice(voiceon);
			config.setShake(shake);
			config.setAIRead(airead);
			config.setSkinId(skinId);
			// voice_pkg is stored as text and converted to its index here.
			config.setVoiceId(Integer.parseInt(voicePkg));
			config.setSaveHistory(saveHistory);
			config.setScale(scale);
			config.setShakelevel(shakelevel);
			config.setSavelast(savelast);
			config.setValueMode(valueMode);
			MyGlobal.getInstance().saveConfig();

			// Finishes with RESULT_OK and no data.
			this.setResult(RESULT_OK);
			this.finish();
		}
    	// True for every key code, so no key, Back or otherwise, reaches the default handling.
    	return true;
	}
}
