/*
 * Product detail built by fromJson. The five text fields are read with optString, and two string
 * lists, procedures and remarks, are copied element by element from JSON arrays.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetail extends JsonModel implements Serializable
{
    private String name;
    private String score;
    private String desc;
    private String url;
    private String imgUrl;
    /**
     * Raw Lists of strings. fromJson appends to them without clearing, so a second call adds to
     * the entries already there.
     */
    private List procedures = new ArrayList();
    private List remarks = new ArrayList();

    public String getName() {
        return name;
    }

    public void fromJson(JSONObject json)
    {
        // optString returns "" for a missing key instead of throwing, so these five fields are
        // always set.
        name = json.optString("name");
        score = json.optString("score");
        desc = json.optString("desc");
        url = json.optString("url");
        imgUrl = json.optString("imgUrl");
        try
        {
            // getJSONArray throws when the key is missing or is not an array. Because remarks is
            // read after procedures in the same try block, a missing procedures array also leaves
            // remarks unfilled, and the exception is only printed.
            JSONArray array = json.getJSONArray("procedures");
            for(int i=0;i<array.length();i++)
            {
                // optString(i) gives each element as text, so non-string elements are stored in
                // string form.
                procedures.add(array.optString(i));
            }
            array = json.getJSONArray("remarks");
            for(int i=0;i<array.length();i++)
            {
                remarks.add(array.optString(i));
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getScore()
    {
        return score;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getUrl()
    {
        return url;
    }

    public List getProcedures() {
        return procedures;
    }

    public List getRemarks() {
        return remarks;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }
}
