/*
 * Fills one new UserInfo from the whole root. Any Exception from fromJson is printed, and the
 * partly filled object is still returned.
 */
package com.fendatix.duoanmarket.parser;

import com.fendatix.duoanmarket.model2.UserInfo;

import org.json.JSONObject;

public class UserInfoParser extends ResponseParser {
    @Override
    public Object parseData(JSONObject root) {
        UserInfo info = new UserInfo();
        try {
            info.fromJson(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
