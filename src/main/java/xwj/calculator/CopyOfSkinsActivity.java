/*
 * Shows a grid of calculator skins, builds each entry by pairing a skin name from the string array
 * with the preview drawable at the same index, and highlights the current skin. Pressing Back
 * returns the chosen skin id to the settings screen. On each resume it asks AppConnect for the
 * user's point total, passing this activity as the notifier, and blocks the screen with a progress
 * dialog. The success and failure callbacks store the result and post a message, coded by
 * pendingAction, to the handler. selectedSkinId comes from the intent or saved state and is
 * reported back.
 */
package xwj.calculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;

import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import java.util.ArrayList;

public class CopyOfSkinsActivity extends Activity implements UpdatePointsNotifier{
	ArrayList skins;
	SkinGridAdapter adapter;
	private GridView gridView;
	private String[] skinNames = null;
	/**
	 * Indexed in step with skinNames, so it needs at least as many entries as there are skin names
	 * or the loop in onCreate throws.
	 */
	private int skinPreviews[] = {R.drawable.skin_preview_android4,R.drawable.skin_preview_m9,
			R.drawable.skin_preview_black,R.drawable.skin_preview_white,R.drawable.skin_preview_iphone,
			R.drawable.skin_preview_wood};
	int selectedSkinId = 0;
	int pendingSkinId = 0;
	CalcSettings preferences = null;
	int points = 0;
	ProgressDialog progressDialog = null;
	/**
	 * Picks the handler message code: 0 on success and 2 on failure while fetching, 1 and 3 while
	 * consuming.
	 */
	int pendingAction = 0;	//0:pending getpoints,1:pening comsumepoints

	private Handler handler = new SkinHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.skins);
		preferences = CalcSettings.getInstance(this);
		Log.d("tt","onCreate");
		gridView = (GridView) findViewById(R.id.gridview);
		skins = new ArrayList();
		skinNames = getResources().getStringArray(R.array.skin_list_preference);
		for(int i=0;i<skinNames.length;i++){
			MySkin skin = new MySkin();
			skin.setId(i);
			skin.setName(skinNames[i]);
			skin.setPreviewResId(skinPreviews[i]);			
			skin.setSelected(false);
			skins.add(skin);
		}
		
		// The extra arrives as a string and must parse to a valid index into skins; saved state
		// overrides it so the choice survives recreation.
		selectedSkinId = Integer.parseInt(getIntent().getStringExtra("skinValue"));
		if (savedInstanceState != null) {
			selectedSkinId = savedInstanceState.getInt("selectedSkinId");
		}
		((MySkin)skins.get(selectedSkinId)).setSelected(true);
		
		adapter = new SkinGridAdapter(this,this,skins);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SkinItemClickListener(this));
		selectSkin(selectedSkinId);
	} 
	
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
        // Back finishes with RESULT_OK and puts the current selection under "skinid" for the
        // caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent=new Intent();
			intent.setClass(this, xwj.calculator.SettingActivity.class);
        	intent.putExtra("skinid", selectedSkinId);
	    	setResult(RESULT_OK, intent);
	    	finish();
        }   
     // Back is handled here; other keys get their default handling.
     return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	} 
	
	// unlocked skins are stored as a comma-separated list
	private Boolean isSkinUnlocked(String skinName){
		// A null list means nothing is unlocked; matching is exact, so "black,wood" unlocks "wood"
		// but not "woo".
		if(preferences.getUnlockedSkins()!=null){
			String[] unlockedSkins =  preferences.getUnlockedSkins().split(",");
			for(String unlockedSkin:unlockedSkins){
				if(unlockedSkin.equals(skinName)){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppConnect.getInstance(this).getPoints(this);//获取用户当前积分数
		pendingAction = 0;
		// Not cancelable, so the user waits for the points callback.
		progressDialog = ProgressDialog.show(this, "提示", "请稍后...", true); 
		progressDialog.setCancelable(false);
		Log.d("tt","resume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedSkinId", selectedSkinId);
	}

	public void selectSkin(int skinId){
		// Because each skin's id equals its index, at most one skin ends up selected; an unknown
		// id clears them all.
		for(int i=0;i<skins.size();i++){
			MySkin skin = (MySkin) skins.get(i);
			if(skin.getId() == skinId){
				skin.setSelected(true);
			}else {
				skin.setSelected(false);
			}
		}
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.d("tt","arg0="+currencyName);
		Log.d("tt","arg1="+pointTotal);
		this.points = pointTotal;
		Message message = new Message();
		// Message.what defaults to 0, so any other pendingAction is sent as a fetch success.
		if(pendingAction == 0){
			message.what = 0;
		}else if(pendingAction ==1){
			message.what = 1;
		}
		// The handler was made with the activity, so the result is dealt with on its main looper.
		handler.sendMessage(message);	
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		Log.d("tt","getUpdatePointsFailed="+error);
		Message message = new Message();
		if(pendingAction == 0){
			message.what = 2;
		}else if(pendingAction ==1){
			message.what = 3;
		}
		handler.sendMessage(message);
	}
}
