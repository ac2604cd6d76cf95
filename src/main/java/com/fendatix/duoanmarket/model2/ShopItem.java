/*
 * Shop item parsed from the cf-prefixed keys, in the same way as ScoreDetail, and Serializable.
 * count is not read from JSON and comes only from setCount.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopItem extends JsonModel implements Serializable
{
    private String itemId;

    private String itemName;

    private Integer score;

    private Integer itemScore;

    private String imgUrl;

    private String remark;

    private int count;

    public String getItemId() {
        return itemId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void fromJson(JSONObject json)
    {
        itemId = getString(json,"cfId");
        itemName = getString(json,"cfName");
        score = getInt(json,"score");
        // imgUrl is kept without a server base prefix.
        imgUrl = getString(json, "imgUrl");
        // cfScore goes into itemScore, while score comes from its own key, so the two can differ.
        itemScore = getInt(json,"cfScore");
        remark = getString(json,"remark");
    }

    public String getItemName() {
        return itemName;
    }

    public Integer getScore()
    {
        return score;
    }

    public Integer getItemScore() {
        return itemScore;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public int getCount() {
        return count;
    }
}
