/*
 * Withdrawal entry parsed by fromJson: user, money as a double, score, and two long times for
 * audit and apply. totalCount is set separately through setTotalCount.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class WithdrawRecord extends JsonModel
{
    private String userId;

    private double money;

    private int score;

    private long auditTime;

    private long applyTime;

    /**
     * fromJson does not read this value; it stays 0 until setTotalCount is called.
     */
    private int totalCount;

    public double getMoney()
    {
        return money;
    }

    public void fromJson(JSONObject json)
    {
        userId = getString(json, "userId");
        // Read with getDouble, so fractional amounts are kept.
        money = getDouble(json, "money");
        score = getInt(json, "score");
        auditTime = getLong(json, "auditTime");
        applyTime = getLong(json, "applyTime");
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public int getTotalCount()
    {
        return totalCount;
    }
}
