package com.group.nerva.MyHome;

import org.json.JSONObject;

/**
 * Blocking GET of a JSON object; null on any failure
 */
public class JSONfunctions {

    public static JSONObject getJSONfromURL(String url) {
        return new JsonParser().getJSONFromUrl(url);
    }
}
