/*
 * Receives the payment SDK's result for an order started by PaymentManager.startPay. A zero result
 * closes the pay view and begins polling the license state through PayStatusThread under a
 * non-cancelable progress dialog. Any other result just shows the SDK's message.
 */
package app.calculator;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

class PayResultCallback implements PayResultListener {
    final PaymentManager payManager;

    PayResultCallback(PaymentManager paymentManager) {
        payManager = paymentManager;
    }

    @Override
    public void onPayFinish(Context context, String orderId, int result, String msg, int money,
                            float totalFee, String param) {
        if (result == 0) {
            Toast.makeText(payManager.activity, msg + "：" + totalFee + "元", Toast.LENGTH_LONG).show();
            PayConnect.getInstance(payManager.activity).closePayView(context);
            // The progress dialog is assigned just after this thread starts; the thread's 3 s
            // sleep comes before PayStatusHandler touches it.
            new PayStatusThread(payManager).start();
            payManager.progressDialog = ProgressDialog.show(payManager.activity, "请稍后", "正在检查支付状态..." + payManager.queryCount + "/" + payManager.maxQueryCount, true);
            payManager.progressDialog.setCancelable(false);
        } else {
            Toast.makeText(payManager.activity, msg, Toast.LENGTH_LONG).show();
        }
    }
}
