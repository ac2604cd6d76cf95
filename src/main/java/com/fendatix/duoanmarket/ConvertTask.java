/*
 * Sends a points-exchange request for the logged-in user and reacts to the server's reply. submit
 * builds a signed JSON body from the current user, the chosen item id and the account typed in the
 * activity, then posts it with itself as listener. The busy flag is raised in onStart and cleared
 * in onSuccess or onError, so a submit made while a request is active only logs. A reply with
 * return code "0" opens a success screen labelled by the active tab; any other code shows the
 * server's message in the activity's confirm dialog.
 */
package com.fendatix.duoanmarket;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendatix.duoanmarket.View.MyDialog;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.util.ToastHelper;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.Md5Util;
import com.fendatix.duoanmarket.model2.HttpResult;

import org.json.JSONObject;

public class ConvertTask implements RequestListener {
	final IntegralActivity activity;
	private String returnCode;
	private String returnMessage;
	private String convertId;
	private Context activityContext;
	/**
	 * Public so callers can check it; only the request callbacks change it after construction,
	 * never submit.
	 */
	public boolean busy;

	public ConvertTask(IntegralActivity activity) {
		this.activity = activity;
		busy = false;
	}

	public void submit(Context context, String convertId) {
		this.convertId = convertId;
		// 如果不在提交状态则可提交
		if (!busy) {
			// 检查是否登录，否则不能提交
			if (AppState.currentUser == null) {
				ToastHelper.showToast(context, "尚未登录，不能兑换");
			} else {
				JSONObject params = new JSONObject();
				try {
					// Seconds since the epoch, cast to int; the same value is both sent and passed
					// to the signer.
					int now = (int) (System.currentTimeMillis() / 1000);
					params.put("timestamp", now);
					params.put("secret", Md5Util.signUserRequest(Long.valueOf(now)));
					params.put("userId", AppState.currentUser.getUserId());
					params.put("convertId", convertId);
					// The account field's text goes under a key picked by the tab: 0 phone, 1 qq,
					// 2 alipay. Any other index sends no account at all.
					if (activity.tabIndex == 1)
						params.put("qq", activity.accountField.getText()
								.toString());
					else if (activity.tabIndex == 0)
						params.put("phone", activity.accountField.getText()
								.toString());
					else if (activity.tabIndex == 2)
						params.put("alipay", activity.accountField.getText()
								.toString());
				} catch (Exception e) {
					// A JSON error is only printed; the request is still posted with whatever keys
					// were already put.
					e.printStackTrace();
				}
				
				// Kept so a failure reply can open its dialog on the same context the request came
				// from.
				this.activityContext = context;
				new PostRequester().post(context, 
						"http://www.market.example:8000/marketapp/convert",
						params, this, null);
			}
		} else {
			LogUtil.logInfo(TAG,"有另一个兑换工作已在进行");
		}
	}

	@Override
	public void onStart(HttpResult result) {
		// Set when the requester reports that the request has started, which is what makes later
		// submits only log.
		busy = true;
	}

	@Override
	public void onSuccess(HttpResult result) {
		busy = false;
		try {
			// A null result or body does nothing beyond clearing busy.
			if (result != null && result.body != null) {
				Log.d("marketdev", "getConvertUrl:" + result.body);
				JSONObject json = new JSONObject(result.body);
				if (json.has("returnCode"))
					returnCode = json.getString("returnCode");
				if (json.has("returnMessage"))
					returnMessage = json.getString("returnMessage");
				// returnCode and returnMessage are fields, so a reply that lacks either key keeps
				// the value from an earlier reply.
				if (returnCode.equals("0")) {

					String firstDescription = null;
					Intent counfirmIntent = new Intent(activity, MyDialog.class);
					
					// The label follows the same tab mapping as submit and is passed as extra "d";
					// it stays null if tabIndex is outside 0 to 2.
					if (activity.tabIndex == 1) {
						firstDescription = "Q币";
					} else if (activity.tabIndex == 0) {
						firstDescription = "话费";
					} else if (activity.tabIndex == 2) {
						firstDescription = "现金";
					}
					counfirmIntent.putExtra("d", firstDescription);
					activity.startActivity(counfirmIntent);
					
				} else {
					activity.showConfirmDialog(activityContext, returnMessage);
				}
			}
		} catch (Exception e) {
			LogUtil.logInfo(TAG, e.toString());
		}
	}

	
	@Override
	public void onError(HttpResult result) {
		// Cleared first, so a failed request does not block later submits.
		busy = false;
		Log.d("marketdev", "getConvertUrl urlRequestException:" + result.body);
	}

	private static final String TAG = "-->>";
}
