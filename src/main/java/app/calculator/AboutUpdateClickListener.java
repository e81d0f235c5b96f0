/*
 * Handles the about screen's update tap: when both a version string and a download URL are
 * present, it compares the advertised version code with the installed one and shows either an
 * update dialog or an up-to-date toast.
 */
package app.calculator;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.base.common.util.text.StringHelper;

class AboutUpdateClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutUpdateClickListener(AboutActivity act)
	{
		activity = act;
	}
	@Override
	public void onClick(View v) {
		if(!StringHelper.isEmpty(activity.version) && !StringHelper.isEmpty(activity.downloadUrl)){
			// version holds three pipe-separated fields, code|name|log; a non-numeric code or
			// fewer than three fields throws here.
			final int newVersion = Integer.parseInt(activity.version.split("\\|")[0]);
			final String newVersionName = activity.version.split("\\|")[1].replace("\\n", "\n");
			final String updateLog = activity.version.split("\\|")[2].replace("\\n", "\n");
			// Stays 1 if the package lookup fails, so any advertised code above 1 offers the
			// update.
			int currentVersion = 1;
			PackageManager pm = activity.getPackageManager();
			try {
				PackageInfo pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
				currentVersion = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			Log.d("Version", "newVersion="+newVersion+";currentVersion="+currentVersion);
			if(newVersion > currentVersion){
					new AlertDialog.Builder(activity)
					.setMessage("发现新版本V"+newVersionName+"：\n"+updateLog)
					.setPositiveButton("更新", new UrlOpenListener(this))
					.show();
			}
			else{
				Toast.makeText(activity, "当前为最新版本，谢谢关注！", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

}
