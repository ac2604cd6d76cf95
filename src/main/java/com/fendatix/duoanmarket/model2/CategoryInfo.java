/*
 * Category record filled by fromJson from a server JSON object, with the image path expanded into
 * a full address. It is Serializable, so instances can go through Java serialization as a whole.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryInfo extends JsonModel implements Serializable
{
    private String id;

    private String imgUrl;

    private String typeName;

    private String typeRemark;

    private String sortNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Each field is read from the JSON key of the same name, so id, typeName, typeRemark and
     * sortNo all stay strings.
     */
    public void fromJson(JSONObject json)
    {
         id=getString(json,"id");
        typeName=getString(json,"typeName");
        typeRemark = getString(json,"typeRemark");
        sortNo = getString(json,"sortNo");
        // The JSON value is appended to a fixed server base address. The key is expected to hold a
        // path that follows the host and port, not a complete address.
        imgUrl = "http://www.market.example:8000"+getString(json, "imgUrl");
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getTypeRemark() {
        return typeRemark;
    }
}
