/*
 * Record of one red packet claim parsed by fromJson, holding ids, user, claim time, status and
 * score; it is Serializable.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class RedPacketRecord extends JsonModel implements Serializable
{
    private String id;

    private String redPacketId;

    private String userId;

    /**
     * The field and its getter are both named getTime, and the value comes from the JSON key
     * getTime.
     */
    private long getTime;

    private String status;

    private int score;

    public int getScore()
    {
        return score;
    }

    public void fromJson(JSONObject json)
    {
        id = getString(json,"id");
        redPacketId = getString(json,"redPacketId");
        // The score is the only numeric value read as an int; the ids and status stay strings.
        score = getInt(json, "score");
        userId = getString(json,"userId");
        getTime = getLong(json,"getTime");
        status = getString(json,"status");
    }

    public String getId() {
        return id;
    }

    public String getRedPacketId()
    {
        return redPacketId;
    }

    public String getUserId() {
        return userId;
    }

    public long getTime()
    {
        return getTime;
    }

    public String getStatus()
    {
        return status;
    }

}
