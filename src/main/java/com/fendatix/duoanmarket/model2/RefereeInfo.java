/*
 * Referral entry. fromJson fills id, userId, score (as a string), status and refereeCount. rank is
 * never read from JSON and is set only through setRank. The setters let callers build or adjust an
 * entry without JSON.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class RefereeInfo extends JsonModel
{
    /**
     * Starts as "" and is replaced by fromJson or setId.
     */
    private String id = "";

    private String userId ;

    private String score ;

    /**
     * Stays -1 until fromJson or setStatus assigns a value.
     */
    private int status = -1;

    private int refereeCount ;

    /**
     * Stays -1 unless setRank is called, because fromJson does not touch it.
     */
    private int rank = -1;

    public int getRank()
    {
        return rank;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void fromJson(JSONObject json)
    {
        id = getString(json, "id");
        userId = getString(json, "userId");
        // The score is kept as a string, and setScore also takes a string.
        score = getString(json, "score");
        status = getInt(json, "status");
        refereeCount = getInt(json,"refereeCount");
    }

    public int getRefereeCount()
    {
        return refereeCount;
    }

    public void setRefereeCount(int refereeCount)
    {
        this.refereeCount = refereeCount;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public String getId() {
        return id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore()
    {
        return score;
    }

    public int getStatus()
    {
        return status;
    }
}
