/*
 * Handles the ad button of AboutActivity: paid users and users whose ad removal is already active
 * only get an information dialog, and only the rest start a request through AdManager.requestData
 * with a progress dialog shown.
 */
package app.calculator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.text.SimpleDateFormat;

import calculator.ads.AdManager;

class AdClickListener implements OnClickListener{
	final AboutActivity activity;
	AdClickListener(AboutActivity source){
		activity=source;
	}
	@Override
	public void onClick(View arg0) {
			if(activity.config.isPayVersion()){
				new AlertDialog.Builder(activity).setTitle("提示").setMessage("付费版没有广告，谢谢您的支持！").setPositiveButton("好的", null).show();
			}else{
				if(activity.config.enableHideAD()){
					// Formats the ad-removal start date from getRemoveAdDate() as year-month-day
					// for the message.
					SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");
					new AlertDialog.Builder(activity).setTitle("提示").setMessage("广告移除功能已启用：\n生效日期"+sdf.format(activity.config.getRemoveAdDate())+"，有效期一个月。").setPositiveButton("好的", null).show();
				}else{
					activity.pendingAction=0;
					activity.progressDialog = ProgressDialog.show(activity, "提示", "请稍后...", true);
					// The user cannot cancel the dialog, so it stays up until code elsewhere
					// dismisses activity.progressDialog.
					activity.progressDialog.setCancelable(false);
					AdManager.getInstance(activity).requestData(activity);
				}
			}
	}
	
}
