package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.ShopItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads "totalSize" (0 if absent), then turns each "list" element into a ShopItem and calls
 * setCount with that total on every item. The total is read before the loop because it is applied
 * to each item in turn. A JSONException is printed and the partly filled list is returned.
 */
public class ShopItemListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<ShopItem> list = new ArrayList<>();
        try {
            int count = 0;
            if (root.has("totalSize")) {
                count = root.getInt("totalSize");
            }
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ShopItem record = new ShopItem();
                    record.fromJson(json);
                    record.setCount(count);
                    list.add(record);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
