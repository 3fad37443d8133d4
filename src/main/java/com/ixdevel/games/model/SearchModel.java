/*
 * Reads one hot search entry's ID and Name from JSON as strings.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 热门搜索
 */
public class SearchModel extends BaseModel {

    public String ID;
    public String Name;

    public SearchModel(JSONObject jsonObject) {
        this.ID = JDataConvert.GetString(jsonObject, "ID");
        this.Name = JDataConvert.GetString(jsonObject, "Name");
    }

}
