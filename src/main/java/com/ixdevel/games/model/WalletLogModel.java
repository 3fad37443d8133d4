/*
 * Maps one wallet log entry from JSON onto string fields. BMoney and Up are turned into
 * whole-number text, and the other values are copied as strings.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class WalletLogModel extends BaseModel {

    public String ID;
    public String User_ID;
    public String LoginName;
    public String BMoney = "0";
    public String FMoney = "0";
    public String Up = "0";
    public String Point = "0";
    public String Type;
    public String DoMen;
    public String Memo;
    public String AddDateTime;
    public String TypeName;

    public WalletLogModel(JSONObject jsonObject) {
        this.ID = JDataConvert.GetString(jsonObject, "ID");
        this.User_ID = JDataConvert.GetString(jsonObject, "User_ID");
        this.LoginName = JDataConvert.GetString(jsonObject, "LoginName");
        double bMoney = JDataConvert.GetDouble(jsonObject, "BMoney");
        // The "#" pattern prints no decimals and no grouping and rounds half-even: 12.5 gives
        // "12", 13.5 gives "14" and 1234567.8 gives "1234568".
        DecimalFormat df = new DecimalFormat("#");
        // A negative amount skips the assignment, so BMoney, and Up below, keeps its "0" default;
        // for example, -3.0 is shown as "0".
        if (bMoney >= 0) {
            this.BMoney = df.format(bMoney);
        }
        this.FMoney = JDataConvert.GetString(jsonObject, "FMoney");
        double up = JDataConvert.GetDouble(jsonObject, "Up");
        if (up >= 0) {
            this.Up = df.format(up);
        }
        this.Point = JDataConvert.GetString(jsonObject, "Point");
        this.Type = JDataConvert.GetString(jsonObject, "Type");
        this.DoMen = JDataConvert.GetString(jsonObject, "DoMen");
        this.Memo = JDataConvert.GetString(jsonObject, "Memo");
        this.AddDateTime = JDataConvert.GetString(jsonObject, "AddDateTime");
        this.TypeName = JDataConvert.GetString(jsonObject, "TypeName");
    }
}
