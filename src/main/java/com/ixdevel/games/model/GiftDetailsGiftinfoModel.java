/*
 * Reads one gift's detail record from a JSON object into public string fields, one per key, and
 * turns the two image keys into full URLs by prefixing the fixed API host. The constructor also
 * passes the raw object, the game name and the remaining count to LogUtils.i under the "HH" tag.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;
import com.ixdevel.games.utils.LogUtils;

import org.json.JSONObject;

/**
 * @Description: 礼包详情->礼包信息
 */
public class GiftDetailsGiftinfoModel extends BaseModel {

    public String GiftName; //礼包名称
    public String Content; //内容
    public String Explain; //使用说明
    public String Points; //点数
    public String Img; //礼包图标
    public String Icon; //游戏图标
    public String GameName; //游戏名称
    public String Game_ID; //游戏id
    public String DownUrl; //下载地址
    public String PackName; //游戏包名
    public String BalanceCount; //余量（总数量=已领取+余量）

    public GiftDetailsGiftinfoModel(JSONObject jsonObject) {
    	LogUtils.i("HH", "jsonObject" + jsonObject);
        this.GiftName = JDataConvert.GetString(jsonObject, "GiftName");
        this.Content = JDataConvert.GetString(jsonObject, "Content");
        this.Explain = JDataConvert.GetString(jsonObject, "Explain");
        this.Points = JDataConvert.GetString(jsonObject, "Points");
        // The stored value is the host followed directly by whatever the JSON holds, with no
        // separator added. So the path must carry its own leading slash, and these fields are
        // already complete URLs that must not be prefixed again.
        this.Img = "http://api.games.example" + JDataConvert.GetString(jsonObject, "Img");
        this.Icon = "http://api.games.example" + JDataConvert.GetString(jsonObject, "Icon");
        this.GameName = JDataConvert.GetString(jsonObject, "GameName");
        LogUtils.i("HH", this.GameName + "");
        this.Game_ID = JDataConvert.GetString(jsonObject, "Game_ID");
        this.DownUrl = JDataConvert.GetString(jsonObject, "DownUrl");
        this.PackName = JDataConvert.GetString(jsonObject, "PackName");
        this.BalanceCount = JDataConvert.GetString(jsonObject, "BalanceCount");
        LogUtils.i("HH", "BalanceCount" + this.BalanceCount);
    }

}
