/*
 * Experience reward entry parsed by fromJson, with all six fields kept as strings.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ExperienceInfo extends JsonModel
{
    private String id;

    private String level;

    private String experienceId ;

    /**
     * Reward points are a string here, so a caller that adds them up must parse the value first.
     */
    private String rewardPoints ;

    private String productId ;

    private String experienceRemark ;

    public String getExperienceRemark()
    {
        return experienceRemark;
    }

    public void fromJson(JSONObject json)
    {
        // Each key is read on its own into the field of the same name; the reading order does not
        // depend on the declaration order.
        experienceId = getString(json,"experienceId");
        experienceRemark = getString(json,"experienceRemark");
        id = getString(json,"id");
        level = getString(json,"level");
        productId = getString(json,"productId");
        rewardPoints = getString(json,"rewardPoints");
    }

    public String getRewardPoints() {
        return rewardPoints;
    }
}
