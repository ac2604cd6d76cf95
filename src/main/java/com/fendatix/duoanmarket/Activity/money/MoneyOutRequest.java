/*
 * Sends a signed POST asking the server to move the amount typed in MoneyIntoActivity out of the
 * current user's balance, then reports the outcome. requestMoneyOut builds the body, and
 * PostRequester then drives onStart, onSuccess or onError. Those callbacks set or clear the
 * loading flag, which blocks a second request while one is in flight. When the reply carries a
 * returnCode, the activity is closed after a one-second delay.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class MoneyOutRequest implements RequestListener {
	/**
	 * Set by onStart and cleared by onSuccess or onError; while it is true, requestMoneyOut only
	 * logs and sends nothing.
	 */
	public boolean loading;
	private Context context;
	final MoneyIntoActivity activity;

	public MoneyOutRequest(MoneyIntoActivity activity) {
		this.activity = activity;
		loading = false;
	}

	public void requestMoneyOut(Context context) {
		if (!this.loading) {
			JSONObject json = new JSONObject();
			try {
				// Seconds since the epoch, narrowed to int; the same value goes into both the
				// timestamp field and SignUtil.sign.
				int timestamp = (int) (System.currentTimeMillis() / 1000); // 当前时间戳
				json.put("userId", AppState.currentUser.getUserId());
				json.put("money", activity.amountEdit.getText().toString());
				json.put("timestamp", timestamp); // 当前时间戳
				json.put("secret", SignUtil.sign(timestamp)); // 签名
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Kept so the response callbacks can show toasts with it.
			this.context = context;
			new PostRequester()
					.post(context,"http://www.app-server.example:8000/app/userMoney/out",json,this,null);
		} else {
			LogUtil.logInfo("-->>", "有另一个工作已在进行");
		}
	}

	@Override
	public void onStart(HttpResult result) {
		this.loading = true;
	}

	@Override
	public void onSuccess(HttpResult result) {
		this.loading = false;
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result.body);
				// A reply without returnCode leaves the activity open and shows no toast.
				if (json.has("returnCode")) {
					if (json.has("returnMessage")) {
						ToastHelper.showToast(context,
								json.getString("returnMessage"));
						new FinishDelayThread(activity).start();
					}
					new FinishDelayThread(activity).start();
				}
			} catch (Exception e) {
				LogUtil.logInfo("-->>", e.toString());
				ToastHelper.showToast(context, "网络异常，请稍后再试");
			}
		}
	}

	@Override
	public void onError(HttpResult result) {
		this.loading = false;
	}

}
