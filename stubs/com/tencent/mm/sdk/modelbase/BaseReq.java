/*
 * Stand-in for WeChat's SDK (WeChat is not on this machine): a request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
