/*
 * Joins the current user to the crowd-funding item given by cfId through a signed POST, then
 * toasts the server's returnMessage. join fills the body from AppState (user id, device
 * identifiers) and the argument. It posts with PostRequester, using this object as the listener
 * and no parser. busy is raised in onStart and lowered in onSuccess or onError. A join call while
 * busy is only logged.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

/**
 * 加入众筹
 *
 */
class CrowdFundJoinTask implements RequestListener {

	private Context context;
	public boolean busy;
	final MyDialog owner;
	
	CrowdFundJoinTask(MyDialog owner)
	{
		this.owner = owner;
		busy = false;
	}
	
	public void join(Context context, String cfId) {
		if (!busy) {
			// post content
			JSONObject jsonBody = new JSONObject();
			
			// 读取手机唯一标志
			if (AppState.imei == null || AppState.imei.equals("")) {
				// Device identifiers are read before the body is built, so imei and imsi are
				// filled on the first join. The check looks only at imei.
				AppState.readPhoneIdentity(context);
			}
			
			try {
				int timestamp = (int) (System.currentTimeMillis() / 1000);
				jsonBody.put("userId", AppState.currentUser.getUserId());
				jsonBody.put("timestamp", timestamp);
				jsonBody.put("imei", AppState.imei);
				jsonBody.put("imsi", AppState.imsi);
				jsonBody.put("cfId", cfId);
				jsonBody.put("secret", SignUtil.sign(timestamp));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Stored before posting so onSuccess can show toasts against the caller's context.
			this.context = context;
			PostRequester requester = new PostRequester();
			requester.post(context, "http://www.market.example:8000/app/serve/crowdFund/join",
					jsonBody, this, null);
		} else {
			LogUtil.logInfo("-->>", "有另一个工作已在进行");
		}
	}

	@Override
	public void onStart(HttpResult returnValue) {
		this.busy = true;
	}

	@Override
	public void onSuccess(HttpResult returnValue) {
		this.busy = false;

		if (returnValue != null) {

			try {
				JSONObject json = new JSONObject(returnValue.body);
				if (json.has("returnMessage")) {
					ToastHelper.showToast(context,
							json.getString("returnMessage"));
				}
			} catch (Exception ex) {
				// A body that cannot be parsed as JSON gives the generic network-error toast
				// instead of the server message.
				ToastHelper.showToast(context, "网络错误，请稍后再试");
			}
		}
	}

	@Override
	public void onError(HttpResult returnValue) {
		this.busy = false;
	}

}
