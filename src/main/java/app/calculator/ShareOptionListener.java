/*
 * Acts on the share target chosen in ShareClickListener's dialog. It builds a WeChat webpage
 * message for activity.wxShareUrl, with a fixed title and description and the app icon as
 * thumbnail. Index 0 sends it to the WeChat timeline and index 1 to a WeChat chat. Index 2 puts
 * the same title and text into a plain-text system share chooser.
 */
package app.calculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.common.util.text.StringHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import xwj.util.ImageUtils;

class ShareOptionListener implements android.content.DialogInterface.OnClickListener {
	final ShareClickListener owner;

	ShareOptionListener(ShareClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// With an empty share URL the dialog just closes and nothing is shared, whichever option
		// was chosen.
		if (!StringHelper.isEmpty(owner.activity.wxShareUrl)) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = owner.activity.wxShareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "虾米计算 一款优秀的有声科学计算器。有颜值，更有内涵！";
			msg.description = "这是一款优秀的有声科学计算器。有颜值，更有内涵。";
			Bitmap thumb = BitmapFactory.decodeResource(
					owner.activity.getResources(),
					R.drawable.icon);
			msg.thumbData = ImageUtils.bitmapToByteArray(thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction tag is built by activity.appendTimestamp from the prefix "webpage".
			req.transaction = owner.activity.appendTimestamp("webpage");
			req.message = msg;
			switch (which) {
			case 0:

				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				owner.activity.wxApi.sendReq(req);
				break;
			case 1:
				req.scene = SendMessageToWX.Req.WXSceneSession;
				owner.activity.wxApi.sendReq(req);
				break;
			case 2:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, msg.title);
				intent.putExtra(Intent.EXTRA_TEXT, msg.description
						+ owner.activity.wxShareUrl);
				// Starting the chooser in a new task lets the share app open in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.activity.startActivity(Intent.createChooser(intent, "share"));
				break;
			default:
				break;
			}

		}
	}

}
