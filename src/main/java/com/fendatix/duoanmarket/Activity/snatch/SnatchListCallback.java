/*
 * Loads the snatch list for SnacthActivity and drives its loading, error and list views.
 * requestList posts a signed body with the activity's page size and page, parsed by
 * IndianaDetailListParser, and returns at once while busy; onStart sets busy, and onSuccess or
 * onError clear it. onStart shows the loading view, and onSuccess hides it and replaces the
 * activity's items with the parsed list. An exception or onError switches to the error view.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.IndianaDetailListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class SnatchListCallback implements RequestListener {
  final SnacthActivity activity;
  private Context context;

  public SnatchListCallback(SnacthActivity activity) {
    this.activity = activity;
    busy = false;
  }

  public boolean busy;

  public void requestList(Context context) {
    if (busy) {
      LogUtil.logInfo("-->>", "有另一个众筹列表工作已在进行");
      return;
    }

    // 初始化请求参数
    JSONObject params = new JSONObject();
    try {
      // Seconds since the epoch, cast to int; the same value is sent as timestamp and signed.
      int time = (int) (System.currentTimeMillis() / 1000L);

      params.put("pageSize", activity.pageSize);
      params.put("currentPage", activity.page);

      params.put("timestamp", time);
      params.put("secret", SignUtil.sign(time));
    } catch (Exception e) {
      e.printStackTrace();
    }
    this.context = context;

    IndianaDetailListParser parser = new IndianaDetailListParser();
    PostRequester requester = new PostRequester();
    // 发起请求
    requester.post(context, "http://api.shop.example:8000/shopapp/indiana/list", params, this, parser);
  }

  @Override
  public void onStart(HttpResult req) {
    this.busy = true;
    activity.loadingView.setVisibility(View.VISIBLE);
    activity.errorView.setVisibility(View.GONE);
    // The list layout stays visible while loading, so previously loaded items remain shown
    // alongside the loading view.
    activity.listLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuccess(HttpResult res) {
    this.busy = false;
    activity.loadingView.setVisibility(View.GONE);
    activity.listLayout.setVisibility(View.VISIBLE);
    if (res != null) {
      try {
        if (res.tag != null) {
          ValueHolder payload = (ValueHolder) res.tag;
          if (payload.payload != null) {
            List list = (List) payload.payload;

            // Clearing before addAll replaces the items rather than appending, so each call
            // reloads page activity.page in full.
            activity.items.clear();
            activity.items.addAll(list);
            activity.adapter.notifyDataSetChanged();
          } else {
            // A null payload only shows a toast: the list layout stays visible and the error view
            // is not shown, unlike in the catch below.
            ToastHelper.showToast(context, "网络异常，请稍后再试");
          }
        }
      } catch (Exception e) {
        LogUtil.logInfo("-->>", e.toString());
        ToastHelper.showToast(context, "网络异常，请稍后再试");
        activity.errorView.setVisibility(View.VISIBLE);
        activity.listLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onError(HttpResult res) {
    this.busy = false;
    activity.loadingView.setVisibility(View.GONE);
    activity.errorView.setVisibility(View.VISIBLE);
    activity.listLayout.setVisibility(View.GONE);
  }
}
