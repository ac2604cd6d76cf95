/*
 * Loads the ranking product list page by page through a signed POST, sending home.rankPage,
 * home.pageSize and type code 2, and appends each page to home.rankData. A request is sent only
 * when none is pending and the footer status is not 0. Footer status follows the request: 2 while
 * loading, 3 after any failure, and 1 or 0 after a good page depending on whether more items
 * remain.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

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

public class RankListLoader implements RequestListener {

	final HomeView home;
	

	public boolean loading;
	private Context context;
	
	public RankListLoader(HomeView tempHome){
		this.home = tempHome;
		loading = false;
	}

	public void loadRankList(Context context) {
		// home.rankAdapter must already exist; HomeTabPageListener creates it before the first
		// call, and a status of 0 blocks every later load.
		if (!loading && home.rankAdapter.getFooter().getStatus() != 0) {
			JSONObject jobj = new JSONObject();
			try {
				int ts = (int) (System.currentTimeMillis() / 1000);
				jobj.put("currentPage", home.rankPage);
				jobj.put("pageSize", home.pageSize);
				jobj.put("type", home.typeRank);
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
			LogUtil.logInfo("-->>", "有另一个排行列表工作已在进行");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpResult result) {
		loading = false;
		try {
			if (result != null) {

				if (result.tag != null) {
					ValueHolder holder = (ValueHolder) result.tag;
					if (holder.payload != null) {
						// Advanced only when a payload arrived, so after a failure the next
						// request repeats the same page.
						home.rankPage++;
						// 数组去尾
						if (home.rankData.size() != 0) {
							// remove(Object) drops the first element equal to the last one, which
							// is the null marker appended after the previous page, so the count
							// below covers real items only.
							home.rankData.remove(home.rankData.get(home.rankData.size() - 1));
						}
						List<AppTask> rankAppList = (List<AppTask>) holder.payload;
						// A page shorter than pageSize ends the list. A full page compares items
						// loaded so far plus this page with the total from its first item: 24
						// loaded of 30 keeps status 1, while exactly 24 of 24 sets status 0.
						if (rankAppList.size() >= home.pageSize) {
							int pageLoadedAppCount = rankAppList.size();
							int totalLoadedSize = pageLoadedAppCount
									+ home.rankData.size();
							int totalAppCount = rankAppList.get(0).getTotalCount();
							if (totalLoadedSize != totalAppCount) {
								home.rankAdapter.setFooterStatus(1);
							} else {
								home.rankAdapter.setFooterStatus(0);
							}
						} else {
							home.rankAdapter.setFooterStatus(0);
						}
						home.rankData.addAll(AppState.mergeApps(rankAppList));
						home.rankData.add(null);// 添加一个角标
						home.rankAdapter.notifyDataSetChanged();
					} else {
						ToastHelper.showToast(context, "网络异常，请稍后再试");
						home.rankAdapter.setFooterStatus(3);
						if (home.rankPage == 1) {
						}
					}
				}

			}
		} catch (Exception e) {
			LogUtil.logInfo("-->>", e.toString());
			ToastHelper.showToast(context, "网络异常，请稍后再试");
			home.rankAdapter.setFooterStatus(3);
			if (home.rankPage == 1) {
			}
		}
	}

	@Override
	public void onStart(HttpResult result) {
		loading = true;
		home.rankAdapter.setFooterStatus(2);
		if (home.rankPage == 1) {
		}

	}

	@Override
	public void onError(HttpResult result) {
		loading = false;
		home.rankAdapter.setFooterStatus(3);
		if (home.rankPage == 1) {
		}
	}

	

}
