/*
 * Per-day score summary parsed by fromJson: a time string, an int score, a referee date string and
 * an int count, with getters for all four.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class DailyScoreInfo extends JsonModel
{
    private String scoreTime;

    private int score;

    private String refereeDate;

    private int count;

    public int getCount()
    {
        return count;
    }

    public void fromJson(JSONObject json)
    {
        // No defaults are set, so before fromJson runs the strings are null and the ints are zero.
        scoreTime = getString(json,"scoreTime");
        score = getInt(json,"score");
        refereeDate = getString(json, "refereeDate");
        count = getInt(json, "count");
    }

    public String getRefereeDate()
    {
        return refereeDate;
    }

    public String getScoreTime()
    {
        return scoreTime;
    }

    public int getScore()
    {
        return score;
    }
}
