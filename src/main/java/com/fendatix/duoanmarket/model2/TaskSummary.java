/*
 * Short task entry parsed from JSON; totalCount is not parsed and is set by the caller.
 */
package com.fendatix.duoanmarket.model2;

import org.json.JSONObject;

public class TaskSummary extends JsonModel {
    private String taskId;
    private String taskName;
    private String score;
    private String imgUrl;
    private int limitNum;
    private long effectDate;
    private int  totalCount;
    public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	private String taskType;
    
    /**
     * limitNum is read as an int here (-1 when absent) and effectDate as a long (0 when absent),
     * while score stays a string.
     */
    public void parse(JSONObject json){
    	taskId = getString(json,"id");
    	taskName = getString(json,"taskName");
    	score = getString(json,"score");
    	taskType = getString(json, "taskType");
    	limitNum = getInt(json, "limitNum");
    	effectDate = getLong(json, "effectDate");
    	imgUrl = "http://api.market.example:8000"+getString(json, "imgUrl");
    }

	public String getTaskId() {
		return taskId;
	}

	public String getScore() {
		return score;
	}

	public String getTaskName() {
		return taskName;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public int getLimitNum() {
		return limitNum;
	}
}
