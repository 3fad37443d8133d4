/*
 * Reads one claimed gift record from JSON into string fields and turns the image path into a full
 * URL by prefixing the API host. The paging totals TotalRecord and TotalPage are read from each
 * record as well.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 我的礼包
 */
public class MyGiftModel extends BaseModel {

    public String Img;
    public String GameName;
    public String Name;
    public String CardNo;
    public String TotalRecord;
    public String TotalPage;

    public MyGiftModel(JSONObject jsonObject) {
        this.Img = "http://api.games.example" + JDataConvert.GetString(jsonObject, "Img");
        this.CardNo = JDataConvert.GetString(jsonObject, "CardNo");
        this.Name = JDataConvert.GetString(jsonObject, "Name");
        this.TotalRecord = JDataConvert.GetString(jsonObject, "TotalRecord");
        this.TotalPage = JDataConvert.GetString(jsonObject, "TotalPage");
        this.GameName = JDataConvert.GetString(jsonObject, "GameName");
    }

}
