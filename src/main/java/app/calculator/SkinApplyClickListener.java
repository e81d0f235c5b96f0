/*
 * Handles the apply button on the skin apply screen. If the skin is already activated, it stores
 * the skin as current, saves the config and finishes with RESULT_OK, sending the skin id back.
 * Otherwise it asks AdManager for coin data and shows a progress dialog that blocks the screen.
 */
package app.calculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import calculator.ads.AdManager;

class SkinApplyClickListener implements View.OnClickListener{
    final SkinApplyActivity activity;

    SkinApplyClickListener(SkinApplyActivity _activity){
        activity=_activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.activated) {
            // The skin id is written to the config and saved before finishing, so the choice is
            // kept after the screen closes.
            activity.config.setSkinId(activity.skinId);
            MyGlobal.getInstance().saveConfig();
            Intent intent = new Intent();
            intent.setClass(activity, SkinsActivity.class);
            intent.putExtra("skinId", activity.skinId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();


        }else{
            AdManager adManager=AdManager.getInstance(activity);
            adManager.requestData(activity);
            // updateState is set to 0 for a coin request. The dialog cannot be cancelled and stays
            // until SkinApplyHandler dismisses it.
            activity.updateState=0;
            activity.progressDialog= ProgressDialog.show(activity, "提示", "虾币获取中...", true);
            activity.progressDialog.setCancelable(false);

        }
    }
}
