/*
 * Stand-in for WeChat's SDK (WeChat is not on this machine). sendReq logs the request and returns
 * false, as when WeChat is missing. A reply comes to the app's entry activity as an intent whose
 * int extra "errCode" carries the reply's code; handleIntent hands it to onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
	public static final String EXTRA_ERR_CODE = "errCode";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// Ignores appId and checkSignature; the SDK verifies WeChat's signature when
		// checkSignature is true.
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String text = "type=" + req.getType() + " transaction=" + req.transaction;
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req send = (SendMessageToWX.Req) req;
					text += " scene=" + send.scene + " title=" + send.message.title + " thumb="
							+ (send.message.thumbData == null ? 0 : send.message.thumbData.length) + " bytes";
					if (send.message.mediaObject instanceof WXWebpageObject) {
						text += " url=" + ((WXWebpageObject) send.message.mediaObject).webpageUrl;
					}
				}
				Log.i("WXAPI", "WeChat is not installed; request not sent: " + text);
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				// Only errCode is set and onReq is never called, unlike the SDK.
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
