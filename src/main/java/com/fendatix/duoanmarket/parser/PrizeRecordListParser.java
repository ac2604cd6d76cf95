/*
 * Maps the root's "list" array to PrizeRecord objects filled through parse, in array order and
 * without a total count. The result is an empty list when "list" is absent. When a JSONException
 * interrupts the loop, it holds only the records parsed before it.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.PrizeRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeRecordListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<PrizeRecord> list = new ArrayList<>();
        try {
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    PrizeRecord record = new PrizeRecord();
                    record.parse(json);
                    list.add(record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
