/*
 * Plain holder for device and app identity values. IsInit is a boxed Boolean that starts as false
 * rather than null.
 */
package com.ixdevel.games.model;

/**
 * @Description: sdk设备信息实体类
 */
public class SDKInfoEntity {

	public long DeviceID;
	public String DeviceNo;
	public int AppID;
	public String AppKey;
	public int AppUserID;
	public int AppSourceID;
	public float Version;
	public Boolean IsInit = false;

}
