/*
 * Shop list row. fromJson reads the id, name, a full image address and totalSize, and setTotalSize
 * can overwrite totalSize afterwards.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ShopListItem extends JsonModel
{
    private String shopName;

    private String imgUrl;

    private String shopId;

    private int totalSize;

    public String getShopId() {
        return shopId;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void fromJson(JSONObject json)
    {
        shopId = getString(json,"shopId");
        shopName = getString(json,"shopName");
        // The JSON path is appended to the fixed server base address.
        imgUrl = "http://www.market.example:8000"+getString(json,"imgUrl");
        // Read from each row's own JSON, so every row carries its own totalSize.
        totalSize = getInt(json,"totalSize");
    }

    public String getShopName() {
        return shopName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
