/*
 * Parses each "list" element into a TaskSummary and gives every one the root's "totalSize" through
 * setTotalCount, or 0 when it is absent. The list is a raw ArrayList, so only this loop fixes its
 * element type as TaskSummary. A JSONException is printed and the summaries parsed so far are
 * returned.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.TaskSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSummaryListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List list = new ArrayList();
        try {
            int totalSize = 0;
            if (root.has("totalSize")) {
                totalSize = root.getInt("totalSize");
            }
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    TaskSummary info = new TaskSummary();
                    info.parse(json);
                    info.setTotalCount(totalSize);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
