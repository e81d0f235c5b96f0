/*
 * Closes WelcomeActivity with RESULT_OK for its caller, and overridePendingTransition, called
 * right after finish(), swaps this exit to the fade animations.
 */
package app.calculator;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class WelcomeClickListener implements OnClickListener {
	final WelcomeActivity activity;

	WelcomeClickListener(WelcomeActivity source) {
		activity = source;
	}

	@Override
	public void onClick(View arg0) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		activity.overridePendingTransition(R.anim.enteralpha,
				R.anim.exitalpha);
	}

}
