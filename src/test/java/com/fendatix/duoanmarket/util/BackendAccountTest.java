package com.fendatix.duoanmarket.util;

import static com.fendatix.duoanmarket.TestSupport.post;
import static com.fendatix.duoanmarket.TestSupport.register;
import static com.fendatix.duoanmarket.TestSupport.sendSms;
import static com.fendatix.duoanmarket.TestSupport.signed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendatix.duoanmarket.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account calls through PostRequester and ApiRequest, signed as the app signs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BackendAccountTest {
    static final String API = "http://api.example:8000";

    @Before
    public void start() {
        TestSupport.startServer();
    }

    @Test
    public void registerLogInAndSignInOnceADay() throws Exception {
        String phone = TestSupport.newPhone();
        assertEquals(0, sendSms(phone).getInt("returnCode"));
        assertEquals(6, server.StubServer.lastSmsCode(phone).length());
        assertEquals("0", register(phone, "").getString("returnCode"));

        JSONObject login = post(API + "/marketapp/login", signed("userId", phone, "password", "secret1"), null).body();
        assertEquals("0", login.getString("returnCode"));
        JSONObject wrong = post(API + "/marketapp/login", signed("userId", phone, "password", "secret2"), null).body();
        assertEquals("1", wrong.getString("returnCode"));
        assertEquals("用户名或密码错误", wrong.getString("returnMessage"));

        assertEquals("0", post(API + "/marketapp/user/signIn", signed("userId", phone, "imei", ""), null).body()
                .getString("returnCode"));
        JSONObject again = post(API + "/marketapp/user/signIn", signed("userId", phone, "imei", ""), null).body();
        assertEquals("1", again.getString("returnCode"));
        assertTrue(again.getString("returnMessage").contains("已经签到"));
        JSONObject user = post(API + "/marketapp/user/query", signed("userId", phone), null).body();
        assertEquals(1, user.getInt("signCount"));
        assertTrue(user.getInt("score") > 0);
    }

    @Test
    public void registrationNeedsTheSentCodeAndAFreshPhone() throws Exception {
        String phone = TestSupport.newPhone();
        sendSms(phone);
        String wrongCode = server.StubServer.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        JSONObject refused = post("http://www.market.example:8000/app/register", signed("userId", phone, "password1", "a1",
                "password2", "a1", "referee", "", "imei", "", "identityCode", wrongCode, "channelId", 0), null).body();
        assertEquals("3", refused.getString("returnCode"));
        assertEquals("验证码错误", refused.getString("returnMessage"));
        assertEquals("0", register(phone, "").getString("returnCode"));
        assertEquals("该手机号已注册", register(phone, "").getString("returnMessage"));
    }

    @Test
    public void aSmsBodyNotEncryptedAsTheAppDoesIsRefused() throws Exception {
        TestSupport.Answer a = new TestSupport.Answer();
        new ApiRequest().request(API + "/marketapp/sms/send", signed("phone", TestSupport.newPhone()).toString(), a, null);
        assertEquals(4, a.body().getInt("returnCode"));
    }
}
