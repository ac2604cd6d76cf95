/*
 * Builds a List of AppTask from a response root. Each object in "list" is filled by parse and
 * stamped with the root's "totalNum" (0 when absent). A missing "list" gives an empty list. A
 * JSONException is printed and ends the loop, so the result holds what was added before it and is
 * never null.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.AppTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppTaskListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<AppTask> list = new ArrayList<>();
        try {
            int totalSize = 0;
            if (root.has("totalNum")) {
                totalSize = root.getInt("totalNum");
            }
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    AppTask task = new AppTask();
                    task.parse(json);
                    task.setTotalCount(totalSize);
                    list.add(task);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
