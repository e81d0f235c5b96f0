/*
 * Checks online whether this device holds a paid licence. The constructor picks the endpoint
 * (configured ValidateUrl, else the default) and the device id. verifyLicense runs the request on
 * a LicenseThread, which passes the reply to LicenseHandler.
 */
package app.calculator;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.base.common.util.text.StringHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wanpu.pay.PayConnect;

import java.util.Map;

import calculator.ads.AdManager;
import xwj.util.HttpClient;

public class LicenseChecker {

	private String validateUrl = "http://license.example/XMCalc/Webapi/Validate";
	Activity activity;
	private String deviceId;

	/**
	 * A Handler made without a Looper binds to the constructing thread's Looper, so build the
	 * checker on the main thread so LicenseHandler can toast.
	 */
	Handler handler = new LicenseHandler(this);


	public LicenseChecker(Activity activity){
		this.activity = activity;
		String url = AdManager.getInstance(this.activity).getConfig("ValidateUrl", validateUrl);
		if(!StringHelper.isEmpty(url)) {
			validateUrl = url;
		}
		this.deviceId = PayConnect.getInstance(activity).getDeviceId(activity);
	}

	public Map<String, Object> requestLicenseInfo(){
		Map<String, Object> map = null;
		String result;
		try {
			result = new HttpClient().request(validateUrl,"userId="+deviceId);
			Log.d("WebApi", "response=" + result);
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			// Any network or parse failure yields null, which the handler ignores.
			map = gson.fromJson(result, Map.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

		/**
		 * 检验是否为合法正式版用户
		 */
		public void verifyLicense(){
			if(PaymentManager.isValidDeviceId(deviceId)) {
				LicenseThread thread = new LicenseThread(this);
				thread.start();
			}
		}
}
