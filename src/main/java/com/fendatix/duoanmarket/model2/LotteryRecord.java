/*
 * fromJson fills this entry from the userId, indianaName, num and indTime keys. count is not in
 * the JSON and is set separately through setCount.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

/**
 * 抽奖记录
 */
public class LotteryRecord extends JsonModel
{
    private Integer num;

    private String userId = "";

    private String indianaName = "";

    /**
     * A numeric time value read with getLong. It is not a formatted string, unlike the time fields
     * of ConvertRecord.
     */
    private long indTime;

    /**
     * Stays 0 unless setCount is called, because fromJson does not read it.
     */
    private int count = 0;

    public String getUserId()
    {
        return userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void fromJson(JSONObject json)
    {
        userId=getString(json,"userId");
        indianaName = getString(json, "indianaName");
        num = getInt(json, "num");
        indTime = getLong(json,"indTime");
    }

    public String getIndianaName() {
        return indianaName;
    }

    public Integer getNum()
    {
        return num;
    }

    public long getIndTime() {
        return indTime;
    }

    public int getCount() {
        return count;
    }
}
