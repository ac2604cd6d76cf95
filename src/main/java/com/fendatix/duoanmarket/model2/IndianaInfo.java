/*
 * Summary of one draw entry parsed by fromJson: id, name, score, num, remarks and a full image
 * address. The score is boxed as Integer, while num is a primitive int.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class IndianaInfo extends JsonModel
{
    private String indianaId;

    private String indianaName;

    private Integer score;

    /**
     * A primitive int, so it reads 0 before fromJson runs, unlike score, which is null until then.
     */
    private int num;

    private String remarks;

    private String imgUrl;

    public String getRemarks()
    {
        return remarks;
    }

    public void fromJson(JSONObject json)
    {
        indianaId=getString(json,"indianaId");
        indianaName = getString(json, "indianaName");
        score = getInt(json, "score");
        num = getInt(json, "num");
        remarks = getString(json,"remarks");
        // The JSON value is appended to the fixed server base address, so the key is expected to
        // hold a path.
        imgUrl = "http://www.market.example:8000"+getString(json, "imgUrl");
    }

    public String getIndianaId() {
        return indianaId;
    }

    public String getIndianaName() {
        return indianaName;
    }

    public Integer getScore() {
        return score;
    }

    public int getNum()
    {
        return num;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
