/*
 * Plain holder for one saved login account, with no parsing; its fields are set directly.
 */
package com.ixdevel.games.model;

/**
 * 本地数据库中保存的登录账号
 */
public class UserInforModel {

	public long UserID; // 用户id
	public String UserName; // 用户名
	public String PassWord; // 密码（MD5）
	public String LoginDate; // 上次登录时间
	public boolean LoginState; // 登录状态

}
