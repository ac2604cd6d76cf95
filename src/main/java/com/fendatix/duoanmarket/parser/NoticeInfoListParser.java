/*
 * Produces one NoticeInfo per element of the root's "list" array through fromJson and reads no
 * total. If an element is not a JSON object, getJSONObject throws; the trace is printed and the
 * notices before that element are returned.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<NoticeInfo> list = new ArrayList<>();
        try {
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    NoticeInfo notice = new NoticeInfo();
                    notice.fromJson(json);
                    list.add(notice);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
