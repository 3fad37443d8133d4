/*
 * Holds one user center entry read from JSON, with imgurl taken from AddressUrl and text from
 * Content. flag starts false and is not set by the constructor.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

public class UserCenterSorting {

	public String imgurl;
	public String text;
	public boolean flag=false;
	
	public UserCenterSorting(JSONObject jsonObject) {
		this.imgurl=JDataConvert.GetString(jsonObject, "AddressUrl");
		this.text=JDataConvert.GetString(jsonObject, "Content");
	}
}
