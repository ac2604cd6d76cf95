/*
 * Fetches the details of one snatch item by id and hands them to SnatchDetailActivity.
 * requestDetail posts a signed body without a parser and returns early while busy; onStart sets
 * busy, and onSuccess or onError clear it. onSuccess parses the raw body into the activity's goods
 * and binds it to the views. When goods num equals the activity's num, it also starts a
 * SnatchEndChecker history request.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.IndianaInfo;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class SnatchDetailCallback implements RequestListener {
  final SnatchDetailActivity activity;
  private Context context;

  public SnatchDetailCallback(SnatchDetailActivity activity) {
    this.activity = activity;
    busy = false;
  }

  public boolean busy;

  public void requestDetail(Context context, String id) {
    if (busy) {
      LogUtil.logInfo("-->>", "有另一个工作已在进行");
      return;
    }

    // 初始化请求参数
    JSONObject params = new JSONObject();
    try {
      int time = (int) (System.currentTimeMillis() / 1000L);

      params.put("indianaId", id);

      params.put("timestamp", time);
      params.put("secret", SignUtil.sign(time));
    } catch (Exception e) {
      e.printStackTrace();
    }
    this.context = context;

    PostRequester requester = new PostRequester();
    // 发起请求
    requester.post(context, "http://api.shop.example:8000/shopapp/indiana/detail", params, this, null);
  }

  @Override
  public void onStart(HttpResult req) {
    this.busy = true;
  }

  @Override
  public void onSuccess(HttpResult res) {
    this.busy = false;
    if (res != null) {
      try {
        JSONObject object = new JSONObject(res.body);
        // Reuses an existing goods object, so a repeated request overwrites it in place through
        // fromJson.
        if (activity.goods == null) {
          activity.goods = new IndianaInfo();
        }
        activity.goods.fromJson(object);

        if (activity.goods != null) {
          activity.bindGoods();
          // This is the same equality test JoinClickListener uses to refuse joining. A null or
          // non-numeric num throws here, and the result is the network toast below.
          if (activity.goods.getNum() == Integer.valueOf(activity.num)) {
            new SnatchEndChecker(activity).requestHistory(context);
          }
        }
      } catch (Exception e) {
        LogUtil.logInfo("-->>", e.toString());
        ToastHelper.showToast(context, "网络异常，请稍后再试");
      }
    }
  }

  @Override
  public void onError(HttpResult res) {
    this.busy = false;
  }
}
