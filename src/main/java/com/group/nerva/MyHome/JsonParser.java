/*
 * Uses a fresh DefaultHttpClient rather than the shared one in MyHttpClient, so no session cookies
 * go with the request.
 */
package com.group.nerva.MyHome;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Blocking GET of a JSON object; null on any failure
 */
public class JsonParser {

    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            // A body that is a JSON array or is not JSON throws here and ends in the null return
            // below.
            return new JSONObject(new String(EntityUtils.toByteArray(response.getEntity()), "UTF-8"));
        } catch (Exception e) {
            Log.e("JsonParser", "GET " + url + " failed", e);
            return null;
        }
    }
}
