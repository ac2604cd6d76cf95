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
	public boolean busy = false;
	private AppTask appInfo;
	private Context context;

	public void report(Context context, AppTask appTask)
	{
		if (busy == false)
		{
			appInfo = appTask;
			if (AppState.currentUser == null)
			{
				AppState.readPhoneIdentity(context);
				String str1 = SharedPrefsHelper.getString(context, "account");
				if (str1.equals(""))
					return;

				if (!str1.equals(""))
					try
					{
						AppState.currentUser = new UserInfo();
						AppState.currentUser
								.fromJson((new JSONObject(str1)));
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

			JSONObject paramJSONObject = new JSONObject();
			try
			{
				JSONArray appArray;
				int timestamp = (int) (System.currentTimeMillis() / 1000L);
				paramJSONObject.put("userId", AppState.currentUser.getUserId());
				paramJSONObject.put("imei", AppState.imei);
				paramJSONObject.put("imsi", AppState.imsi);
				paramJSONObject.put("phoneModel", AppState.deviceInfo.model);
				paramJSONObject.put("phoneVersion", AppState.deviceInfo.osVersion);
				paramJSONObject.put("timestamp", timestamp);
				paramJSONObject.put("secret", SignUtil.sign(timestamp));
				appArray = new JSONArray();
				JSONObject appJson = new JSONObject();
				appJson.put("packageName", appTask.getPackageName());
				appJson.put("md5", appTask.getApkName());
				appJson.put("action", appTask.getPercent());
				appArray.put(appJson);
				paramJSONObject.put("list", appArray);
				paramJSONObject.put("channelId", AppState.getChannelId(context));
			} catch (Exception paramString)
			{
				paramString.printStackTrace();
			}
			this.context = context;
			new PostRequester().post(context, "http://api.market.example:8000/marketapp/experience/report", paramJSONObject, this, null);
		} else
		{
			LogUtil.logInfo("-->>", "有另一个上报工作已在进行");
		}
	}

	@Override
	public void onStart(HttpResult paramg)
	{
		busy = true;
	}

	@Override
	public void onSuccess(HttpResult paramg)
	{
		busy = false;

		if (paramg == null)
			return;
		else if (paramg.body == null)
			return;
		else {
			LogUtil.logDebug("-->>", paramg.body + "  " + paramg.requestUrl);
			ActionCounterHelper helper = new ActionCounterHelper(context);
			helper.markReported(appInfo);
			helper.deletePending(appInfo);
		}
	}

	@Override
	public void onError(HttpResult paramg)
	{
		busy = false;
	}

}
