/*
 * Maps one platform currency transaction from JSON onto public fields. Points is read as an int,
 * and every other value, including the amounts, is kept as a string.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 平台币交易
 */
public class PlatformModel {

    public String OrderID;
    public int Points;
    public String OrderNo;
    public String PayType;
    public String Pay_UserID;
    public String Pay_UserName;
    public String Get_UserID;
    public String Get_UserName;
    public String Money;
    public String Status;
    public String PostTime;
    public String Form;
    public String TrueMoney;
    public String GiveMoney;

    public PlatformModel(JSONObject jsonObject) {
        // org.json getInt throws JSONException for a missing or non-numeric Points value, and the
        // catch only prints it. Points then stays 0 and the string fields are still filled, so a 0
        // does not separate a real zero from a failed read. A fractional number such as 7.9 is
        // truncated to 7.
        try {
            this.Points = jsonObject.getInt("Points");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.OrderID = JDataConvert.GetString(jsonObject, "OrderID");
        this.OrderNo = JDataConvert.GetString(jsonObject, "OrderNo");
        this.PayType = JDataConvert.GetString(jsonObject, "PayType");
        this.Pay_UserID = JDataConvert.GetString(jsonObject, "Pay_UserID");
        this.Pay_UserName = JDataConvert.GetString(jsonObject, "Pay_UserName");
        this.Get_UserID = JDataConvert.GetString(jsonObject, "Get_UserID");
        this.Get_UserName = JDataConvert.GetString(jsonObject, "Get_UserName");
        this.Money = JDataConvert.GetString(jsonObject, "Money");
        this.Status = JDataConvert.GetString(jsonObject, "Status");
        this.PostTime = JDataConvert.GetString(jsonObject, "PostTime");
        this.Form = JDataConvert.GetString(jsonObject, "Form");
        this.TrueMoney = JDataConvert.GetString(jsonObject, "TrueMoney");
        this.GiveMoney = JDataConvert.GetString(jsonObject, "GiveMoney");
    }

}
