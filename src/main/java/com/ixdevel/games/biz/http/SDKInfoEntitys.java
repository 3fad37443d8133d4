/*
 * Mutable holder of app, user and device identifiers plus version; IsInit starts false.
 */
package com.ixdevel.games.biz.http;

public class SDKInfoEntitys {
	public int AppID;
	public int AppSourceID;
	public String AppKey;
	public int AppUserID;
	public long DeviceID;
	public String DeviceNo;
	public float Version;
	public Boolean IsInit=false;
}
