/*
 * Holds one ad or activity entry parsed from a server JSON object. The constructor copies each
 * field with JDataConvert, and TotalPage carries the paging count of the list the entry came from.
 * It extends BaseModel so it can share lists with the other entities.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 广告/活动（轮播图、推介、活动列表、抽奖）
 */
public class AdModel extends BaseModel {

	public String ID;
	public String Img; //图片
	public String Title; //标题
	public String Link; //跳转地址
	public String DownUrl = ""; //下载地址，为空时按网页打开
	public String StartTime; //开始时间
	public String EndTime; //结束时间
	public String Status; //活动状态（显示文字）
	public String ArticleClass_ID; //文章分类
	public int TotalPage; //总页数

	public AdModel(JSONObject jsonObject) {
		this.ID = JDataConvert.GetString(jsonObject, "ID");
		this.Img = JDataConvert.GetString(jsonObject, "Img");
		this.Title = JDataConvert.GetString(jsonObject, "Title");
		this.Link = JDataConvert.GetString(jsonObject, "Link");
		String downUrl = JDataConvert.GetString(jsonObject, "DownUrl");
		// The default is overwritten only by a non-null value, so DownUrl is never null after
		// construction.
		if (downUrl != null) {
			this.DownUrl = downUrl;
		}
		this.StartTime = JDataConvert.GetString(jsonObject, "StartTime");
		this.EndTime = JDataConvert.GetString(jsonObject, "EndTime");
		this.Status = JDataConvert.GetString(jsonObject, "Status");
		this.ArticleClass_ID = JDataConvert.GetString(jsonObject, "ArticleClass_ID");
		this.TotalPage = JDataConvert.GetInt(jsonObject, "TotalPage");
	}

}
