/*
 * Stand-in for the ad, offers and points service (the real SDK and its server are not on this
 * machine). Online parameters are Java system properties of the same name. The points balance
 * starts at 0 for each application and only grows through requestAds. The banner and the offers
 * are plain placeholders.
 */
package calculator.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AdManager {
	private static AdManager instance;

	private final Context appContext;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int points = 0;
	private boolean ready = false;
	private int bannerColor = Color.TRANSPARENT;
	private int textColor = Color.BLACK;

	private AdManager(Context appContext) {
		this.appContext = appContext;
	}

	public static synchronized AdManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new AdManager(app);
		}
		return instance;
	}

	public String getConfig(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public String getConfigValue(String key) {
		return System.getProperty(key, "");
	}

	/** Reports the balance, as the service does, on the main thread. */
	public void requestData(StringCallback callback) {
		report(callback);
	}

	/** Spends n points when there are enough and reports the new balance, else the reason. */
	public void loadAds(final int n, final StringCallback callback) {
		if (points < n) {
			mainHandler.post(() -> callback.onString("虾币不足：需要" + n + "，现有" + points));
			return;
		}
		points -= n;
		report(callback);
	}

	/** Adds n points and reports the new balance. */
	public void requestAds(int n, StringCallback callback) {
		points += n;
		report(callback);
	}

	private void report(final StringCallback callback) {
		final int balance = points;
		mainHandler.post(() -> callback.onStringIndexed("虾币", balance));
	}

	/** The offers wall. */
	public void setContext(Activity activity) {
		Toast.makeText(activity, "推荐应用（广告服务替身）", Toast.LENGTH_SHORT).show();
	}

	/** The feedback page. */
	public void initContext(Activity activity) {
		Toast.makeText(activity, "意见反馈（广告服务替身）", Toast.LENGTH_SHORT).show();
	}

	/** The banner's background colour. */
	public void setBannerCount(int color) {
		bannerColor = color;
	}

	/** The banner's text colour. */
	public void setRequestCount(int color) {
		textColor = color;
	}

	public void setBannerLayout(Activity activity, LinearLayout layout, int refreshSeconds) {
		layout.removeAllViews();
		layout.addView(placeholder(activity, "广告位（广告服务替身）"));
		ready = true;
	}

	public boolean isReady(Context context) {
		return ready;
	}

	public LinearLayout getBannerView(Context context) {
		LinearLayout banner = new LinearLayout(context);
		banner.addView(placeholder(context, "推广位（广告服务替身）"));
		return banner;
	}

	public LinearLayout createBannerView(Context context, int width, int height) {
		LinearLayout banner = getBannerView(context);
		banner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		return banner;
	}

	private TextView placeholder(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(textColor);
		view.setBackgroundColor(bannerColor);
		view.setGravity(Gravity.CENTER);
		view.setPadding(8, 8, 8, 8);
		return view;
	}
}
