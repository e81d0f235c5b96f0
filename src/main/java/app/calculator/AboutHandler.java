/*
 * Handles result messages for the about screen's ad-removal flow, closing any progress spinner
 * first. Code 0 checks the activity's points and either reports a shortfall or asks to spend 100.
 * Code 1 saves the enable date to the config, refreshes the views and offers a restart. Codes 2
 * and 3 report failures to fetch or deduct points.
 */
package app.calculator;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.Date;

class AboutHandler extends Handler {
    final AboutActivity activity;

    AboutHandler(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        if (message.what == 0) {
            // The threshold is inclusive: 99 points shows the shortfall dialog and returns, while
            // 100 reaches the confirmation.
            if (this.activity.points < 100) {
                this.activity.showInsufficientPointsDialog(this.activity.points);
                return;
            }
            new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(
                    new StringBuilder("启用移除广告功能需要花费100虾币，开启后可以免受广告打扰，有效期一个月。您目前有")
                            .append(this.activity.points)
                            .append("虾币，确定启用吗？").toString()
            ).setNegativeButton("取消", new AdRemovalCancelListener(this)).setPositiveButton("确定", new EnableAdRemovalListener(this)).show();
        }
        if (message.what == 1) {
            Date date = new Date();
            // With no config loaded, code 1 changes nothing and shows no dialog.
            if (this.activity.config != null) {
                this.activity.config.setRemoveAdDate(date);
                MyGlobal.getInstance().saveConfig();
                this.activity.initViews();
                // The dialog is not cancelable, so it closes only through its button, which
                // restarts the app via RestartAppListener.
                new AlertDialog.Builder(this.activity).setTitle("提示").setMessage("恭喜，移除广告功能已启用！重启后生效。").setCancelable(false).setPositiveButton("好的", new RestartAppListener(this)).show();
            }
        } else if (message.what == 2) {
            new AlertDialog.Builder(this.activity).setTitle("提示").setMessage("获取虾币失败！请重试。").setPositiveButton("好的", null).show();
        } else if (message.what == 3) {
            new AlertDialog.Builder(this.activity).setTitle("提示").setMessage("扣除虾币失败！请重试。").setPositiveButton("好的", null).show();
        }
    }
}
