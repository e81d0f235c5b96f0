/*
 * Stand-in for the ad service's screen helper (the real SDK is not on this machine).
 */
package calculator.ads;

import android.content.Context;

public class ScreenUtils {
	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}
}
