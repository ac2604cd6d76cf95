/*
 * Collects a ShopCategory for each element of the root's "list" array, each filled through parse,
 * and reads no total. A missing "list" gives an empty list. A JSONException is printed and the
 * categories collected before it are returned, so callers never get null.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.ShopCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCategoryListParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        List<ShopCategory> list = new ArrayList<>();
        try {
            if (root.has("list")) {
                JSONArray jsonArray = root.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ShopCategory category = new ShopCategory();
                    category.parse(json);
                    list.add(category);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
