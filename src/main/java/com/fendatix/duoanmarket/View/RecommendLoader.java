/*
 * Requests the recommend list one page at a time and folds each reply into HomeView's list data,
 * its adapter footer and its loading and error views. loadRecommendList builds a signed request
 * and posts it with this object as the listener. The requester then calls onStart, which sets
 * loading, and then onSuccess or onError, which clear it. The page number, page size and list data
 * belong to HomeView and are shared with it.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.parser.AppTaskListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Pages the recommend list (type 1) of the home grid, pageSize items at a time. While the first
 * page loads the loading view shows; if it fails the error view with its refresh button shows.
 */
public class RecommendLoader implements RequestListener {
	final HomeView home;
	/**
	 * Set by onStart and cleared by onSuccess and onError; while it is true, loadRecommendList
	 * only logs.
	 */
	public boolean loading;
	/**
	 * Kept from the last loadRecommendList call so that failed() can show its toast.
	 */
	private Context context;

	public RecommendLoader(HomeView tempHome) {
		this.home = tempHome;
		loading = false;
	}

	public void loadRecommendList(Context context) {
		// Footer status 0 means every page is loaded, so nothing is requested.
		if (!loading && home.recommendAdapter.getFooter().getStatus() != 0) {
			JSONObject jobj = new JSONObject();
			try {
				// Seconds since the epoch, cast to int; the same value is signed, so the timestamp
				// and the secret match.
				int ts = (int) (System.currentTimeMillis() / 1000);
				jobj.put("currentPage", home.recommendPageNumber);
				jobj.put("pageSize", home.pageSize);
				jobj.put("type", home.typeNew);
				jobj.put("timestamp", ts);
				jobj.put("secret", SignUtil.sign(ts));
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.context = context;
			AppTaskListParser parser = new AppTaskListParser();
			new PostRequester().post(context,
					"http://api.market.example:8000/app/product/list",
					jobj, this, parser);
		} else {
			LogUtil.logInfo("-->>", "有另一个推荐列表工作已在进行");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpResult result) {
		loading = false;
		home.loadingView.setVisibility(View.GONE);
		try {
			if (result != null && result.tag != null) {
				ValueHolder holder = (ValueHolder) result.tag;
				if (holder.payload != null) {
					// The page number advances as soon as a payload arrives, before the list is
					// examined.
					home.recommendPageNumber++;
					// The footer becomes 1 only for a full page whose size plus the items already
					// held differs from the first item's total. With pageSize 10, 10 held, 10
					// received and a total of 30, 20 != 30 gives 1; with a total of 20 it gives 0.
					// recommendData is counted before addAll.
					List<AppTask> appList = (List<AppTask>) holder.payload;
					// A full page reads the total from the first item's getProgress.
					if (appList.size() >= home.pageSize
							&& appList.size() + home.recommendData.size() != appList.get(0).getTotalCount()) {
						home.recommendAdapter.setFooterStatus(1);
					} else {
						home.recommendAdapter.setFooterStatus(0);
					}
					home.recommendData.addAll(AppState.mergeApps(appList));
					home.recommendAdapter.notifyDataSetChanged();
				} else {
					failed();
				}
			}
		} catch (Exception e) {
			LogUtil.logInfo("-->>", e.toString());
			failed();
		}
	}

	/**
	 * Used for an empty payload and for exceptions: it shows a toast, sets footer status 3, and
	 * shows the full-screen error view only while the page number is still 1.
	 */
	private void failed() {
		ToastHelper.showToast(context, "网络异常，请稍后再试");
		home.recommendAdapter.setFooterStatus(3);
		if (home.recommendPageNumber == 1) {
			home.errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart(HttpResult result) {
		loading = true;
		// Footer status 2 marks a request in flight; on page 1 the loading view also replaces the
		// error view.
		home.recommendAdapter.setFooterStatus(2);
		if (home.recommendPageNumber == 1) {
			home.errorView.setVisibility(View.GONE);
			home.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(HttpResult result) {
		// Unlike failed(), this shows no toast.
		loading = false;
		home.loadingView.setVisibility(View.GONE);
		home.recommendAdapter.setFooterStatus(3);
		if (home.recommendPageNumber == 1) {
			home.errorView.setVisibility(View.VISIBLE);
		}
	}
}
