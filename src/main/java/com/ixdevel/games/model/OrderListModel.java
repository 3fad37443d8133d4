/*
 * Maps one order record from JSON onto public fields. Money and PMoney are doubles, while every
 * other value, including the discount and other amounts, stays a string. Money is read with
 * org.json's strict getter inside a try block and PMoney through JDataConvert, so the two amounts
 * go through different conversion paths.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListModel {

    public String OrderID;
    public String OrderNo;
    public String OutOrderNo;
    public String PayType;
    public String ProductID;
    public String ServerID;
    public String PlanID;
    public String uPlanID;
    public String UserID;
    public String SourceID;
    public String CPAID;
    public String RoleID;
    public String PUserID;
    public String PUserName;
    public String GiveMoney;
    public double Money;
    public double PMoney;
    public String DDiscount;
    public String DMoney;
    public String SDiscount;
    public String SMoney;
    public String Status;
    public String OrderLog;
    public String SuccessTime;
    public String PostTime;
    public String IsAsk;
    public String StatusName;

    public OrderListModel(JSONObject jsonObject) {
        // getDouble throws JSONException when Money is absent or cannot be read as a number. The
        // exception is only printed, so Money keeps its default 0.0 and construction continues
        // with the string fields below. A string value such as "12.50" is converted to 12.5.
        try {
            this.Money = jsonObject.getDouble("Money");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.OrderID = JDataConvert.GetString(jsonObject, "OrderID");
        this.OrderNo = JDataConvert.GetString(jsonObject, "OrderNo");
        this.OutOrderNo = JDataConvert.GetString(jsonObject, "OutOrderNo");
        this.PayType = JDataConvert.GetString(jsonObject, "PayType");
        this.ProductID = JDataConvert.GetString(jsonObject, "ProductID");
        this.ServerID = JDataConvert.GetString(jsonObject, "ServerID");
        this.PlanID = JDataConvert.GetString(jsonObject, "PlanID");
        this.uPlanID = JDataConvert.GetString(jsonObject, "uPlanID");
        this.UserID = JDataConvert.GetString(jsonObject, "UserID");
        this.SourceID = JDataConvert.GetString(jsonObject, "SourceID");
        this.CPAID = JDataConvert.GetString(jsonObject, "CPAID");
        this.RoleID = JDataConvert.GetString(jsonObject, "RoleID");
        this.PUserID = JDataConvert.GetString(jsonObject, "PUserID");
        this.PUserName = JDataConvert.GetString(jsonObject, "PUserName");
        this.GiveMoney = JDataConvert.GetString(jsonObject, "GiveMoney");
        // PMoney goes through JDataConvert.GetDouble rather than the org.json getter. Its handling
        // of missing or malformed values is therefore whatever that helper does, not the
        // 0.0-on-exception rule used for Money.
        this.PMoney = JDataConvert.GetDouble(jsonObject, "PMoney");
        this.DDiscount = JDataConvert.GetString(jsonObject, "DDiscount");
        this.DMoney = JDataConvert.GetString(jsonObject, "DMoney");
        this.SDiscount = JDataConvert.GetString(jsonObject, "SDiscount");
        this.SMoney = JDataConvert.GetString(jsonObject, "SMoney");
        this.Status = JDataConvert.GetString(jsonObject, "Status");
        this.OrderLog = JDataConvert.GetString(jsonObject, "OrderLog");
        this.SuccessTime = JDataConvert.GetString(jsonObject, "SuccessTime");
        this.PostTime = JDataConvert.GetString(jsonObject, "PostTime");
        this.IsAsk = JDataConvert.GetString(jsonObject, "IsAsk");
        this.StatusName = JDataConvert.GetString(jsonObject, "StatusName");

    }

}
