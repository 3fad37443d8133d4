/*
 * Maps one notice record from JSON onto public fields. ID is read through org.json's typed getter,
 * and every other key is read as a string through JDataConvert. Besides the notice content and its
 * scheduling and flag values, the record carries two update field and value pairs and an error
 * number and message.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeModel {

    public int ID;
    public String Title;
    public String Content;
    public String ProductID;
    public String Status;
    public String Sequence;
    public String AddDateTime;
    public String TypeName;
    public String IsNew;
    public String IsHot;
    public String StarDate;
    public String UpdateField;
    public String UpdateValue;
    public String UpdateField2;
    public String UpdateValue2;
    public String EndDate;
    public String Err_Num;
    public String Err_Msg;

    public NoticeModel(JSONObject jsonObject) {
        // getInt accepts a number or a numeric string. If the key is missing or not numeric it
        // throws JSONException, which is caught here, so ID stays 0 while the remaining fields are
        // still read. A 0 ID therefore cannot be told apart from a failed read.
        try {
            this.ID = jsonObject.getInt("ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.Title = JDataConvert.GetString(jsonObject, "Title");
        this.Content = JDataConvert.GetString(jsonObject, "Content");
        this.ProductID = JDataConvert.GetString(jsonObject, "ProductID");
        this.Status = JDataConvert.GetString(jsonObject, "Status");
        this.Sequence = JDataConvert.GetString(jsonObject, "Sequence");
        this.AddDateTime = JDataConvert.GetString(jsonObject, "AddDateTime");
        this.TypeName = JDataConvert.GetString(jsonObject, "TypeName");
        this.IsNew = JDataConvert.GetString(jsonObject, "IsNew");
        this.IsHot = JDataConvert.GetString(jsonObject, "IsHot");
        this.StarDate = JDataConvert.GetString(jsonObject, "StarDate");
        this.UpdateField = JDataConvert.GetString(jsonObject, "UpdateField");
        this.UpdateValue = JDataConvert.GetString(jsonObject, "UpdateValue");
        this.UpdateField2 = JDataConvert.GetString(jsonObject, "UpdateField2");
        this.UpdateValue2 = JDataConvert.GetString(jsonObject, "UpdateValue2");
        this.EndDate = JDataConvert.GetString(jsonObject, "EndDate");
        this.Err_Num = JDataConvert.GetString(jsonObject, "Err_Num");
        this.Err_Msg = JDataConvert.GetString(jsonObject, "Err_Msg");
    }

}
