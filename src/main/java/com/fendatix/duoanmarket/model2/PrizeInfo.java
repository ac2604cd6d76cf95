/*
 * Prize entry parsed by fromJson. It also implements RedPacketInfo, so it can be passed wherever
 * that type is expected.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class PrizeInfo extends JsonModel implements Serializable, RedPacketInfo
{
    private String id;

    private String name;

    private String num;

    private long sendTime;

    private int score;

    public String getId() {
        return id;
    }

    public void fromJson(JSONObject json)
    {
        id = getString(json,"id");
        name=getString(json,"name");
        // num is kept as a string, while sendTime is read as a long and score as an int.
        num=getString(json,"num");
        sendTime = getLong(json,"sendTime");
        score = getInt(json, "score");
    }

    public String getNum()
    {
        return num;
    }
}
