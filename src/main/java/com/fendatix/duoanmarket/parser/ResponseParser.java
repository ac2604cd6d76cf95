/*
 * Supplies the shared parsing step for responses. parseResponse reads the common msg, success and
 * platformUrl fields into a ValueHolder, then hands the same JSON root to the subclass's parseData
 * to fill the payload.
 */
package com.fendatix.duoanmarket.parser;

import android.text.TextUtils;

import com.fendatix.duoanmarket.model2.ValueHolder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser implements Parser {

    @Override
    public ValueHolder parseResponse(String body) {
        ValueHolder vo = null;
        // A null or empty body returns null, as does text that is not a JSON object, so callers
        // must handle a null holder.
        if (!TextUtils.isEmpty(body)) {
            vo = new ValueHolder();
            try {
                JSONObject root = new JSONObject(body);
                // isNull is true for absent keys as well as for JSON null, so missing fields leave
                // the holder's defaults in place.
                if (!root.isNull("msg")) {
                    vo.message = root.getString("msg");
                }
                if (!root.isNull("success")) {
                    vo.success = root.getBoolean("success");
                }
                if (!root.isNull("platformUrl")) {
                    vo.platformUrl = root.getString("platformUrl");
                }
                vo.payload = parseData(root);
            } catch (JSONException e) {
                vo = null;
                e.printStackTrace();
            }
        }
        return vo;
    }

}
