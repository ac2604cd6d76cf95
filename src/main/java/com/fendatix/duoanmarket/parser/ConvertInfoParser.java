/*
 * Turns the root's "list" array into ConvertInfo objects, one per element in array order, each
 * filled by fromJson, and reads no total count. Without "list" the result is empty. On a
 * JSONException the trace is printed and the items added so far are returned.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.ConvertInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvertInfoParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<ConvertInfo> list = new ArrayList<>();
        try {
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ConvertInfo info = new ConvertInfo();
                    info.fromJson(json);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
