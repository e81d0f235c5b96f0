/*
 * Sets up and starts the in-app purchase of the paid license and polls whether it was granted. The
 * constructor overrides defaults with remote values from AdManager and reads the device ID.
 * startPay checks these before opening the payment SDK, whose result goes to PayResultCallback.
 * Polling, started from there or from startPolling, alternates PayStatusThread and
 * PayStatusHandler, which share queryCount, progressDialog, config and the activity held here.
 */
package app.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;

import com.wanpu.pay.PayConnect;

import java.util.Arrays;

import calculator.ads.AdManager;
import com.base.common.util.text.StringHelper;
import xwj.entity.Config;

public class PaymentManager {
    //region 变量
    //进度提示
    ProgressDialog progressDialog = null;
    //用户订单号
    private String orderId = "";
    //硬件设备ID作为区分用户的唯一标记
    private String deviceId = "";
    //购买产品名称
    private String productName = "虾米计算(付费版)授权";
    //购买产品价格
    private float price = 7.99f;
    //价格描述
    private String priceDesc = "标准价";
    //后台通知URL地址
    private String notifyUrl = "http://pay.example/XMCalc/Webapi/Notify";
    //订单描述
    private String description = "";
    //订单标题
    private String orderTitle = "";
    //是否允许支付
    private boolean allowPay = true;
    //不允许支付时的提示
    private String allowPayDesc = "支付通道维护中，请稍后再试。";
    //授权查询
    LicenseChecker licenseChecker;
    //配置
    Config config;
    //当前Activity
    Activity activity;
    //查询计数
    int queryCount = 1;
    //查询最大次数
    int maxQueryCount = 10;
    //call back handler
    Handler handler = new PayStatusHandler(this);

    //endregion

    //region 构造函数
    public PaymentManager(Activity activity) {
        this.activity = activity;
        // The remote NotifyUrl replaces the default only when it is non-empty.
        String url = AdManager.getInstance(this.activity).getConfig("NotifyUrl", notifyUrl);
        if (!StringHelper.isEmpty(url)) this.notifyUrl = url;

        try {
            // A missing or non-numeric Price keeps 7.99, because the parse exception is swallowed.
            this.price = Float.parseFloat(AdManager.getInstance(this.activity).getConfig("Price", this.price + ""));
        } catch (Exception ex) {

        }

        this.priceDesc = AdManager.getInstance(this.activity).getConfig("PriceDesc", this.priceDesc);
        if (StringHelper.isEmpty(this.priceDesc)) this.priceDesc = "标准价";

        // Boolean.parseBoolean yields true only for "true", ignoring case, so any other remote
        // value disables payment.
        this.allowPay = Boolean.parseBoolean(AdManager.getInstance(this.activity).getConfig("AllowPay", this.allowPay + ""));
        this.allowPayDesc = AdManager.getInstance(this.activity).getConfig("AllowPayDesc", this.allowPayDesc);
        this.licenseChecker = new LicenseChecker(this.activity);
        // PayStatusHandler checks this for null before recording the purchase.
        config = MyGlobal.getInstance().loadConfig();
        // An empty or placeholder ID here blocks both startPay and startPolling through
        // isValidDeviceId.
        this.deviceId = PayConnect.getInstance(this.activity).getDeviceId(this.activity);
    }
    //endregion

    //region 验证设备ID是否合法
    public static boolean isValidDeviceId(String deviceId) {
        // Besides empty input, these exact strings are treated as invalid; matching is exact and
        // case-sensitive.
        String[] invalidDeviceIdList = new String[]{"", "null", "macnull", "00000000000000", "000000000000000", "mac020000000000", "mac000000000000"};
        return !StringHelper.isEmpty(deviceId) && !Arrays.asList(invalidDeviceIdList).contains(deviceId);
    }
    //endregion

    //region 获取可显示的价格文本
    public String getPriceText() {
        // With the defaults this gives "标准价 ￥7.99": the label, a space, the yuan sign and the
        // float price.
        return priceDesc + " ￥" + price;
    }
    //endregion

    //region 开始支付
    public void startPay() {
        // The checks run in order: payment switch, notify URL, device ID. The first failure shows
        // a dialog, and no order is placed.
        if (!allowPay) {
            new AlertDialog.Builder(this.activity).setTitle("抱歉").setMessage(allowPayDesc)
                    .setPositiveButton("好的", null).show();
            return;
        }
        if (StringHelper.isEmpty(this.notifyUrl)) {
            new AlertDialog.Builder(this.activity).setTitle("提示").setMessage("请检查网络并赋予本应用电话权限后重启应用").setPositiveButton("好的", null).show();
            return;
        }
        if (!isValidDeviceId(this.deviceId)) {
            new AlertDialog.Builder(this.activity)
                    .setTitle("提示")
                    .setMessage("设备识别码无法读取或不合法！请进入系统权限管理，赋予本应用电话权限。")
                    .setPositiveButton("好的", null)
                    .show();
            return;
        }
        // The order ID is the current time in milliseconds as a decimal string.
        this.orderId = System.currentTimeMillis() + "";
        this.orderTitle = "购买" + this.productName;
        // The SDK reports the outcome to PayResultCallback, which starts polling on success.
        PayConnect.getInstance(this.activity).pay(
                this.activity,                          //当前Activity对象
                this.orderId,                  //用户订单ID
                this.deviceId, //设备ID
                this.price,                             //订单金额，单位为元
                this.productName,                    //商品名称
                this.orderTitle,         //订单名
                this.notifyUrl,                  //支付结果的后台通知URL地址
                new PayResultCallback(this));             //支付回调结果处理类
    }
    //endregion

    //region 开始查询
    public void startPolling() {
        // Only the device ID is checked here, so a status check can run even when payment is
        // switched off.
        if (!isValidDeviceId(this.deviceId)) {
            new AlertDialog.Builder(this.activity)
                    .setTitle("提示")
                    .setMessage("设备识别码无法读取或不合法！请进入系统权限管理，赋予本应用电话权限。")
                    .setPositiveButton("好的", null)
                    .show();
            return;
        }
        // The thread sleeps 3 s first, so the progress dialog created below exists before the
        // handler updates or dismisses it.
        new PayStatusThread(this).start();
        // The first label shows the current queryCount, 1 on a fresh manager, over maxQueryCount.
        this.progressDialog = ProgressDialog.show(this.activity, "请稍后", "正在检查支付状态..." + queryCount + "/" + maxQueryCount, true);
        this.progressDialog.setCancelable(false);
    }
    //endregion

}
