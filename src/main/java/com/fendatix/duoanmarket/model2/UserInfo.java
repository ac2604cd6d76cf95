/*
 * User account model converted in both directions: fromJson fills fields from a server JSON
 * object, and toJson writes them back under the same keys. usedScore is never read from JSON;
 * fromJson derives it from totalScore and score. password and rank change only when their keys are
 * present, and toJson sends password only when it is non-empty. The defaults are empty strings,
 * zeros and false, so a fresh instance serializes without nulls.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class UserInfo extends JsonModel
{
    private String id = "";

    private String userId = "";

    private String userNo = "";

    private String userName = "";

    private String phone = "";

    private int score = 0;

    private boolean isSignIn = false;

    private String alipay = "";

    private String qq = "";

    private int signCount = 0;

    private int totalScore = 0;

    /**
     * Derived in fromJson, not read from JSON.
     */
    private int usedScore = 0;

    /**
     * Starts as "". toJson depends on this value to decide whether to write the key at all.
     */
    private String password = "";

    private String rank = "";

    private int friendCount = 0;

    /**
     * Any put failure is swallowed, so the caller receives only the keys that were written before
     * the failure.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("id",id);
            json.put("userId",userId);
            json.put("userNo",userNo);
            json.put("userName",userName);
            json.put("phone",phone);
            json.put("score",score);
            json.put("isSignIn", isSignIn);
            json.put("alipay", alipay);
            json.put("signCount", signCount);
            json.put("rank", rank);
            json.put("qq",qq);
            json.put("totalScore",totalScore);
            json.put("usedScore",usedScore);
            json.put("friendCount",friendCount);
            // An empty password is left out of the output entirely, so JSON built from an instance
            // without one has no password key.
            if(!password.equals(""))
            {
                json.put("password",password);
            }
        }
        catch(Exception e)
        {

        }
        return json;
    }

    public void setSignCount(int signCount)
    {
        this.signCount = signCount;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void fromJson(JSONObject json)
    {
        id = getString(json, "id");
        userId = getString(json, "userId");
        userNo = getString(json, "userNo");
        userName = getString(json, "userName");
        // A response without password keeps the value already held, for example one set earlier
        // through setPassword.
        if(json.has("password"))
        {
            this.password = getString(json, "password");
        }
        phone = getString(json, "phone");
        score = getInt(json, "score");
        isSignIn = getBoolean(json,"isSignIn");
        alipay = getString(json,"alipay");
        signCount = getInt(json,"signCount");
        qq = getString(json,"qq");
        totalScore = getInt(json,"totalScore");

        // The same applies to rank: a missing key keeps the previous rank.
        if (json.has("rank"))
        {
            this.rank = getString(json, "rank");
        }
        // This must run after score and totalScore are read. With totalScore 500 and score 120 it
        // gives 380. A round trip through toJson and fromJson recomputes it instead of using the
        // usedScore that was written.
        usedScore = totalScore - score;
        friendCount = getInt(json, "friendCount");
    }

    public String getId()
    {
        return id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getScore()
    {
        return score;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAlipay()
    {
        return alipay;
    }

    public int getSignCount() {
        return signCount;
    }

    public String getQq()
    {
        return qq;
    }

    public String getPassword() {
        return password;
    }

    public int getFriendCount() {
        return friendCount;
    }
}
