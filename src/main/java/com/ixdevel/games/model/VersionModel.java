/*
 * Reads the Version and DownUrl keys from a JSON object as strings; no comparison or URL prefixing
 * is done here.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

public class VersionModel {

    public String Version;
    public String DownUrl;

    public VersionModel(JSONObject jsonObject) {
        this.Version = JDataConvert.GetString(jsonObject, "Version");
        this.DownUrl = JDataConvert.GetString(jsonObject, "DownUrl");
    }

}
