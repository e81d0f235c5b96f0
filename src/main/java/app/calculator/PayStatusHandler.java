/*
 * Handles each license-query result on the handler's looper and drives the polling loop. A null
 * result means the request failed and ends polling. Code 0 marks the stored config as paid and
 * offers a restart. Any other code either starts another PayStatusThread or, past the query limit,
 * ends with a timeout notice.
 */
package app.calculator;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

class PayStatusHandler extends Handler {
    final PaymentManager payManager;

    PayStatusHandler(PaymentManager paymentManager) {
        payManager = paymentManager;
    }

    @Override
    public void handleMessage(Message msg) {
        Map map = (Map) msg.obj;
        if (map == null) {
            payManager.progressDialog.dismiss();
            new AlertDialog.Builder(payManager.activity).setTitle("支付状态查询失败").setMessage("网络故障，请更换网络后重试").setPositiveButton("好的", null).show();
        } else {
            // The code is parsed as a float and then truncated, so both "0" and "0.0" count as
            // success.
            int code = (int) Float.parseFloat(map.get("code").toString());
            Log.d("VerificateLicense", map.get("msg").toString());
            if (code == 0) {
                payManager.progressDialog.dismiss();
                //已购买成功/授权成功
                Log.d("tt", "Authorization success!");
                // With no loaded config, nothing is saved or shown; only the progress dialog
                // closes.
                if (payManager.config != null) {
                    payManager.config.setPayVersion(true);
                    MyGlobal.getInstance().saveConfig();
                    new AlertDialog.Builder(payManager.activity)
                            .setTitle("支付成功")
                            .setMessage("已升级为付费版，重启后生效。谢谢您的支持！")
                            .setCancelable(false)
                            .setPositiveButton("好的", new RestartClickListener(this))
                            .show();
                }
            } else {
                // The thread increments queryCount before each request. With the defaults (start
                // 1, max 10), requests run at counts 2 to 11, ten in all, and count 11 ends
                // polling.
                if (payManager.queryCount > payManager.maxQueryCount) {
                    Log.d("tt", "Authorization failed!");
                    payManager.progressDialog.dismiss();
                    //显示错误信息
                    new AlertDialog.Builder(payManager.activity).setTitle("支付状态查询超时")
                            .setMessage("请确认：\n1.确认扣款成功即可，不要重复付款\n2.确认网络无故障\n3.稍后再执行“恢复购买”\n4.若仍未成功，请联系客服退款")
                            .setPositiveButton("好的", null).show();
                } else {
                    payManager.progressDialog.setMessage("正在检查支付状态..." + payManager.queryCount + "/" + payManager.maxQueryCount);
                    new PayStatusThread(payManager).start();
                }
            }
        }
    }
}
