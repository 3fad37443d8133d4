/*
 * Models one scratch card entry. The constructor reads its fields from JSON, joins the image path
 * to the API host, and normalizes the begin and end times through a single SimpleDateFormat. The
 * rest of the class is plain getters and setters over private fields, and the other string values
 * are stored as received.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/*
 * 刮刮卡界面里面单独每个信息的实体类
 */
public class ScratchInforModel extends BaseModel{

	private String ID; // 主键id
	private String Name; // 名称
	private String Game_ID; // 游戏id
	private String BeginTime; // 开始时间
	private String EndTime; // 结束时间
	private String Remark; // 简介
	private String AddDateTime; // 添加日期
	private int ScratchCount; // 刮卡次数
	private String ImgUrl ; // 图片地址
	private String Status; //  1抽中奖品、2已抽完过期、3过期、4正常
	private String Sort; //  排序号
	
	/**
	 * Builds one scratch card. ImgUrl gets the host prefix. Both times are parsed and written back
	 * in the "yyyy/MM/dd HH:mm" pattern, so single-digit months, days and hours gain a leading
	 * zero.
	 */
	public ScratchInforModel(JSONObject jsonObject) {
		this.ID=JDataConvert.GetString(jsonObject, "ID");
		this.ImgUrl="http://api.games.example"+JDataConvert.GetString(jsonObject, "ImgUrl");
		this.Name=JDataConvert.GetString(jsonObject, "Name");
		this.Game_ID=JDataConvert.GetString(jsonObject, "Game_ID");
		this.Remark=JDataConvert.GetString(jsonObject, "Remark");
		this.ScratchCount=JDataConvert.GetInt(jsonObject, "ScratchCount");
		this.Status=JDataConvert.GetString(jsonObject, "Status");
		this.Sort=JDataConvert.GetString(jsonObject, "Sort");
		this.AddDateTime=JDataConvert.GetString(jsonObject, "AddDateTime");
		// One formatter both parses and formats, so the output always follows this pattern.
		// SimpleDateFormat is lenient by default, so out-of-range parts such as minute 75 roll
		// over into the next hour instead of failing.
		SimpleDateFormat simple=new SimpleDateFormat("yyyy/MM/dd HH:mm");
		
		// EndTime is parsed first. Any failure, such as a missing key or text that does not match
		// the pattern, jumps to the catch, which clears both times even if EndTime was already
		// set. The two times are therefore either both formatted or both empty. parse(String) need
		// not consume the whole text, so trailing seconds are accepted and then dropped from the
		// output.
		try {
			Date da=simple.parse(JDataConvert.GetString( jsonObject, "EndTime"));
			this.EndTime=simple.format(da);
			Date da1=simple.parse(JDataConvert.GetString( jsonObject, "BeginTime"));
			this.BeginTime=simple.format(da1);
		} catch (Exception e) {
			this.EndTime="";
			this.BeginTime="";
		}
		
	}


	/**
	 * These accessors read and write the private fields directly. The setters do no validation or
	 * reformatting, so a time set through setBeginTime or setEndTime keeps whatever text it is
	 * given.
	 */
	public String getID() {
		return ID;
	}


	public void setID(String iD) {
		ID = iD;
	}


	public String getName() {
		return Name;
	}


	public void setName(String name) {
		Name = name;
	}


	public String getGame_ID() {
		return Game_ID;
	}


	public void setGame_ID(String game_ID) {
		Game_ID = game_ID;
	}


	public String getBeginTime() {
		return BeginTime;
	}


	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}


	public String getEndTime() {
		return EndTime;
	}


	public void setEndTime(String endTime) {
		EndTime = endTime;
	}


	public String getRemark() {
		return Remark;
	}


	public void setRemark(String remark) {
		Remark = remark;
	}


	public String getAddDateTime() {
		return AddDateTime;
	}


	public void setAddDateTime(String addDateTime) {
		AddDateTime = addDateTime;
	}


	public int getScratchCount() {
		return ScratchCount;
	}


	public void setScratchCount(int scratchCount) {
		ScratchCount = scratchCount;
	}


	public String getImgUrl() {
		return ImgUrl;
	}


	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}


	public String getStatus() {
		return Status;
	}


	public void setStatus(String status) {
		Status = status;
	}


	public String getSort() {
		return Sort;
	}


	public void setSort(String sort) {
		Sort = sort;
	}

	

}
