/*
 * One score change entry that also implements AppData. fromJson reads the score, time, type name,
 * user, product, friend, type, mode and status. totalCount is outside the JSON read and is set
 * through setTotalCount; both getTotalCount and getTotal return it.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ScoreLog extends JsonModel implements AppData
{
    /**
     * fromJson does not fill this value; it stays 0 until setTotalCount is called.
     */
    private int totalCount;

    private int score ;

    private String userId;

    private int status;

    /**
     * Read with getLong as a number, not as a formatted string.
     */
    private long scoreTime;

    private String typeName;

    private String productName;

    private String friendId;

    private String type;

    private String mode;

    public int getStatus()
    {
        return status;
    }

    public void fromJson(JSONObject json)
    {
        score = getInt(json,"score");
        scoreTime = getLong(json,"scoreTime");
        typeName = getString(json,"typeName");
        userId = getString(json,"userId");
        productName = getString(json, "productName");
        friendId = getString(json, "friendId");
        // type and mode stay strings; no mapping to constants is done here.
        type = getString(json, "type");
        mode = getString(json, "mode");
        // status is the only value here read as an int besides score.
        status = getInt(json,"status");
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    // ScoreLogListParser puts the list's totalSize into totalCount
    public int getTotal()
    {
        return totalCount;
    }

    public int getScore()
    {
        return score;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserId()
    {
        return userId;
    }

    public long getScoreTime()
    {
        return scoreTime;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getProductName() {
        return productName;
    }

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }
}
