/*
 * Parses each "list" element into a GoodInfo and copies the root's "totalNum" onto every one, so
 * any item can report the full count: a page of 10 with totalNum 83 gives 10 items each holding
 * 83. "totalNum" defaults to 0. A JSONException, including one from a non-numeric "totalNum", is
 * printed and what was built so far is returned.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.GoodInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodInfoListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<GoodInfo> list = new ArrayList<>();
        try {
            int totalNum = 0;
            if (root.has("totalNum")) {
                totalNum = root.getInt("totalNum");
            }
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    GoodInfo goodInfo = new GoodInfo();
                    goodInfo.fromJson(json);
                    goodInfo.setTotalNum(totalNum);
                    list.add(goodInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
