/*
 * Shows the welcome guide pages in a ViewFlipper that the user swipes through, with a row of dots
 * marking the current page. The start button stays hidden until the last page is reached and hides
 * again on leaving it. onFling is the only place that changes pages, and it keeps currentPage in
 * step with the flipper.
 */
package app.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * 欢迎引导页
 * 
 */
public class WelcomeActivity extends Activity implements GestureDetector.OnGestureListener {
	private ViewFlipper flipper;
	private TextView startButton;

	private GestureDetector gestureDetector;
	private LinearLayout indicatorLayout;
	private int currentPage = 0;

    /**
     * Fills the dot for index and outlines the others; it relies on one dot per flipper page.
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
	
	/**
	 * Read from the "isStart" extra in onCreate; defaults to true when the extra is missing.
	 */
	private boolean isStart = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// These follow requestWindowFeature because window features must be requested before the
		// content view is set.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcome);
		
		
		
		Intent intent = this.getIntent();
		isStart = intent.getBooleanExtra("isStart", true);
		
		gestureDetector = new GestureDetector(this);
		flipper = (ViewFlipper) this.findViewById(R.id.flipper);
		startButton = (TextView) this.findViewById(R.id.start);
		// Hidden at first because the guide opens on page 0; onFling shows it on the last page.
		startButton.setVisibility(View.INVISIBLE);
		startButton.setOnClickListener(new WelcomeClickListener(this));
		
		indicatorLayout = (LinearLayout)this.findViewById(R.id.LL_indicator);
		// One dot per page keeps dot i in step with page i for updateIndicator.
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
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
	// A swipe needs more than 10 pixels of horizontal travel: with 3 pages, a leftward fling on
	// page 1 moves to page 2, the last, and reveals the start button.
	if (e1.getX() > e2.getX() + 10) {
		if (currentPage < flipper.getChildCount() - 1) {
			// 从右侧滑入，左侧滑出
			flipper.setInAnimation(getApplicationContext(), R.anim.push_left_in);
			flipper.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
			flipper.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
			flipper.setFlipInterval(1000);
			flipper.showNext();
			currentPage++;
			if (currentPage == flipper.getChildCount() - 1) {
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.INVISIBLE);
			}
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
			// Going back always leaves the last page, so the check below hides the start button.
			currentPage--;
			if (currentPage == flipper.getChildCount() - 1) {
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.INVISIBLE);
			}
			updateIndicator(currentPage);
		}
	} else {
		// Movements within 10 pixels are not treated as swipes.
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
}
