/*
 * Runs the blocking licence request off the main thread and hands the map, possibly null, to the
 * checker's handler as Message.obj.
 */
package app.calculator;

import android.os.Message;
import android.util.Log;

class LicenseThread extends Thread {

	final LicenseChecker checker;

	LicenseThread(LicenseChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		Log.d("tt", "VerificateLicense...");
		super.run();
		Message m = checker.handler.obtainMessage();
		m.obj = checker.requestLicenseInfo();
		checker.handler.sendMessage(m);
	}
}
