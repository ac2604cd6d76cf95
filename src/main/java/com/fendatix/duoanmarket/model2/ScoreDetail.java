/*
 * Score detail for one item. fromJson maps the keys cfId, cfName and cfScore to itemId, itemName
 * and itemScore, and also reads score, currentScore, diffDate, imgUrl and remark.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ScoreDetail extends JsonModel
{
    private String itemId;

    private String itemName;

    private int score ;

    private int itemScore;

    private long diffDate;

    private String imgUrl;

    private String remark;

    private int currentScore = 0;

    public int getScore()
    {
        return score;
    }

    public void fromJson(JSONObject json)
    {
        // Key names differ from field names here: cfId becomes itemId and cfName becomes itemName.
        itemId = getString(json,"cfId");
        itemName = getString(json, "cfName");
        // imgUrl is stored as given, with no server base prefix, unlike GoodInfo or IndianaInfo.
        imgUrl = getString(json, "imgUrl");
        remark = getString(json, "remark");
        score = getInt(json, "score");
        // cfScore and score are separate keys, so itemScore and score can hold different values.
        itemScore = getInt(json,"cfScore");
        currentScore = getInt(json,"currentScore");
        diffDate = getLong(json,"diffDate");
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public long getDiffDate()
    {
        return diffDate;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public String getRemark()
    {
        return remark;
    }

    public int getItemScore()
    {
        return itemScore;
    }
}
