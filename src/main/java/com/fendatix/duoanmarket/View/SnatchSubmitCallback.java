/*
 * Sends the user's entry for a snatch round. submit posts imei, indianaId and userId with a signed
 * timestamp and passes no parser. The request layer reports back through onStart, onSuccess and
 * onError. The loading flag, set in onStart and cleared in both result callbacks, makes submit log
 * and return while a request is pending. onSuccess only reads the response body, so nothing in the
 * UI changes when the request completes.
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

public class SnatchSubmitCallback implements RequestListener {
  public boolean loading;
  private Context context;
  final SnatchDialog owner;

  public SnatchSubmitCallback(SnatchDialog owner) {
    this.owner = owner;
    this.loading = false;
  }

  @Override
  public void onError(HttpResult result) {
    this.loading = false;
  }

  public void submit(Context context, String indianaId) {
    if (!this.loading) {
      JSONObject params = new JSONObject();

      // The device identity is read first because imei is part of this request body.
      if (AppState.imei == null || AppState.imei.equals("")) {
        AppState.readPhoneIdentity(context);
      }

      try {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        params.put("imei", AppState.imei);
        params.put("indianaId", indianaId);
        params.put("userId", AppState.currentUser.getUserId());
        params.put("timestamp", timestamp);
        params.put("secret", SignUtil.sign(timestamp));
      } catch (Exception e) {
        e.printStackTrace();
      }

      this.context = context;
      PostRequester requester = new PostRequester();
      String url = "http://api.example:8000/app/indiana/add";
      requester.post(context, url, params, this, null);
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
    String resp = null;
    try {
      // If reading the body throws, for example on a null result, the exception is only logged and
      // a toast is shown.
      resp = result.body;
    } catch (Exception e) {
      LogUtil.logInfo("-->>", e.toString());
      ToastHelper.showToast(context, "网络异常，请稍后再试");
    }
  }

}
