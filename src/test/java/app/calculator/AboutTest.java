/*
 * Robolectric tests that drive AboutActivity and related classes. They tap options, then check the
 * texts, dialogs, toasts and intents that result. Behaviour is steered through system properties
 * for the notice, the latest version, whether payment is allowed and the licence URL. Points are
 * read from the AdManager singleton through points(), and paid and ad-removal state through the
 * Config returned by config(). Share replies are simulated by launching WXEntryActivity with an
 * errCode extra.
 */
package app.calculator;

import static app.calculator.AppTestSupport.config;
import static app.calculator.AppTestSupport.idle;
import static app.calculator.AppTestSupport.tap;
import static app.calculator.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import calculator.ads.AdManager;
import calculator.ads.StringCallback;
import xwj.calculator.wxapi.WXEntryActivity;
import xwj.entity.Config;
import xwj.util.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Callback for calls whose outcome these tests do not check.
     */
    private static final StringCallback IGNORE = new StringCallback() {
        public void onStringIndexed(String name, int amount) {
        }

        public void onString(String reason) {
        }
    };

    @After
    public void clearSettings() {
        // System properties are JVM-wide, so without this cleanup a value set by one test would
        // leak into the next.
        for (String key : new String[]{"Notice", "Version", "AllowPay", "ValidateUrl"}) {
            System.clearProperty(key);
        }
    }

    private static AboutActivity open() {
        // setup runs the activity through create, start and resume, so its views are filled in
        // when it is returned.
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    private static void setDeviceId() {
        // Sets a well-formed ANDROID_ID. Without it, the payment path reports an unreadable device
        // id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "a1b2c3d4e5f6");
    }

    private static int points() {
        // The value stays -1 if onStringIndexed has not fired by the time idle returns, so a
        // missed callback fails the assertions instead of reading as zero points.
        final int[] balance = {-1};
        AdManager.getInstance(RuntimeEnvironment.getApplication()).requestData(new StringCallback() {
            public void onStringIndexed(String name, int amount) {
                balance[0] = amount;
            }

            public void onString(String reason) {
            }
        });
        idle();
        return balance[0];
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    @Test
    public void versionStatePriceContactAndNotice() {
        System.setProperty("Notice", "服务维护通知");
        AboutActivity free = open();
        assertEquals("v3.5(免费版)", text(free, R.id.TV_Version));
        assertEquals("未启用", text(free, R.id.TV_AdRemove));
        assertEquals("标准价 ￥7.99", text(free, R.id.TV_Pay));
        assertEquals("QQ群:000000000(新)", text(free, R.id.TV_Contact));
        assertEquals(View.VISIBLE, free.findViewById(R.id.LL_Notice).getVisibility());
        assertEquals("服务维护通知", text(free, R.id.TV_Notice));

        // The paid flag hides every payment and ad-removal option along with its divider line.
        config().setPayVersion(true);
        AboutActivity paid = open();
        assertEquals("v3.5 (付费版)", text(paid, R.id.TV_Version));
        assertEquals("无广告", text(paid, R.id.TV_AdRemove));
        for (int id : new int[]{R.id.option_pay, R.id.option_removead, R.id.option_resstorepay, R.id.option_pay_line,
                R.id.option_removead_line, R.id.option_restorepay_line}) {
            assertEquals(View.GONE, paid.findViewById(id).getVisibility());
        }
    }

    @Test
    public void updateOnlyForAHigherVersionCode() {
        // The property reads code|name|notes. The literal backslash-n in the notes becomes a
        // newline in the dialog, and code 99 counts as newer.
        System.setProperty("Version", "99|3.6|新功能\\n修复");
        AboutActivity about = open();
        tap(about, R.id.option_update);
        assertEquals("发现新版本V3.6：\n新功能\n修复", latestMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(about.downloadUrl, open.getDataString());

        // A code of 35 is not newer, so only the up-to-date toast appears.
        System.setProperty("Version", "35|3.5|无");
        tap(open(), R.id.option_update);
        assertEquals("当前为最新版本，谢谢关注！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAdsCostsAHundredPoints() {
        AboutActivity about = open();
        // With no points the dialog title reports too few points. Its positive button only reaches
        // the ad manager and leaves Config unchanged.
        tap(about, R.id.option_removead);
        assertEquals("虾币不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("推荐应用（广告服务替身）", ShadowToast.getTextOfLatestToast());
        assertFalse(config().enableHideAD());

        // After this grant, enabling removal leaves the balance at 0 and saves removeAdDate to
        // config.dat. The dialog's positive button then restarts MainActivityFree.
        AdManager.getInstance(about).requestAds(100, IGNORE);
        tap(about, R.id.option_removead);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("恭喜，移除广告功能已启用！重启后生效。", latestMessage());
        assertTrue(config().enableHideAD());
        assertEquals("已启用", text(about, R.id.TV_AdRemove));
        assertTrue(new FileStorage().readFile(about, "config.dat").contains("removeAdDate"));
        assertEquals(0, points());
        click(AlertDialog.BUTTON_POSITIVE);
        Intent restart = shadowOf(about).getNextStartedActivity();
        assertEquals(MainActivityFree.class.getName(), restart.getComponent().getClassName());

        // Once removal is enabled, another tap shows its start date. With the paid flag set, the
        // paid-version message is shown instead.
        tap(about, R.id.option_removead);
        assertTrue(latestMessage().startsWith("广告移除功能已启用：\n生效日期"));
        config().setPayVersion(true);
        tap(about, R.id.option_removead);
        assertEquals("付费版没有广告，谢谢您的支持！", latestMessage());
    }

    @Test
    public void purchaseIsAnsweredUnpaid() {
        AboutActivity about = open();
        tap(about, R.id.option_pay);
        // Without a device id the purchase stops at the permission message. With an id it reaches
        // payment, which ends unpaid, and AllowPay=false produces an apology dialog instead.
        assertEquals("设备识别码无法读取或不合法！请进入系统权限管理，赋予本应用电话权限。", latestMessage());
        setDeviceId();
        tap(about, R.id.option_pay);
        assertEquals("未支付：支付服务替身不收款", ShadowToast.getTextOfLatestToast());
        System.setProperty("AllowPay", "false");
        tap(about, R.id.option_pay);
        assertEquals("抱歉", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(config().isPayVersion());
    }

    @Test
    public void restoreEndsInTimeoutWithTheRefusingLicenceServer() throws Exception {
        // Port 0 lets the server take any free port, which is then read back for ValidateUrl.
        // While the server runs, the query ends with the timeout title.
        HttpServer server = license.LicenseServer.start(0);
        System.setProperty("ValidateUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        setDeviceId();
        try {
            tap(open(), R.id.option_resstorepay);
            // The title arrives asynchronously, so the test polls for up to 60 seconds.
            waitFor(() -> "支付状态查询超时".equals(title()), 60000);
            assertEquals("支付状态查询超时", title());
            assertFalse(config().isPayVersion());
        } finally {
            server.stop(0);
        }
        // After stop, the same port refuses connections, which produces the failure title instead.
        System.setProperty("ValidateUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        tap(open(), R.id.option_resstorepay);
        waitFor(() -> "支付状态查询失败".equals(title()), 15000);
        assertEquals("支付状态查询失败", title());
    }

    private static String title() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no dialog or title exists yet, so waitFor can poll before the dialog
        // appears.
        return dialog == null || shadowOf(dialog).getTitle() == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void shareToWeChatOrTheSystemChooser() {
        ShadowLog.clear();
        AboutActivity about = open();
        tap(about, R.id.option_share);
        // Item 0 logs a WXAPI request with scene=1, the share URL, the title and no thumb=0 entry.
        // Item 1 uses scene=0, and item 2 opens the system chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        String request = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
        assertTrue(request, request.contains("scene=1") && request.contains("url=" + about.wxShareUrl)
                && request.contains("title=虾米计算") && !request.contains("thumb=0 "));
        tap(about, R.id.option_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertTrue(ShadowLog.getLogsForTag("WXAPI").get(1).msg.contains("scene=0"));
        tap(about, R.id.option_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text ends with the share URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(about.wxShareUrl));
    }

    @Test
    public void feedbackMoreAndMail() {
        AboutActivity about = open();
        // Feedback and more each show the toast produced by the ad manager, while mail opens
        // SENDTO with a bare mailto: URI.
        tap(about, R.id.option_feedback);
        assertEquals("意见反馈（广告服务替身）", ShadowToast.getTextOfLatestToast());
        tap(about, R.id.option_more);
        assertEquals("推荐应用（广告服务替身）", ShadowToast.getTextOfLatestToast());
        tap(about, R.id.option_mailto);
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    private static WXEntryActivity reply(int errCode) {
        // errCode is the only extra, and the entry activity handles it during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("errCode", errCode);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        idle();
        return entry;
    }

    @Test
    public void aSuccessfulShareEarnsFiftyPointsOnceADay() {
        // errCode 0 awards 50 points once; a second success on the same day gives only the plain
        // message.
        assertTrue(reply(0).isFinishing());
        assertEquals("分享成功，已成功获得50虾币", ShadowToast.getTextOfLatestToast());
        assertEquals(50, points());
        reply(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(50, points());
        // Backdating the last share by 25 hours makes the next success award 50 again, so 50 plus
        // 50 gives 100. An errCode of -2 means cancelled and -4 means refused.
        config().setLastShareDate(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        reply(0);
        assertEquals(100, points());
        reply(-2);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        reply(-4);
        assertEquals("分享被拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adRemovalLastsOneCalendarMonth() {
        // A fresh Config has no removal date, so ads are not hidden. A date twenty days back is
        // within the month, forty days back is past it, and a date an hour ahead is not yet
        // active.
        Config config = new Config();
        assertFalse(config.enableHideAD());
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -20);
        config.setRemoveAdDate(date.getTime());
        assertTrue(config.enableHideAD());
        date.add(Calendar.DAY_OF_MONTH, -20);
        config.setRemoveAdDate(date.getTime());
        assertFalse(config.enableHideAD());
        config.setRemoveAdDate(new Date(System.currentTimeMillis() + 3600 * 1000L));
        assertFalse(config.enableHideAD());
    }

    @Test
    public void deviceIdsThatCannotIdentifyAUser() {
        // Each of these ids is rejected, while a normal-looking hex id passes.
        for (String id : new String[]{null, "", "null", "macnull", "000000000000000", "mac000000000000"}) {
            assertFalse(id, PaymentManager.isValidDeviceId(id));
        }
        assertTrue(PaymentManager.isValidDeviceId("a1b2c3d4e5f6"));
    }

    @Test
    public void onlyARefusedLicenceClearsThePaidFlag() {
        config().setPayVersion(true);
        LicenseChecker checker = new LicenseChecker(open());
        Map<String, Object> answer = new HashMap<>();
        // Codes are doubles, as Gson produces for numbers in an untyped map. Code 0 keeps the paid
        // flag set.
        answer.put("code", 0.0);
        answer.put("msg", "ok");
        checker.handler.handleMessage(Message.obtain(checker.handler, 0, answer));
        assertTrue(config().isPayVersion());
        // A null answer also leaves the flag set. Only code -1 clears it and shows a toast.
        checker.handler.handleMessage(Message.obtain(checker.handler, 0, null));
        assertTrue(config().isPayVersion());
        answer.put("code", -1.0);
        checker.handler.handleMessage(Message.obtain(checker.handler, 0, answer));
        assertFalse(config().isPayVersion());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
