/*
 * Receives callbacks from the WeChat SDK: onCreate builds an IWXAPI and hands it the launching
 * intent, which the SDK dispatches to onReq for requests coming from WeChat or onResp for the
 * result of a request this app sent. On a successful response, onResp grants a coin reward through
 * AdManager at most once per 24 hours, tracking the last rewarded share in the Config held by
 * MyGlobal. Other outcomes show a string-resource toast. Both handlers call finish before
 * returning.
 */
package xwj.calculator.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;

import app.calculator.MyGlobal;
import app.calculator.R;
import calculator.ads.AdManager;
import calculator.ads.StringCallback;
import xwj.entity.Config;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,StringCallback {

    /**
     * The same amount is passed to AdManager.requestAds and shown in the success toast.
     */
    private final int rewardCoins = 50;
	private IWXAPI				api;
	
	private void close() {
		finish();
	}
	
	/**
	 * The cast to WXAppExtendObject means any other media object type throws ClassCastException
	 * before close is reached.
	 */
	private void showMessage(ShowMessageFromWX.Req req) {
		WXMediaMessage msg = req.message;
		WXAppExtendObject 	obj 		= (WXAppExtendObject) msg.mediaObject;
		
		StringBuffer msgInfo = new StringBuffer();
		msgInfo.append("description: ").append(msg.description).append("\n");
		msgInfo.append("extInfo: ").append(obj.extInfo).append("\n");
		msgInfo.append("filePath: ").append(obj.filePath);
		
		close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		api	= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// handleIntent calls back onReq or onResp on this activity with the request or response
		// carried by the intent.
		api.handleIntent(getIntent(), this);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			close();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			showMessage((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
		// Runs for every request type, including unknown ones, so the activity never stays open
		// after a request.
		close();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Holds a string resource id, and every branch of the switch assigns one.
		int result = 0;
		boolean showMsg = true;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			Config config = MyGlobal.getInstance().loadConfig();
			Date lastDate = config.getLastShareDate();
			// The window is 24*3600*1000 = 86,400,000 ms, which fits in an int. A share 23 hours
			// after the last reward gets no coins and falls through to the plain success toast.
			Date today = new Date();
			// reward at most once per 24 hours
			if(lastDate == null || today.getTime() - lastDate.getTime() >  24* 3600* 1000){
				// cast picks the Context overload, this activity is also a StringCallback
				AdManager.getInstance((Context) this).requestAds(rewardCoins, this);
				Toast.makeText(this, "分享成功，已成功获得" +rewardCoins + "虾币", Toast.LENGTH_LONG).show();
				// The reward toast replaces the generic success toast.
				showMsg = false;
				// Only a rewarded share moves the window.
				config.setLastShareDate(today);
				MyGlobal.getInstance().saveConfig();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		// The activity is finished first, and the toast is queued afterwards using the same
		// context.
		close();
		if (showMsg) {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The StringCallback results from requestAds are received but not acted on.
	 */
	@Override
	public void onString(String result) {
	}

	@Override
	public void onStringIndexed(String msg, int n) {
	}
}
