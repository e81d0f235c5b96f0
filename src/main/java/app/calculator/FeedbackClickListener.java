/*
 * Each tap passes AboutActivity to AdManager's initContext; nothing else happens here.
 */
package app.calculator;

import android.view.View;
import android.view.View.OnClickListener;

import calculator.ads.AdManager;

class FeedbackClickListener implements OnClickListener{
	final AboutActivity activity;
	FeedbackClickListener(AboutActivity source){
		activity=source;
	}
	@Override
	public void onClick(View arg0) {
		AdManager.getInstance(activity).initContext(activity);
	}

}
