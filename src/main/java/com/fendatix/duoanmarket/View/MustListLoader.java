/*
 * Loads the must-have product list page by page through a signed POST and appends each page to
 * home.mustData. loadMustList sends a request only when none is pending and the footer status is
 * not 0, the status set once every item has been loaded. onStart marks the footer as loading with
 * 2, onError and failed responses mark it failed with 3, and a good page sets 1 or 0 depending on
 * whether items remain.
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

public class MustListLoader implements RequestListener {
	final HomeView home;
	public boolean loading;
	private Context context;
	
	public MustListLoader(HomeView tempHome){
		this.home = tempHome;
		loading = false;
	}

	public void loadMustList(Context context) {
		// home.mustAdapter must already exist; HomeTabPageListener creates it before the first
		// call.
		if (!loading && home.mustAdapter.getFooter().getStatus() != 0) {
			JSONObject jobj = new JSONObject();
			try {
				int ts = (int) (System.currentTimeMillis() / 1000);
				jobj.put("currentPage", home.mustPage);
				jobj.put("pageSize", home.pageSize);
				jobj.put("type", home.typeMust);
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
			LogUtil.logInfo("-->>", "有另一个必备列表工作已在进行");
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
						// Advanced only for a non-null payload, so a failed request leaves the
						// counter alone and a retry asks for the same page.
						home.mustPage++;
						// 数组去尾
						if (home.mustData.size() != 0) {
							// remove(Object) drops the first element equal to the last one, which
							// is the null marker appended after the previous page, so the size
							// used below counts real items only.
							home.mustData.remove(home.mustData.get(home.mustData.size() - 1));
						}
						List<AppTask> mustList = (List<AppTask>) holder.payload;
						// A short page means the end was reached. A full page is checked against
						// the total carried by its first item: with pageSize 12 and a total of 30,
						// pages bring 12 then 24 loaded with status 1, and a third page of 6 sets
						// status 0.
						if (mustList.size() >= home.pageSize) {
							int pageLoadedAppCount = mustList.size();
							int totalLoadedSize = pageLoadedAppCount
									+ home.mustData.size();
							int totalAppCount = mustList.get(0).getTotalCount();
							if (totalLoadedSize != totalAppCount) {
								home.mustAdapter.setFooterStatus(1);
							} else {
								home.mustAdapter.setFooterStatus(0);
							}
						} else {
							home.mustAdapter.setFooterStatus(0);
						}
						home.mustData.addAll(AppState.mergeApps(mustList));
						home.mustData.add(null);// 添加一个角标
						home.mustAdapter.notifyDataSetChanged();
					} else {
						ToastHelper.showToast(context, "网络异常，请稍后再试");
						home.mustAdapter.setFooterStatus(3);
						if (home.mustPage == 1) {
						}
					}
				}

			}
		} catch (Exception e) {
			LogUtil.logInfo("-->>", e.toString());
			ToastHelper.showToast(context, "网络异常，请稍后再试");
			home.mustAdapter.setFooterStatus(3);
			if (home.mustPage == 1) {
			}
		}
	}

	@Override
	public void onStart(HttpResult result) {
		loading = true;
		home.mustAdapter.setFooterStatus(2);
		if (home.mustPage == 1) {
		}

	}

	@Override
	public void onError(HttpResult result) {
		loading = false;
		home.mustAdapter.setFooterStatus(3);
		if (home.mustPage == 1) {
		}
	}

	

}
