/*
 * Configures the AdManager banner for the main activity when run: it resets the banner count to
 * zero, passes a color taken from the current skin's mini-ad text color, then attaches the banner
 * to the layout with id ad.
 */
package app.calculator;

import android.widget.LinearLayout;

import calculator.ads.AdManager;
import xwj.entity.MySkin;

class AdSetupRunnable implements Runnable {
    AdSetupRunnable(final MainActivityFree activity) {
        this.activity = activity;
    }

    final MainActivityFree activity;

    public void run() {
    	 AdManager.getInstance(this.activity).setBannerCount(0);
        AdManager.getInstance(activity).setRequestCount(activity.getResources().getColor(MySkin.getSkin(activity.config.getSkinId()).getMiniAdTxtColor()));

        
        LinearLayout localLinearLayout = (LinearLayout) activity.findViewById(R.id.ad);
        AdManager.getInstance(activity).setBannerLayout(activity, localLinearLayout, 10);
    }
}
