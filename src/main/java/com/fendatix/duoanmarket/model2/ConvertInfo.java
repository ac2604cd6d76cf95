/*
 * Exchange option parsed from JSON by fromJson, which fills the string and int fields; callers
 * read its id, name and type through the getters.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ConvertInfo extends JsonModel
{
    public String getConvertId() {
        return convertId;
    }

    /**
     * The empty-string defaults mean the string getters return "" rather than null until fromJson
     * runs.
     */
    private String convertId = "";

    private String convertName = "";

    private String convertScore = "";

    private int id = 0;

    private int type = 0;

    private boolean active = false;

    public void fromJson(JSONObject json)
    {
        convertId = getString(json, "convertId");
        convertName = getString(json, "convertName");
        convertScore = getString(json, "convertScore");
        id = getInt(json, "id");
        type = getInt(json, "type");
    }

    public String getConvertName()
    {
        return convertName;
    }

    public int getType() {
        return type;
    }
}
