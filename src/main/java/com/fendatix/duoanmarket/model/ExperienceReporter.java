/*
 * Reports one app action (package name, md5 and action) for the current user, along with phone
 * identity, device model, OS version, a signed timestamp and the channel. With no user in memory
 * it restores one from the saved account preference, and it stops if none is usable. On success
 * ActionCounterHelper marks the app reported and deletes its pending record.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.db.ActionCounterHelper;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceReporter implements RequestListener
{
	/**
	 * True from the requester's onStart until onSuccess or onError; while it is true, report only
	 * logs and sends nothing.
	 */
	public boolean busy = false;
	private AppTask appInfo;
	private Context context;

	public void report(Context context, AppTask appTask)
	{
		if (busy == false)
		{
			// Kept for onSuccess, which needs it to update this app's records.
			appInfo = appTask;
			// Parses the saved account; an empty preference, an empty userId or invalid JSON ends
			// the report before any request.
			if (AppState.currentUser == null)
			{
				AppState.readPhoneIdentity(context);
				String savedAccount = SharedPrefsHelper.getString(context, "account");
				if (savedAccount.equals(""))
					return;

				if (!savedAccount.equals(""))
					try
					{
						AppState.currentUser = new UserInfo();
						AppState.currentUser
								.fromJson((new JSONObject(savedAccount)));
						if (AppState.currentUser.getUserId().equals(""))
						{
							AppState.currentUser = null;
							return;
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
						return;
					}
			}
			if (AppState.deviceInfo == null)
				AppState.deviceInfo = new DeviceInfo(context);

			if ((AppState.imei == null)
					|| (AppState.imei.equals("")))
				AppState.readPhoneIdentity(context);

			JSONObject params = new JSONObject();
			try
			{
				JSONArray appArray;
				// Seconds since the epoch, truncated (1,500 ms gives 1); SignUtil.sign turns this
				// value into the secret field.
				int timestamp = (int) (System.currentTimeMillis() / 1000L);
				params.put("userId", AppState.currentUser.getUserId());
				params.put("imei", AppState.imei);
				params.put("imsi", AppState.imsi);
				params.put("phoneModel", AppState.deviceInfo.model);
				params.put("phoneVersion", AppState.deviceInfo.osVersion);
				params.put("timestamp", timestamp);
				params.put("secret", SignUtil.sign(timestamp));
				appArray = new JSONArray();
				JSONObject appJson = new JSONObject();
				appJson.put("packageName", appTask.getPackageName());
				appJson.put("md5", appTask.getMd5());
				appJson.put("action", appTask.getAction());
				appArray.put(appJson);
				params.put("list", appArray);
				params.put("channelId", AppState.getChannelId(context));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			this.context = context;
			new PostRequester().post(context, "http://api.market.example:8000/marketapp/experience/report", params, this, null);
		} else
		{
			LogUtil.logInfo("-->>", "有另一个上报工作已在进行");
		}
	}

	@Override
	public void onStart(HttpResult result)
	{
		busy = true;
	}

	@Override
	public void onSuccess(HttpResult result)
	{
		busy = false;

		if (result == null)
			return;
		else if (result.body == null)
			return;
		else {
			LogUtil.logDebug("-->>", result.body + "  " + result.requestBody);
			ActionCounterHelper helper = new ActionCounterHelper(context);
			// Both calls use the appInfo stored when the report was sent.
			helper.markReported(appInfo);
			helper.deletePending(appInfo);
		}
	}

	@Override
	public void onError(HttpResult result)
	{
		busy = false;
	}

}
