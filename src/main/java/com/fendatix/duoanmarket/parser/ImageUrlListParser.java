/*
 * Turns an image-list response into AdInfo objects, one per string in the "list" array. Each
 * object holds that entry, prefixed with the market server's host and port, as its icon URL, along
 * with the response's totalNum.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUrlListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<AdInfo> list = new ArrayList<>();
        try {
            // totalNum stays 0 when the key is absent, and a missing "list" gives an empty list. A
            // JSONException partway through returns the entries built so far.
            int totalNum = 0;
            if (root.has("totalNum")) {
                totalNum = root.getInt("totalNum");
            }
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdInfo adInfo = new AdInfo();
                    // An entry such as "/img/a.png" becomes the server host and port followed
                    // directly by "/img/a.png", with no separator added.
                    adInfo.setIconUrl("http://www.market.example:8000" + jsonArray.getString(i));
                    adInfo.setTotalNum(totalNum);
                    list.add(adInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
