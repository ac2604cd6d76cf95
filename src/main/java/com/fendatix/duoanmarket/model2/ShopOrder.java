/*
 * Shop order parsed from JSON; totalCount is not in the JSON and is set by the caller.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class ShopOrder extends JsonModel {
	private String userId;
	private String shopId;
	private String shopName;
	private double allMoney;
	private double payMoney;
	private long payTime;
	private int totalCount;
	
	public String getShopName() {
		return shopName;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void parse(JSONObject json){
		userId = getString(json, "userId");
		shopId = getString(json, "shopId");
		shopName = getString(json, "shopName");
		// Missing money amounts read 0.0 and a missing payTime reads 0.
		allMoney = getDouble(json,"allMoney");
		payMoney = getDouble(json,"payMoney");
		payTime = getLong(json,"payTime");
	}

	public double getPayMoney() {
		return payMoney;
	}

	public long getPayTime() {
		return payTime;
	}

	public int getTotalCount() {
		return totalCount;
	}
	
}
