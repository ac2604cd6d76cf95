/*
 * One past exchange entry, filled entirely by fromJson from keys of the same names. It exposes the
 * time, score, name and deal flag as strings.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ConvertRecord extends JsonModel
{
    private String convertTime = "";

    private String convertScore = "";

    private String convertName = "";

    private String convertId = "";

    /**
     * Unlike the other fields this one has no default, so getDealFlag returns null before fromJson
     * is called.
     */
    private String dealFlag;

    public String getDealFlag()
    {
        return dealFlag;
    }

    public void fromJson(JSONObject json)
    {
        convertTime = getString(json, "convertTime");
        // The score is kept as the raw string from JSON and is never converted to a number in this
        // model.
        convertScore = getString(json, "convertScore");
        convertName = getString(json, "convertName");
        convertId = getString(json, "convertId");
        dealFlag = getString(json, "dealFlag");
    }

    public String getConvertTime()
    {
        return convertTime;
    }

    public String getConvertScore()
    {
        return convertScore;
    }

    public String getConvertName()
    {
        return convertName;
    }
}
