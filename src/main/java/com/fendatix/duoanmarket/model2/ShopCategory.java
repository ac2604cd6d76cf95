/*
 * Shop category name, id and image URL, parsed from JSON.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ShopCategory extends JsonModel {
	private String name = "";
	private String categoryId;
	private String imgUrl = "";

	public String getName() {
		return name;
	}

	public void parse(JSONObject json) {
		categoryId = getString(json, "id");
		// A missing name replaces the "" default with null.
		name = getString(json, "name");
		imgUrl = "http://api.market.example:8000" + getString(json, "imgUrl");
	}

	public String getImgUrl() {
		return imgUrl;
	}

}
