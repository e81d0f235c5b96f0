/*
 * Keeps one Config for the whole app. loadConfig parses it from the file once with Gson, or builds
 * defaults, and saveConfig writes that same object back. The result is that every screen edits one
 * shared instance.
 */
package app.calculator;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xwj.entity.Config;
import xwj.entity.MySkin;
import xwj.util.FileStorage;

/**
 * The application: holds the one shared Config, read from Config.FILENAME on first use.
 */
public class MyGlobal extends Application {

	private static MyGlobal instance;

	private Config config = null;

	/**
	 * Holds the Application set in onCreate and is null before that has run.
	 */
	public static MyGlobal getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public Config loadConfig() {
		if (config == null) {
			String json = new FileStorage().readFile(this, Config.FILENAME);
			// A missing file and text that Gson parses to null both end in the defaults below.
			if (json != null) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				config = gson.fromJson(json, Config.class);
			}
			if (config == null) {
				config = new Config();
				config.setVoice(true);
				config.setShake(true);
				config.setAIRead(true);
				config.setSkinId(MySkin.defaultSkinId);
				config.setScale(1);
				config.setShakelevel(1);
				config.setValueMode(0);
				config.setSaveHistory(true);
				config.setSavelast(false);
				config.setOrientation(Config.Orientation.AUTO);
				// The active skins list the default skin first, then the free skins.
				List<String> skins = new ArrayList<>(Arrays.asList(MySkin.freeSkinIds));
				skins.add(0, MySkin.defaultSkinId);
				config.setActivedSkins(skins);
			}
		}
		return config;
	}

	public void saveConfig() {
		// saveConfig stores Config's toString, so that text must be JSON that loadConfig's Gson
		// can read back.
		new FileStorage().writeFile(this, Config.FILENAME, loadConfig().toString());
	}
}
