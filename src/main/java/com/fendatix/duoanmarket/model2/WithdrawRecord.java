package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class WithdrawRecord extends JsonModel
{
    private String userId;

    private double money;

    private int score;

    private long auditTime;

    private long applyTime;

    private int status;

    public double getMoney()
    {
        return money;
    }

    public void fromJson(JSONObject json)
    {
        userId = getString(json, "userId");
        money = getDouble(json, "money");
        score = getInt(json, "score");
        auditTime = getLong(json, "auditTime");
        applyTime = getLong(json, "applyTime");
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public int getStatus()
    {
        return status;
    }
}
