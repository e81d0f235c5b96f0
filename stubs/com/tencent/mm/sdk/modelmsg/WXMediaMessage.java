/*
 * Stand-in for WeChat's SDK (WeChat is not on this machine): a message with its media object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	/**
	 * Empty, unlike the SDK's, which declares serialize and checkArgs.
	 */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
