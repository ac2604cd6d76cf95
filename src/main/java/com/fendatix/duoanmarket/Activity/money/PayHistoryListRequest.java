/*
 * Loads pay history one page at a time into PayHistoryActivity's list. requestPayHistory posts a
 * signed request naming the user, page size and current page, and hands a ShopOrderListParser to
 * PostRequester so the parsed orders arrive in result.tag. onStart and the two result callbacks
 * share the loading flag and the activity's pageNumber, records and footer status. pageNumber
 * advances only after a page with a payload arrives, so a failed request retries the same page.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;
import android.view.View;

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

public class PayHistoryListRequest implements RequestListener {
	public boolean loading;
	private Context context;
	final PayHistoryActivity activity;

	public PayHistoryListRequest(PayHistoryActivity activity) {
		this.activity = activity;
		loading = false;
	}

	public void requestPayHistory(Context context) {
		if (!this.loading) {
			JSONObject json = new JSONObject();
			try {
				int timestamp = (int) (System.currentTimeMillis() / 1000); // 当前时间戳
				json.put("userId", AppState.currentUser.getUserId());
				json.put("pageSize", activity.pageSize);
				json.put("currentPage", activity.pageNumber);
				json.put("timestamp", timestamp); // 当前时间戳
				json.put("secret", SignUtil.sign(timestamp)); // 签名
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.context = context;
			// The parser's output comes back as a ValueHolder in result.tag, which onSuccess
			// unpacks.
			ShopOrderListParser parser = new ShopOrderListParser();
			new PostRequester()
					.post(context,"http://www.app-server.example:8000/app/payHistory/list",json,this,parser);
		} else {
			LogUtil.logInfo("-->>", "有另一个众筹列表工作已在进行");
		}
	}

	@Override
	public void onStart(HttpResult result) {
		this.loading = true;
		// Only the first page shows the full-screen spinner; later pages load beneath rows already
		// visible.
		if (activity.pageNumber == 1) {
			activity.loadingView.setVisibility(View.VISIBLE);
		}
		activity.errorView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpResult result) {
		this.loading = false;
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		try {
			// A null result or tag leaves the list and footer as they were, with only the spinner
			// hidden.
			if (result != null && result.tag != null) {
				ValueHolder holder = (ValueHolder) result.tag;
				if (holder.payload != null) {
					// Advanced before the rows are added, so the next request asks for the
					// following page.
					activity.pageNumber++;
					List<ShopOrder> list = (List<ShopOrder>) holder.payload;
					// A page shorter than pageSize is taken as the last one; a full page may still
					// be followed by more.
					if (list.size() >= activity.pageSize) {
						// Compares the rows held after this page with the total the server puts on
						// each order: 20 held plus 10 new against a total of 45 gives footer
						// status 1, while a total of 30 gives status 0.
						if ((activity.records.size() + list.size()) != (list.get(0).getTotalCount())) {
							activity.adapter.setFooterStatus(1);
						} else {
							activity.adapter.setFooterStatus(0);
						}
					} else {
						activity.adapter.setFooterStatus(0);
					}
					// Appended after the footer check, because that check counts records without
					// this page.
					activity.records.addAll(list);
					activity.adapter.notifyDataSetChanged();
				} else {
					ToastHelper.showToast(context, "网络异常，请稍后再试");
					// Footer status 3 is the same state onError sets for a failed later page.
					activity.adapter.setFooterStatus(3);
				}
			}
		} catch (Exception e) {
			LogUtil.logInfo("-->>", e.toString());
			ToastHelper.showToast(context, "网络异常，请稍后再试");
			if (activity.pageNumber == 1) {
				activity.errorView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else { // a later page keeps the rows shown; the footer retries
				activity.adapter.setFooterStatus(3);
			}
			activity.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(HttpResult result) {
		this.loading = false;
		// On page one the error view replaces the list; pageNumber is unchanged, so a retry asks
		// for the same page.
		if (activity.pageNumber == 1) {
			activity.errorView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		} else { // a later page keeps the rows shown; the footer retries
			activity.adapter.setFooterStatus(3);
		}
		activity.loadingView.setVisibility(View.GONE);
	}

}
