/*
 * Sends a claim request for one referral reward and, on a success reply, marks the matching
 * RewardAdapter item as claimed. requestReward builds a JSON body with the reward id, a timestamp
 * in seconds and a signature from SignUtil.sign, stores the context and list position, and posts
 * the body with this object as listener. The requesting flag is set in onStart and cleared in
 * onSuccess and onError, so a call made while a request runs only logs a message.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.RefereeInfo;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class RewardRequester implements RequestListener{
	private Context context;
	final RewardAdapter adapter;
	private int listPosition;
	public RewardRequester(RewardAdapter adapter){
		this.adapter = adapter;
		requesting = false;
	}
	public boolean requesting = false;
	public void requestReward(Context context,String id,int position){
		if (requesting == false) {
			JSONObject object = new JSONObject();
			try {
				// The time is in seconds since the epoch, narrowed to int, and the same value is
				// signed, so the timestamp and signature fields match.
				int timeStamp = (int) (System.currentTimeMillis() / 1000);
				object.put("rewardId", id);
				object.put("timestamp", timeStamp);
				object.put("secret", SignUtil.sign(timeStamp));
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.context = context;
			// Only one position is kept, so onSuccess updates the row of the most recently sent
			// request.
			this.listPosition = position;
			PostRequester requester = new PostRequester();
			requester.post(context,
					"http://www.market.example:8000/marketapp/serve/referee/get", object
							, this,null);	
		} else {
			LogUtil.logInfo("-->>","有另一个软件列表工作已在进行");
		}
	}
	@Override
	public void onStart(HttpResult result) {
		requesting = true;
	}

	@Override
	public void onSuccess(HttpResult result) {
		requesting = false;
		if (result != null && result.body != null) {
			try {
				JSONObject object = new JSONObject(result.body);
				if (object.has("returnCode")) {
					// Only returnCode 0 counts as success: it shows the server's returnMessage,
					// sets the item's status to 1 and redraws. Other codes, and replies without
					// returnCode, change nothing.
					if (object.getInt("returnCode") == 0){
						ToastHelper.showToast(context,object.getString("returnMessage"));
						((RefereeInfo) adapter.items.get(listPosition)).setStatus(1);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				// A body that is not valid JSON, or a reply without returnMessage, lands here and
				// shows a network error toast.
				LogUtil.logInfo("-->>", e.toString());
				ToastHelper.showToast(context, "网络异常，请稍后再试");
			}
		}
	}

	@Override
	public void onError(HttpResult result) {
		requesting = false;
	}
}
