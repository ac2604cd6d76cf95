/*
 * One prize draw record parsed from JSON through JsonModel; only the user id and prize name are
 * exposed.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class PrizeRecord extends JsonModel {

	private String recordId;
	/*用户ID*/
	private String userId;
	private String prizeId;
	/*奖品名称*/
	private String prizeName;
	/*是否已兑奖*/
	private boolean isConvert = false;
	/*抽奖时间*/
	private long drawTime;

	
	public String getUserId() {
		return userId;
	}

	/**
	 * The record id comes from the key "id"; a missing isConvert reads false and a missing
	 * drawTime reads 0.
	 */
	public void parse(JSONObject json) {
		recordId = getString(json, "id");
		userId = getString(json, "userId");
		prizeId = getString(json, "prizeId");
		prizeName = getString(json, "prizeName");
		isConvert = getBoolean(json, "isConvert");
		drawTime = getLong(json, "drawTime");
	}
	
	public String getPrizeName() {
		return prizeName;
	}
}
