/*
 * Stand-in for WeChat's SDK (WeChat is not on this machine): app data shown from WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
	public String filePath;
}
