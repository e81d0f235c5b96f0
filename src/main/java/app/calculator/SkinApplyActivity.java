/*
 * Previews one skin, chosen by the "skinId" intent extra, on pages of a ViewFlipper that the user
 * swipes through, with one dot per page in an indicator row. The apply label shows whether the
 * skin is in use, already activated or still costs points, and only the latter two get a click
 * listener. Points lookups answer through StringCallback, and each answer becomes a Message for
 * SkinApplyHandler, with updateState choosing which code is sent. Back returns the Config's
 * current skin id to the caller.
 */
package app.calculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import calculator.ads.StringCallback;
import xwj.entity.Config;
import xwj.entity.MySkin;

public class SkinApplyActivity extends Activity implements GestureDetector.OnGestureListener, StringCallback{

	private ViewFlipper flipper;
	private GestureDetector gestureDetector;
	
	private LinearLayout indicatorLayout;
	private int currentPage = 0;
	/**
	 * 决定积分回调发送哪一组消息
	 */
	int updateState = 0;
	
	/**
	 * 标识皮肤是否已激活
	 */
	boolean activated;
	String skinId;
	TextView applyView;
	Config config;
	
    /**
     * Fills the dot at index and outlines all others; index is a page number from 0 to one less
     * than the dot count.
     */
    private void updateIndicator(int index)
    {
    	for(int i=0;i<indicatorLayout.getChildCount();i++)
    	{
    		View view = indicatorLayout.getChildAt(i);
    		if(i==index)
        		view.setBackgroundResource(R.drawable.indicator_point_shape_circle_fill);
        	else
        		view.setBackgroundResource(R.drawable.indicator_point_shape_circle_border);
    	}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置皮肤
		Intent intent = this.getIntent();
		skinId = intent.getStringExtra("skinId");
		Log.d("curSkinId", "curSkinId="+skinId);
		// The layout itself comes from the skin, so the flipper and indicator ids below must exist
		// in every skin's apply layout.
		this.setContentView(MySkin.getSkin(skinId).getSkinApplyResId());
		
		config = MyGlobal.getInstance().loadConfig();
		gestureDetector = new GestureDetector(this,this);
		
		
		flipper = (ViewFlipper)this.findViewById(R.id.flipper);
		indicatorLayout = (LinearLayout)this.findViewById(R.id.LL_indicator);
		
		// One dot per flipper page, so dot i always matches page i.
		for(int i=0;i<flipper.getChildCount();i++)
		{
			LinearLayout point = new LinearLayout(this);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	layoutParams.setMargins(2, 2, 2, 2);
        	point.setLayoutParams(layoutParams);
        	
        	point.setBackgroundResource(R.drawable.indicator_point_shape_circle_border);
        	indicatorLayout.addView(point);
		}
        updateIndicator(0);
        
        TextView skinName = (TextView)this.findViewById(R.id.TV_Name);
        skinName.setText(MySkin.getSkin(skinId).getSkinName());
        
        // Replaces the field default of 100 with this skin's points cost.
        price = MySkin.getSkin(skinId).getPoints();
        
        applyView = (TextView)this.findViewById(R.id.TV_Apply);
        
        // The skin already in use gets no click listener, so tapping its label does nothing.
        if(skinId.equals(config.getSkinId()))
        {
        	applyView.setText("正在使用");
        }
        else
        {
        	activated = MySkin.isActivedSkin(skinId);
            if(activated)
            {			
            	applyView.setText("使用皮肤");
            }
            else
            {
            	applyView.setText(price + "虾币");
            }
            applyView.setOnClickListener(new SkinApplyClickListener(this));
        }
        
        
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, SkinsActivity.class);
			intent.putExtra("skinId", config.getSkinId());
			setResult(RESULT_OK, intent);
			
			finish();
		}
		// Back is consumed after finishing; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * The callbacks below send their results here as messages instead of changing views directly.
	 */
	private Handler handler = new SkinApplyHandler(this);
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		float velocityY) {
	// A horizontal move of more than 10 pixels counts as a swipe: a start x of 300 and an end x of
	// 200 moves to the next page unless it is already on the last one.
	if (e1.getX() > e2.getX() + 10) {
		if (currentPage < flipper.getChildCount() - 1) {
			// 从右侧滑入，左侧滑出
			flipper.setInAnimation(getApplicationContext(), R.anim.push_left_in);
			flipper.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
			flipper.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
			flipper.setFlipInterval(1000);
			flipper.showNext();
			currentPage++;
			updateIndicator(currentPage);
		}
	} else if (e1.getX() + 10 < e2.getX()) {
		if (currentPage > 0) {
			// 从左侧滑入，右侧滑出
			flipper.setInAnimation(getApplicationContext(), R.anim.push_right_in);
			flipper.setOutAnimation(getApplicationContext(), R.anim.push_right_out);
			flipper.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
			flipper.setFlipInterval(1000);
			flipper.showPrevious();
			currentPage--;
			updateIndicator(currentPage);
		}
	} else {
		// Movements within 10 pixels either way are left unhandled.
		return false;
	}
	return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Last point balance reported through onStringIndexed.
	 */
	int points =0;
	
	int price = 100;

	
	ProgressDialog progressDialog = null;
	@Override
	public void onStringIndexed(String arg0, int arg1) {
		Log.d("tt", "arg0="+arg0);
		Log.d("tt", "arg1="+arg1);
		points = arg1;
		Message msg = new Message();
		// updateState 0 sends code 0 and 1 sends code 1; any other value keeps Message's default
		// what of 0.
		if(updateState == 0)
		{
			msg.what=0;
		}
		else if(updateState == 1)
		{
			msg.what=1;
		}
		handler.sendMessage(msg);
	}
	@Override
	public void onString(String s) {
		Log.d("tt", "getUpdatePointsFailed="+s);
		Message msg = new Message();
		// Failure codes 2 and 3 mirror the success codes 0 and 1; any other updateState also sends
		// 0.
		if(updateState == 0)
		{
			msg.what=2;
		}
		else if(updateState == 1)
		{
			msg.what=3;
		}
		handler.sendMessage(msg);
	}
	
}
