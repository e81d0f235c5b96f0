/*
 * Shows the app's exit confirmation in one of two forms. One is a full-screen translucent dialog
 * with an ad banner and a 3-second auto-exit countdown; the other is a plain two-button alert,
 * used when no ad is ready or no banner can be built. show picks the path and the
 * orientation-specific builder. The builder wires the countdown text, starts CountdownRunnable on
 * the handler and installs a cancel listener that tears the countdown down. The countdown, its
 * text view, the handler and the static dialog are shared with those helper classes, and when the
 * count runs out the activity, which must implement ExitCallback, is notified.
 */
package app.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calculator.ads.AdManager;
import calculator.ads.ScreenUtils;

public class ExitDialogManager {
    /**
     * Created on the first getInstance call, so all callers share one countdown, one handler and
     * one runnable.
     */
    private static ExitDialogManager instance;

    /**
     * Static so CountdownRunnable can cancel whichever dialog show created last; it is replaced on
     * every show, even when the alert path ends up being used.
     */
    static Dialog dialog;

    private Context context;

    //回调通知
    ExitCallback callback;

    //倒计时秒数及间隔
    int countdown = 3;
    /**
     * This is the delay between ticks; with a count of 3 and 1000 ms the dialog auto-exits after
     * about 3 seconds. The cancel listeners reset the count to a literal 3, so changing the field
     * default alone affects only the first show.
     */
    int intervalMillis = 1000;
    /**
     * A no-arg Handler binds to the looper of the thread that creates the manager, and the ticks
     * and text updates run there.
     */
    Handler handler = new Handler();
    /**
     * There is a single runnable instance, so removeCallbacks with it drops every queued tick.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);

    //countdown text
    TextView countdownText;

    public static ExitDialogManager getInstance() {
        if (instance == null) {
            instance = new ExitDialogManager();
        }
        return instance;
    }

    public void show(final Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the context implements ExitCallback.
        this.callback = (ExitCallback) this.context;
        //弹出退出对话框
        dialog = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
        //判断是否展示推广页面
        if (AdManager.getInstance(this.context).isReady(this.context)) {

            // Built for the current orientation; null means no banner could be produced and the
            // plain alert is used instead.
            LinearLayout layout;

            //判断当前屏幕方向
            int currentOrientation = this.context.getResources().getConfiguration().orientation;

            // Any orientation other than portrait, including undefined, takes the landscape
            // layout.
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                layout = buildPortraitLayout(context, dialog);
            } else {
                layout = buildLandscapeLayout(context, dialog);
            }
            // On this path no countdown has started, because the builders post the first tick only
            // after their banner null check.
            if (layout == null) {
                AlertDialog alert = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("确定要退出吗？").setPositiveButton("确定", new ExitClickListener(this, context)).setNegativeButton("取消", new CancelClickListener(this)).create();
                alert.show();
            } else {
                // The builder has already set the cancel listener on this same dialog, so
                // cancelling by the back key or by the countdown stops the ticks.
                dialog.setContentView(layout);
                dialog.show();
            }
        } else {
            // Without a ready ad there is no countdown, and the user must choose a button.
            AlertDialog alert = new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出吗？").setPositiveButton("确定", new ExitDialogClickListener(this, context)).setNegativeButton("取消", new CancelDialogListener(this)).create();
            alert.show();
        }
    }

    /**
     * Stacks the prompt above the banner with a countdown strip below, all centred on a dimmed
     * full-screen background; returns null if AdManager supplies no banner.
     */
    private LinearLayout buildPortraitLayout(Context ctx, Dialog dialog) {

        // The value is compared against exact density buckets below, so any other density gets the
        // default padding.
        int screenDip = ScreenUtils.getDensityDpi(ctx);

        //圆角
        float[] rectRadios = new float[]{10, 10, 10, 10, 0, 0, 0, 0};
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so only the top corners
        // of the prompt box are rounded.
        RoundRectShape roundRect = new RoundRectShape(rectRadios, null, null);
        ShapeDrawable textBackground = new ShapeDrawable(roundRect);
        // Alpha 150 of 255 makes the grey about 59% opaque.
        textBackground.getPaint().setColor(Color.argb(150, 67, 67, 67));

        //圆角
        float[] bottomRadios = new float[]{0, 0, 0, 0, 10, 10, 10, 10};
        // Rounds only the bottom two corners, closing the shape under the countdown strip.
        RoundRectShape bottomRect = new RoundRectShape(bottomRadios, null, null);
        ShapeDrawable bottomBackground = new ShapeDrawable(bottomRect);
        bottomBackground.getPaint().setColor(Color.argb(150, 67, 67, 67));

        //完整dialog
        LinearLayout fullDialogLayout = new LinearLayout(ctx);
        // The outer layout fills the dialog window so its dim background covers the whole screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        fullDialogLayout.setLayoutParams(params);
        //设置半透明黑色背景
        fullDialogLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
        //设置内部内容水平和垂直方向都居中
        fullDialogLayout.setGravity(Gravity.CENTER);
        fullDialogLayout.setOrientation(LinearLayout.VERTICAL);

        //外层框架
        RelativeLayout adHostLayout = new RelativeLayout(ctx);
        LinearLayout.LayoutParams hostLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adHostLayout.setLayoutParams(hostLayoutParams);
        adHostLayout.setGravity(Gravity.CENTER);

        //退出提示文本
        LinearLayout textboxLayout = new LinearLayout(ctx);
        TextView textbox = new TextView(ctx);
        textbox.setText("升级付费版后无广告");
        textbox.setTextSize(16);
        textbox.setTextColor(Color.WHITE);

        // RelativeLayout rules need view IDs; the time cast to int gives this box one, and the
        // banner gets the next value so the two differ.
        textboxLayout.setId((int) System.currentTimeMillis());

        //按屏幕密度设置文本内边距
        switch (screenDip) {
            // Padding values are in pixels, not dp; these denser buckets get less padding than the
            // default of 15.
            case DisplayMetrics.DENSITY_XHIGH:
                textboxLayout.setPadding(10, 10, 0, 10);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                textboxLayout.setPadding(10, 5, 0, 5);
                break;
            default:
                textboxLayout.setPadding(15, 15, 0, 15);
                break;
        }
        textboxLayout.setBackgroundDrawable(textBackground);
        textboxLayout.addView(textbox);

        //推广图片
        LinearLayout bannerView = AdManager.getInstance(ctx).getBannerView(ctx);

        // Returning here, before the countdown is posted, keeps the runnable unscheduled when show
        // falls back to the alert.
        if (bannerView == null) {
            return null;
        }
        // Alpha 200 gives the banner a mostly opaque dark frame.
        bannerView.setBackgroundColor(Color.argb(200, 40, 40, 40));
        bannerView.setId((int) (System.currentTimeMillis() + 1));
        bannerView.setPadding(5, 0, 5, 0);

        //推广图片说明
        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(3, 10, 3, 10);
        //一次性设定默认圆角背景
        linearLayout.setBackgroundDrawable(bottomBackground);

        // Matching the parent width lets the countdown strip span the same width as the ad host
        // above it.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(linearLayoutParams);

        // A new view is made on every build, and CountdownRunnable always writes to the latest
        // one.
        countdownText = new TextView(ctx);
        countdownText.setText(countdown + "秒后自动退出，返回键取消");
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(14);

        //添加倒计时文本并开始倒计时
        linearLayout.addView(countdownText);
        // The first tick comes one interval later; each tick reposts itself, so this single post
        // drives the whole countdown.
        handler.postDelayed(countdownRunnable, intervalMillis);

        RelativeLayout.LayoutParams textBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning both edges with the banner makes the prompt box exactly as wide as the banner.
        textBoxParams.addRule(RelativeLayout.ALIGN_LEFT, bannerView.getId());
        textBoxParams.addRule(RelativeLayout.ALIGN_RIGHT, bannerView.getId());

        RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the banner directly under the prompt box, which is why the box needs an ID.
        bannerViewParams.addRule(RelativeLayout.BELOW, textboxLayout.getId());

        adHostLayout.addView(textboxLayout, textBoxParams);
        adHostLayout.addView(bannerView, bannerViewParams);

        LinearLayout verticalLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        verticalLayout.setLayoutParams(vLayoutParams);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);

        // Ad host first and countdown strip second, giving the stack top-rounded box, banner,
        // bottom-rounded strip.
        verticalLayout.addView(adHostLayout);
        verticalLayout.addView(linearLayout);

        fullDialogLayout.addView(verticalLayout);
        // The listener gets adHostLayout, so cancelling empties the prompt and banner and stops
        // the countdown.
        dialog.setOnCancelListener(new ExitCancelListener(this, adHostLayout));
        return fullDialogLayout;
    }

    /**
     * Landscape variant: vertical prompt text sits left of the banner and a vertical countdown
     * column sits to its right. It may size the banner from the screen height and returns null
     * without a banner.
     */
    private LinearLayout buildLandscapeLayout(Context ctx, Dialog dialog) {

        //圆角
        float[] rectRadios = new float[]{10, 10, 0, 0, 0, 0, 10, 10};
        // Rounds the top-left and bottom-left corners, the outer edge of the prompt column.
        RoundRectShape roundRect = new RoundRectShape(rectRadios, null, null);
        ShapeDrawable textBackground = new ShapeDrawable(roundRect);
        textBackground.getPaint().setColor(Color.argb(150, 67, 67, 67));

        //圆角
        float[] bottomRadios = new float[]{0, 0, 10, 10, 10, 10, 0, 0};
        // Rounds the right-hand corners, closing the shape on the countdown column.
        RoundRectShape bottomRect = new RoundRectShape(bottomRadios, null, null);
        ShapeDrawable bottomBackground = new ShapeDrawable(bottomRect);
        bottomBackground.getPaint().setColor(Color.argb(150, 67, 67, 67));

        LinearLayout fullDialogLayout = new LinearLayout(ctx);
        fullDialogLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
//设置半透明黑色背景
        fullDialogLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
//设置内部内容水平和垂直方向都居中
        fullDialogLayout.setGravity(Gravity.CENTER);
        // Horizontal, so the prompt, banner and countdown sit side by side.
        fullDialogLayout.setOrientation(LinearLayout.HORIZONTAL);

        //外层框架
        RelativeLayout adHostLayout = new RelativeLayout(ctx);
        adHostLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adHostLayout.setGravity(Gravity.CENTER);

        //退出提示文本
        LinearLayout textboxLayout = new LinearLayout(ctx);
        TextView textbox = new TextView(ctx);
        textbox.setText("升级付费版后无广告");
        //文本内边距
        textboxLayout.setPadding(10, 10, 10, 0);
        textbox.setTextSize(16);
        // A width of one em forces about one character per line, stacking the text vertically.
        textbox.setEms(1);
        textbox.setTextColor(Color.WHITE);

        textboxLayout.setBackgroundDrawable(textBackground);

        textboxLayout.addView(textbox);
        textboxLayout.setId((int) System.currentTimeMillis());

        // The cast requires an Activity; the height is the display height in pixels.
        int height = ((Activity) ctx).getWindowManager().getDefaultDisplay().getHeight();

        //推广图片
        int size = height - 75 - 55;

        LinearLayout liveAdBanner;

        // On short screens the banner is created as a square of height minus 130; for example, 480
        // px gives 350×350. Taller screens use the default banner.
        if (height <= 480) {
            liveAdBanner = AdManager.getInstance(ctx).createBannerView(ctx, size, size);
        } else {
            liveAdBanner = AdManager.getInstance(ctx).getBannerView(ctx);
        }

        if (liveAdBanner == null) {
            return null;
        }

        // Read after the banner is obtained, so the banner's ID comes from a later time than the
        // prompt box's ID, plus one.
        long currentTimeMillis = System.currentTimeMillis();

        liveAdBanner.setBackgroundColor(Color.argb(200, 40, 40, 40));
        liveAdBanner.setId((int) (currentTimeMillis + 1));
        liveAdBanner.setPadding(2, 0, 2, 0);

        //推广图片说明
        LinearLayout textDocLayout = new LinearLayout(ctx);
        textDocLayout.setOrientation(LinearLayout.VERTICAL);
        //一次性设定默认圆角背景
        textDocLayout.setBackgroundDrawable(bottomBackground);
        textDocLayout.setGravity(Gravity.CENTER_VERTICAL);
        textDocLayout.setPadding(3, 8, 3, 3);

        // Fill-parent height stretches the countdown column to the row's height beside the banner.
        LinearLayout.LayoutParams textDocLayout2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        textDocLayout.setLayoutParams(textDocLayout2Params);

        countdownText = new TextView(ctx);
        countdownText.setText(countdown + "秒后自动退出，返回键取消");
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(14);
        // A one-em width, as on the prompt, stacks the countdown text vertically.
        countdownText.setEms(1);

        textDocLayout.addView(countdownText);
        // The same single post as in portrait; it starts the self-reposting countdown.
        handler.postDelayed(countdownRunnable, intervalMillis);

        RelativeLayout.LayoutParams textBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom alignment makes the prompt column exactly as tall as the banner.
        textBoxParams.addRule(RelativeLayout.ALIGN_TOP, liveAdBanner.getId());
        textBoxParams.addRule(RelativeLayout.ALIGN_BOTTOM, liveAdBanner.getId());

        RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner sits right of the prompt column, referencing the box ID set above.
        bannerViewParams.addRule(RelativeLayout.RIGHT_OF, textboxLayout.getId());

        adHostLayout.addView(textboxLayout, textBoxParams);
        adHostLayout.addView(liveAdBanner, bannerViewParams);

        LinearLayout horizontalLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams hLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontalLayout.setLayoutParams(hLayoutParams);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        horizontalLayout.addView(adHostLayout);
        // The countdown column follows the ad host, so it appears on the banner's right.
        horizontalLayout.addView(textDocLayout);

        fullDialogLayout.addView(horizontalLayout);

        // The same cleanup as in portrait, given the landscape ad host.
        dialog.setOnCancelListener(new ExitCancelListenerLandscape(this, adHostLayout));
        return fullDialogLayout;
    }

    /**
     * Cancels the last dialog from show only while it is visible, which runs its cancel listener
     * and stops the countdown; the fallback alerts are not stored, so they are never closed here.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

}
