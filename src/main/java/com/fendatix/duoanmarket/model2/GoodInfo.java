/*
 * Exchangeable goods record. fromJson fills convertId, name, remarks, cooperator, score, typeId
 * and a full image address. totalNum comes only from setTotalNum and is not part of the JSON read.
 * The class is Serializable, and toString prints every field except typeId for logging.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodInfo extends JsonModel implements Serializable
{
    private String convertId;

    private String imgUrl;

    private String remarks;

    private String name;

    private String cooperator;

    private int score;

    private String typeId;

    /**
     * fromJson does not read this value; it stays 0 until setTotalNum is called.
     */
    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void fromJson(JSONObject json)
    {
        convertId = getString(json,"convertId");
        // The JSON value is appended to the fixed server base address, so a path such as
        // "/img/a.png" becomes that prefix followed by "/img/a.png".
        imgUrl = "http://www.market.example:8000"+getString(json,"imgUrl");
        remarks = getString(json,"remarks");
        name = getString(json,"name");
        cooperator = getString(json,"cooperator");
        // The score is read as an int, unlike ConvertInfo, which keeps convertScore as a string.
        score = getInt(json,"score");
        typeId = getString(json, "typeId");
    }

    public int getScore() {
        return score;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getName()
    {
        return name;
    }

    public String getCooperator()
    {
        return cooperator;
    }

    public String getConvertId() {
        return convertId;
    }

    /**
     * Lists every field except typeId.
     */
    @Override
    public String toString() {
        return "GoodInfoVO [totalNum=" + totalNum + ", score=" + score
                + ", imgUrl=" + imgUrl + ", remarks=" + remarks + ", name=" + name
                + ", cooperator=" + cooperator+ ", convertId=" + convertId +"]";
    }
}
