package com.fendatix.duoanmarket.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import com.fendatix.duoanmarket.model2.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDetailParserTest {

    @Test
    public void userQueryReplyBecomesTheSavedAccount() throws Exception {
        String reply = "{\"returnCode\":\"0\",\"id\":\"7\",\"userId\":\"13800000000\",\"userName\":\"小明\","
                + "\"phone\":\"13800000000\",\"score\":120,\"totalScore\":200,\"signCount\":3,\"qq\":\"10001\"}";
        UserInfo user = (UserInfo) new AppDetailParser().parseResponse(reply).payload;
        assertEquals("13800000000", user.getUserId());
        assertEquals(120, user.getScore());
        assertEquals(3, user.getSignCount());

        JSONObject saved = user.toJson();
        assertFalse("no password is saved when none was given", saved.has("password"));
        user.setPassword("secret1");
        UserInfo again = new UserInfo();
        again.fromJson(new JSONObject(user.toJson().toString()));
        assertEquals("secret1", again.getPassword());
        assertEquals("小明", again.getUserName());
        assertEquals(120, again.getScore());
    }

    @Test
    public void emptyBodyGivesNoResult() {
        assertNull(new AppDetailParser().parseResponse(""));
    }
}
