/*
 * Discount rule parsed from JSON, with a cut type string and price amounts held as long values. It
 * is Serializable so it can go through Java serialization.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class DiscountInfo extends JsonModel implements Serializable
{
    private String cutType = "";

    /**
     * Both prices are whole numbers in long and stay 0 until fromJson replaces them.
     */
    private long allPrice = 0;

    private long subPrice = 0;

    private long sutRate;

    public String getCutType() {
        return cutType;
    }

    public void fromJson(JSONObject json)
    {
        cutType = getString(json,"cutType");
        // The amounts are read with getLong, so whatever the server sends is kept as a whole
        // number.
        allPrice = getLong(json,"allPrice");
        subPrice = getLong(json,"subPrice");
        sutRate = getLong(json,"sutRate");
    }

    public long getAllPrice()
    {
        return allPrice;
    }

    public long getSubPrice()
    {
        return subPrice;
    }
}
