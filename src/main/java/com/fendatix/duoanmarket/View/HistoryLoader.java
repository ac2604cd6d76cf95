/*
 * Fetches pages of the current user's lottery history for a HistoryView and feeds them into that
 * view's list. load builds a POST body from the view's pageSize and currentPage plus a signed
 * timestamp. The request layer reports back through onStart, onSuccess and onError. load does
 * nothing while the loading flag is set, and that flag is set in onStart and cleared in the two
 * result callbacks. On success the page counter advances, the adapter's footer status is chosen
 * from the page size and a total carried by the first record, and the rows are appended to the
 * view's items.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.LotteryRecord;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.LotteryRecordListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

public class HistoryLoader implements RequestListener {

  /**
   * True from onStart until onSuccess or onError; while it is set, load only logs and sends
   * nothing.
   */
  public boolean loading;
  private Context context;
  final HistoryView owner;

  public HistoryLoader(HistoryView owner) {
    this.owner = owner;
    this.loading = false;
  }

  @Override
  public void onError(HttpResult result) {
    this.loading = false;
    this.owner.adapter.setFooterStatus(3);
  }

  public void load(Context context) {
    if (!this.loading) {
      JSONObject params = new JSONObject();
      // Reads the device identity into AppState if it is still empty, although this request body
      // does not include imei.
      if (AppState.imei == null || AppState.imei.equals("")) {
        AppState.readPhoneIdentity(context);
      }

      int timestamp;
      try {
        // Seconds since the epoch, cast to int; the same value goes into timestamp and into the
        // secret, so the two always match.
        timestamp = (int) (System.currentTimeMillis() / 1000);
        params.put("userId", AppState.currentUser.getUserId());
        params.put("pageSize", this.owner.pageSize);
        params.put("currentPage", this.owner.currentPage);
        params.put("timestamp", timestamp);
        params.put("secret", SignUtil.sign(timestamp));
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Kept so that onSuccess has a context for its toasts.
      this.context = context;
      LotteryRecordListParser parser = new LotteryRecordListParser();
      PostRequester requester = new PostRequester();
      String url = "http://api.example:8000/app/indiana/myHistory";
      // onSuccess expects result.tag to be a ValueHolder whose payload is a list of LotteryRecord.
      requester.post(context, url, params, this, parser);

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
    try {
      if (result != null && result.tag != null) {
        ValueHolder holder = (ValueHolder) result.tag;
        if (holder.payload != null) {
          // Advanced before the rows are added, so the next load or retry asks for the following
          // page.
          this.owner.currentPage++;
          List tasks = (List) holder.payload;

          // When the page is full, the footer status is 1 only if the rows already held plus this
          // page differ from the count in the first record. For example, 14 held plus 14 new
          // against a count of 28 gives 0, and against 40 gives 1. A page shorter than pageSize
          // always gives 0.
          if (tasks.size() >= this.owner.pageSize) {
            int currentCount = tasks.size();
            if (this.owner.items.size() + currentCount != ((LotteryRecord) tasks.get(0))
                .getCount()) {
              this.owner.adapter.setFooterStatus(1);
            } else {
              this.owner.adapter.setFooterStatus(0);
            }
          } else {
            this.owner.adapter.setFooterStatus(0);
          }

          // items is the list handed to the adapter in HistoryView.init, so appending to it and
          // then notifying redraws the rows.
          this.owner.items.addAll(tasks);

          this.owner.adapter.notifyDataSetChanged();

        } else {
          // A result without a payload is handled like onError, with footer status 3, and also
          // shows a toast; currentPage and items stay unchanged.
          ToastHelper.showToast(context, "网络异常，请稍后再试");
          this.owner.adapter.setFooterStatus(3);
        }
      }
    } catch (Exception e) {
      // An exception here, such as a cast on an unexpected payload, only logs and shows a toast;
      // the footer status keeps its last value.
      LogUtil.logInfo("-->>", e.toString());
      ToastHelper.showToast(context, "网络异常，请稍后再试");
    }
  }

}
