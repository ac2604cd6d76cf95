/*
 * Reads the root's "list" array into IndianaDetail objects filled by fromJson, keeping array order
 * and attaching no total count to them. An absent "list" gives an empty result. A JSONException is
 * printed, and the method returns the records parsed before it, never null.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.IndianaDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndianaDetailListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<IndianaDetail> list = new ArrayList<>();
        try {
            if (root.has("totalSize")) {
                int total = root.getInt("totalSize");
            }
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    IndianaDetail record = new IndianaDetail();
                    record.fromJson(json);
                    list.add(record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
