/*
 * Holds a user's identity, balances and session values, built through six constructors. Each
 * constructor fills a different subset of fields from plain arguments or from a JSON object, and
 * fields it does not touch keep their declared defaults.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * 用户信息实体类
 */
public class UserModel {
	
	public long UserID; // 用户id
	public String UserName; // 用户名
	public String NickName = ""; // 昵称
	public String pwd; // 密码
	public float Money = 0; // 元宝
	public float Point = 0; // 点券
	public float Grow; // 成长值
	public String Token;
	public String LoginDate = ""; // 上次登陆时间
	
	public UserModel(String _UserName,String pwd) {
		this.UserName=_UserName;
		this.pwd=pwd;
	}
	
	/**
	 * Long.parseLong throws NumberFormatException when userid is null or not a whole decimal
	 * number, so this constructor fails instead of defaulting the ID.
	 */
	public UserModel(String userid,String _UserName,String pwd){
		this.UserID=Long.parseLong(userid);
		this.pwd=pwd;
		this.UserName=_UserName;
		this.NickName="";
		this.Money=0;
		this.Point=0;
		
	}
	
	public UserModel(JSONObject jsonObject,String _UserName) {
		this.UserID=JDataConvert.GetLong(jsonObject, "ID");
		this.UserName=_UserName;
		this.NickName=JDataConvert.GetString(jsonObject, "NickName");
		this.Money=JDataConvert.GetFloat(jsonObject, "Money");
		this.Point=JDataConvert.GetFloat(jsonObject, "Point");
	}
	
	public UserModel(long userID, String userName) {
		super();
		UserID = userID;
		UserName = userName;
	}
	
	/**
	 * Float.valueOf throws NumberFormatException for non-numeric text and NullPointerException for
	 * null, so each of these strings must hold a number such as "12.5".
	 */
	public UserModel(String userid,String money,String point,String grow){
		this.Money=Float.valueOf(money);
		this.Point=Float.valueOf(point);
		this.Grow=Float.valueOf(grow);
	}

	public UserModel(long userID, String userName, String pwd, String loginDate) {
		super();
		UserID = userID;
		UserName = userName;
		this.LoginDate = loginDate;
		this.pwd = pwd;
		NickName = "";
		Money = 0;
		Point = 0;
	}
	
}
