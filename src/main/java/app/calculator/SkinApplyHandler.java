/*
 * Turns messages into dialogs on the skin apply screen. Every message first dismisses any open
 * progress dialog. what 0 compares coins with the price and offers either to get coins or to spend
 * them. what 1 marks the skin activated, adds it to the config's activated list and saves. what 2
 * and what 3 report failures. The no-argument Handler constructor binds the handler to the looper
 * of the thread that creates it.
 */
package app.calculator;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class SkinApplyHandler extends Handler{
    final SkinApplyActivity activity;
    SkinApplyHandler(final SkinApplyActivity _activity){
        super();
        activity=_activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        if(msg.what==0){
            // For example, 30 coins against a price of 50 shows the not-enough dialog. 50 coins
            // against a price of 50 shows the spend dialog, since 50 < 50 is false.
            if(activity.points<activity.price) {
                new AlertDialog.Builder(activity).setTitle("虾币不足")
                        .setMessage("免费版本需要花费" + activity.price + "虾币激活此皮肤（付费版无任何广告及限制）。您目前有" + activity.points + "虾币，免费获取虾币？")
                        .setNegativeButton("取消",new CoinsCancelListener(this))
                        .setPositiveButton("确定", new InsufficientCoinsListener(this)).show();
            }else{
                new AlertDialog.Builder(activity).setTitle("提示")
                        .setMessage("确定花费" + activity.price + "虾币激活本皮肤？您目前共有" + activity.points + "虾币。")
                        .setNegativeButton("取消",new PurchaseCancelListener(this))
                        .setPositiveButton("确定", new PurchaseConfirmListener(this)).show();
            }
        }
        if(msg.what==1){
            activity.activated=true;
            // The button label changes so the next tap applies the skin instead of activating it.
            activity.applyView.setText("使用皮肤");
            List<String> activedSkins=activity.config.getActivedSkins();
            // The contains check keeps the skin from being listed twice and skips the save when it
            // is already there.
            if(!activedSkins.contains(activity.skinId)){
                activedSkins.add(activity.skinId);
                MyGlobal.getInstance().saveConfig();
            }

            new AlertDialog.Builder(activity).setTitle("提示").setMessage("恭喜，激活皮肤成功！")
                    .setPositiveButton("好的", null).show();
        }else if(msg.what==2){
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("获取虾币失败，请稍后重试！")
                    .setPositiveButton("好的", null).show();
        }else if(msg.what==3){
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("皮肤激活失败，请稍后重试！")
                    .setPositiveButton("好的", null).show();
        }
    }
}
