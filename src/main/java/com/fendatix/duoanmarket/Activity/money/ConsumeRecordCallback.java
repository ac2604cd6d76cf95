/*
 * Loads the current user's consumption records page by page for HistoryShopActivity.
 * requestRecords builds a signed JSON body from the user id, the start and end dates in a
 * DateRangeHolder and the activity's page number, then posts it with a ShopOrderListParser. The
 * busy flag is set in onStart and cleared in onSuccess or onError, and calls made while it is set
 * return early. onSuccess advances pageNumber, picks a footer status, appends the orders to the
 * activity's records and refreshes the adapter.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ShopOrder;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.ShopOrderListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

class ConsumeRecordCallback implements RequestListener {
  final HistoryShopActivity activity;
  private Context context;

  ConsumeRecordCallback(HistoryShopActivity activity) {
    this.activity = activity;
    busy = false;
  }

  public boolean busy;

  public void requestRecords(Context context, DateRangeHolder holder) {
    // The context is stored before the early-return check, so later toasts use the context from
    // the latest call.
    this.context = context;
    if (busy || AppState.currentUser == null) return;

    // 请求当前用户的消费记录
    JSONObject params = new JSONObject();
    try {
      // Seconds since the epoch, truncated to int; the same value is sent as timestamp and passed
      // to SignUtil.sign, so the two agree.
      int time = (int) (System.currentTimeMillis() / 1000L);

      params.put("userId", AppState.currentUser.getUserId());
      params.put("startTime", HistoryShopActivity.dateToUnixSeconds(activity.buildDateString(holder.startTimeView, holder)));
      params.put("endTime", HistoryShopActivity.dateToUnixSeconds(activity.buildDateString(holder.endTimeView, holder)));
      params.put("currentPage", activity.pageNumber);

      params.put("timestamp", time);
      params.put("secret", SignUtil.sign(time));
    } catch (Exception e) {
      e.printStackTrace();
    }

    ShopOrderListParser parser = new ShopOrderListParser();

    new PostRequester().post(this.context, "http://api.shop.example:8000/shopapp/user/referee", params, this, parser);
  }

  @Override
  public void onStart(HttpResult req) {
    this.busy = true;
  }

  @Override
  public void onSuccess(HttpResult res) {
    this.busy = false;
    try {
      if (res == null || res.tag == null) return;
      ValueHolder valueHolder = (ValueHolder) res.tag;
      if (valueHolder.payload != null) {
        // Incremented before the size test below, so on the first page (1 becomes 2) a list needs
        // at least 2 entries to reach the total-count check.
        activity.pageNumber++;

        List<ShopOrder> list = (List<ShopOrder>) valueHolder.payload;
        if (list.size() >= activity.pageNumber) {
          int size = activity.records.size() + list.size();
          // Compares records already held plus this page against the total count carried by the
          // first order: 20 held plus 10 new against a total of 30 gives status 0, any other total
          // gives 1.
          int lastIndex = list.get(0).getTotalCount();
          if (size != lastIndex) {
            activity.adapter.setFooterStatus(1);
          } else {
            activity.adapter.setFooterStatus(0);
          }
        } else {
          activity.adapter.setFooterStatus(0);
        }
        activity.records.addAll(list);
        if (activity.records.size() == 0) {
          ToastHelper.showToast(context, "抱歉，当前没有消费记录");
        }
        activity.adapter.notifyDataSetChanged();
      } else {
        ToastHelper.showToast(context, "网络异常，请稍后再试");
        activity.adapter.setFooterStatus(3);
      }
    } catch (Exception e) {
      LogUtil.logInfo("-->>", e.toString());
      ToastHelper.showToast(context, "网络异常，请稍后再试");
    }
  }

  @Override
  public void onError(HttpResult res) {
    this.busy = false;
  }
}
