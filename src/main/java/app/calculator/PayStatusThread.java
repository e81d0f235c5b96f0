/*
 * Waits 3 s, bumps the shared query counter, runs the blocking license request off the main thread
 * and hands the result, possibly null, to PaymentManager's handler.
 */
package app.calculator;

import android.os.Message;

class PayStatusThread extends Thread {
    final PaymentManager payManager;

    PayStatusThread(PaymentManager paymentManager) {
        payManager = paymentManager;
    }

    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
        }
        payManager.queryCount++;
        Message msg = payManager.handler.obtainMessage();
        msg.obj = payManager.licenseChecker.requestLicenseInfo();
        payManager.handler.sendMessage(msg);
    }
}
