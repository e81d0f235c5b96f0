/*
 * Acts on the licence reply. Code 0 only logs; code -1 turns off the saved pay version and shows a
 * toast. Other codes and a null reply change nothing.
 */
package app.calculator;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

class LicenseHandler extends Handler {

	final LicenseChecker checker;

	LicenseHandler( LicenseChecker checker) {
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("VerificateLicense", "VerificateLicense over!");
		Map<String, Object> map =  (Map<String, Object>)msg.obj;
		if(map != null) {
			// Gson reads numbers in an untyped Map as Double, so code arrives as text like -1.0
			// and becomes -1 here.
			int code = (int) Float.parseFloat(map.get("code").toString());
			Log.d("VerificateLicense", map.get("msg").toString());
			if (code == 0) {
				//合法用户
				Log.d("VerificateLicense", "VerificateLicense pass!");
			} else if (code == -1) {
				// 非法用户
				Log.d("VerificateLicense", "VerificateLicense failed!");
				MyGlobal.getInstance().loadConfig().setPayVersion(false);
				MyGlobal.getInstance().saveConfig();
				Toast.makeText(checker.activity, "非法正式版用户！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
