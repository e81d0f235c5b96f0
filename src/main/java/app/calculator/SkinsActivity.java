/*
 * Lists the available skins in two tabs, flat and skeuomorphic, each a GridView backed by its own
 * SkinsAdapter and SkinItemClickListener. A RESULT_OK returned by a launched screen carries a skin
 * id, which is written into the shared Config and redraws both grids. On Back, that Config skin id
 * is returned to the caller and also stored under "skin_pkg" before finishing.
 */
package app.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import xwj.entity.Config;
import xwj.entity.MySkin;

/**
 * 皮肤列表
 * 
 */
public class SkinsActivity extends Activity {

	private GridView simpleGrid, skeumorphGrid;
	private SkinsAdapter simpleAdapter, skeumorphAdapter;
	List<MySkin> simpleSkins, skeumorphSkins;
	Config config = null;
	String currentSkinId;

	private TabHost tabHost;

	/**
	 * Tab contents are the two grid ids, so tab1 shows the flat grid and tab2 the skeuomorphic
	 * one.
	 */
	private void setupTabs() {
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("简约").setContent(R.id.gridview));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("仿真").setContent(R.id.gridview2));
	}

	/**
	 * Must run after setupTabs, since it styles the tab widget's existing children.
	 */
	private void styleTabs(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View v = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) v.findViewById(android.R.id.title);
			tv.setTextSize(14);
			tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}

	final int REQUEST_CODE = 1001;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any result with RESULT_OK and a "skinId" extra
		// changes the Config.
		if(resultCode == RESULT_OK)
		{
			String skinId = data.getStringExtra("skinId");
			Log.d("skinId", "skinId = "+skinId);
			config.setSkinId(skinId);
			simpleAdapter.notifyDataSetChanged();
			skeumorphAdapter.notifyDataSetChanged();
		}
	}


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("tt", "onCreate");
		this.setContentView(R.layout.skins);
		config = MyGlobal.getInstance().loadConfig();
		
        simpleGrid = (GridView) findViewById(R.id.gridview);  
        simpleSkins = MySkin.getAllSkins(MySkin.SkinStyle.Flat);
    	simpleAdapter = new SkinsAdapter(this, this, simpleSkins);
        simpleGrid.setAdapter(simpleAdapter);
        simpleGrid.setOnItemClickListener(new SkinItemClickListener(this));
        
        skeumorphGrid = (GridView) findViewById(R.id.gridview2);
        skeumorphSkins = MySkin.getAllSkins(MySkin.SkinStyle.Skeumorphism);
        skeumorphAdapter = new SkinsAdapter(this, this, skeumorphSkins);
        skeumorphGrid.setAdapter(skeumorphAdapter);
        skeumorphGrid.setOnItemClickListener(new SkinItemClickListener(this));
        
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() must come before addTab when the TabHost is found by id rather than supplied by
		// a TabActivity.
		tabHost.setup();
		setupTabs();
		styleTabs(tabHost);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			intent.putExtra("skinId", config.getSkinId());
			setResult(RESULT_OK, intent);

			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			// The preference is written before finishing, so the settings screen reads the same
			// skin id that Config holds.
			sharedPref.edit().putString("skin_pkg", config.getSkinId()).apply();

			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
