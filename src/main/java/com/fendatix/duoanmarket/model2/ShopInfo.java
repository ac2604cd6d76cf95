/*
 * Shop details read by fromJson from keys of the same names: remarks, phone, address, working time
 * and shop name. All fields are strings and stay null until fromJson runs.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ShopInfo extends JsonModel {
    private String remarks;

    private String phone;

    private String address;

    private String workTime;

    private String shopName;

    public String getShopName()
    {
        return shopName;
    }

    public void fromJson(JSONObject json)
    {
        remarks = getString(json,"remarks");
        phone = getString(json,"phone");
        address = getString(json,"address");
        workTime = getString(json,"workTime");
        shopName = getString(json,"shopName");
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getWorkTime()
    {
        return workTime;
    }

}
