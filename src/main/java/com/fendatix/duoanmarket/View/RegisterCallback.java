/*
 * Registers an account from MeView's form fields. On return code "0" or "1" it makes that account
 * the current user and loads its info. register reads phone, both passwords, referrer and
 * verification code from the owner's inputs, adds device id, channel id, timestamp and signature,
 * and posts with PostRequester. busy guards against overlapping registrations between onStart and
 * onSuccess or onError.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements RequestListener {

	final MeView owner;
	private Context context;
	public boolean busy;
	private String userId;

	RegisterCallback(MeView owner) {
		this.owner = owner;
		this.busy = false;
	}

	public void register(Context context) {

		if (!this.busy) {
			JSONObject jsonBody = new JSONObject();
			try {
				int timestamp = (int) (System.currentTimeMillis() / 1000);
				// Kept in a field so onSuccess builds the UserInfo from the number that was sent,
				// even if the input changes meanwhile.
				userId = owner.phoneInput.getText().toString();
				jsonBody.put("userId", userId);
				jsonBody.put("password1", owner.registPasswordInput.getText()
						.toString());
				jsonBody.put("password2", owner.registPasswordTwoInput
						.getText().toString());
				jsonBody.put("referee", owner.referrerInput.getText()
						.toString());
				// Sent as AppState currently holds it; this path does not read the phone identity
				// first.
				jsonBody.put("imei", AppState.imei);
				jsonBody.put("identityCode", owner.codeInput.getText()
						.toString());
				jsonBody.put("timestamp", timestamp);
				//渠道添加
		        jsonBody.put("channelId", AppState.getChannelId(context));
				jsonBody.put("secret", SignUtil.sign(timestamp));
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.context = context;
			PostRequester requester = new PostRequester();
			requester.post(context, "http://www.market.example:8000/app/register", jsonBody,
					this, null);
		} else {
			LogUtil.logInfo("-->>", "有另一个注册工作已在进行");
		}
	}

	@Override
	public void onStart(HttpResult returnValue) {
		this.busy = true;
	}

	@Override
	public void onSuccess(HttpResult returnValue) {
		this.busy = false;
		// A null result or body does nothing, not even a toast.
		if (returnValue != null && returnValue.body != null) {
			try {
				JSONObject json = new JSONObject(returnValue.body);
				// Missing fields default to empty strings, so the comparisons never meet null. A
				// body without returnCode falls to the last branch and toasts returnMessage, which
				// may be empty.
				String returnCode = "";
				String returnMessage = "";
				if (json.has("returnCode")) {
					returnCode = json.getString("returnCode");
				}
				if (json.has("returnMessage")) {
					returnMessage = json.getString("returnMessage");
				}
				if (returnCode.equals("0")) {
					UserInfo loginUser = new UserInfo();
					loginUser.setUserId(userId);
					// The password is read again from the input at response time, not from the
					// value sent.
					loginUser.setPassword(owner.registPasswordInput.getText()
							.toString());
					AppState.currentUser = loginUser;
					// Loads the new current user's info, then toasts success and calls
					// showContent(null).
					owner.userInfoLoader.submit(context);
					ToastHelper.showToast(context, "注册成功");
					owner.showContent(null);
				} else if (returnCode.equals("1")) {

					// 登录
					UserInfo loginUser = new UserInfo();
					// For code "1" the same user is set and loaded, but the server's message is
					// toasted and showContent is not called.
					loginUser.setUserId(userId);
					loginUser.setPassword(owner.registPasswordInput.getText()
							.toString());
					AppState.currentUser = loginUser;
					owner.userInfoLoader.submit(context);

					ToastHelper.showToast(context, returnMessage);
				} else {
					ToastHelper.showToast(context, returnMessage);
				}
			} catch (JSONException ex) {
				// A JSON error is only printed. No toast is shown and busy is already lowered.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onError(HttpResult returnValue) {
		this.busy = false;
	}

}
