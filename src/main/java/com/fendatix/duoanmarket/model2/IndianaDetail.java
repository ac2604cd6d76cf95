/*
 * Detail of one draw entry parsed by fromJson: id, name, score, num, record count and a full image
 * address. Scores and counts are held as Integer objects, so the getters return boxed values.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class IndianaDetail extends JsonModel
{
    private String indianaId;

    private String indianaName;

    private Integer score;

    private Integer num;

    /**
     * Read from its own key, recordNum, separately from num.
     */
    private Integer recordNum;

    private String imgUrl;

    public Integer getRecordNum()
    {
        return recordNum;
    }

    public void fromJson(JSONObject json)
    {
        indianaId=getString(json,"indianaId");
        indianaName = getString(json, "indianaName");
        // The int results of getInt are autoboxed into the Integer fields.
        score = getInt(json, "score");
        num = getInt(json, "num");
        recordNum = getInt(json,"recordNum");
        // The JSON value is appended to the fixed server base address, the same way as in
        // IndianaInfo and GoodInfo.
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

    public Integer getNum()
    {
        return num;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
