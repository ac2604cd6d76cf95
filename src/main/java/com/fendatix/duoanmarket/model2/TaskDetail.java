/*
 * Full description of a task parsed from JSON. Scalar fields are read through JsonModel first,
 * then four string arrays are copied into lists in a fixed order.
 */
package com.fendatix.duoanmarket.model2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetail extends JsonModel {
	private List auditStandardList = new ArrayList();
	private String score;
	private String limitNum;
	private List taskFlowList = new ArrayList();
	private List taskRemarkList = new ArrayList();
	private String taskName;
	private String taskType;
	private long effectDate;
	private String fetchCount;
	private String imgUrl;
	private List auditImgUrlList = new ArrayList();
    private String urlTaskIds;
    private List unusedList = new ArrayList();
    
    public List getAuditImgUrlList() {
		return auditImgUrlList;
	}

	public void parse(JSONObject json) {
    	// urlTaskIdList is read as one string, and the key "getCount" fills fetchCount.
    	urlTaskIds = getString(json,"urlTaskIdList");
    	effectDate = getLong(json,"effectDate");
    	fetchCount = getString(json,"getCount");
    	taskType = getString(json,"taskType");
    	score = getString(json,"score");
    	limitNum = getString(json,"limitNum");
    	taskName = getString(json,"taskName");
    	imgUrl = "http://api.market.example:8000"+getString(json,"imgUrl");
    	// One try covers all four arrays, so a missing or non-array key stops parsing there: e.g.
    	// without taskRemarkList, auditStandardList is filled but the remark, flow and audit image
    	// lists are left unchanged.
    	try {
			JSONArray array = json.getJSONArray("auditStandardList");
			for(int i = 0; i<array.length(); i++){
				// optString converts each element to a string before it is added.
				String stand = array.optString(i);
				auditStandardList.add(stand);
			}
			array = json.getJSONArray("taskRemarkList");
			for(int i = 0; i<array.length(); i++){
				String stand = array.optString(i);
				taskRemarkList.add(stand);
			}			
			array = json.getJSONArray("taskFlowList");
			for(int i = 0; i<array.length(); i++){
				String stand = array.optString(i);
				taskFlowList.add(stand);
			}
			
			array = json.getJSONArray("auditImgUrlList");
			for(int i = 0; i<array.length(); i++){
				String stand = array.optString(i);
				auditImgUrlList.add(stand);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	public List getAuditStandardList() {
		return auditStandardList;
	}

	public String getScore() {
		return score;
	}

	public String getLimitNum() {
		return limitNum;
	}

	public List getTaskFlowList() {
		return taskFlowList;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public List getTaskRemarkList() {
		return taskRemarkList;
	}

	public String getFetchCount() {
		return fetchCount;
	}
}
