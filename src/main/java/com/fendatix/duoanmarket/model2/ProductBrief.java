/*
 * Serializable product summary built from JSON in its constructor.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductBrief implements Serializable {
	private String itemId;
	private String name;
	private int score;
	private String imgUrl;
	/**
	 * Uses opt* rather than JsonModel, so missing keys give "" and 0; the image path gets the
	 * fixed server prefix.
	 */
	public ProductBrief(JSONObject json){
		itemId = json.optString("id");
		name = json.optString("name");
		score = json.optInt("score");
		imgUrl = "http://api.market.example:8000"+json.optString("imgUrl");
	}
	
	public String getImgUrl() {
		return imgUrl;
	}

	public String getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
