/*
 * Fetches the home banner ads with a signed POST and fills the banner pager when the response
 * arrives. loadAds sends a request only when none is pending; the loading flag is raised by
 * onStart and dropped by onSuccess or onError. On success the parsed ad list replaces the pager
 * adapter, and the dot indicator is sized from the same list so dots and pages stay in step.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.util.Log;

import com.fendatix.duoanmarket.adapter.AdBannerPagerAdapter;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.AdInfo;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.ImageUrlListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class AdBannerLoader implements RequestListener {
	final HomeView home;
	public boolean loading;
	private Context context;
	
	public AdBannerLoader(HomeView tempHome){
		this.home = tempHome;
		loading = false;
	}

	public void loadAds(Context context) {
		if (!loading) {
			JSONObject jobj = new JSONObject();
			try {
				// Seconds since the epoch, cast to int; the same value is sent as the timestamp
				// and passed to SignUtil.sign so the two agree.
				int ts = (int) (System.currentTimeMillis() / 1000);
				jobj.put("timestamp", ts);
				jobj.put("secret", SignUtil.sign(ts));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Kept for onSuccess, which needs it to build the pager adapter and to show toasts.
			this.context = context;
			ImageUrlListParser parser = new ImageUrlListParser();
			new PostRequester().post(context,
					"http://api.market.example:8000/app/ad/list",
					jobj, this, parser);
		} else {
			LogUtil.logInfo("-->>", "有另一个查询工作已在进行");
		}
	}

	

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpResult result) {
		loading = false;
		try {
			if (result != null) {
				Log.d("appdebug", "backString:" + result.body);
				if (result.tag != null) {
					// A failed cast or a null pager or dot view ends up in the catch below and
					// shows the network-error toast instead of crashing.
					ValueHolder holder = (ValueHolder) result.tag;
					if (holder.payload != null) {
						List<AdInfo> imageUrlList = (List<AdInfo>) holder.payload;

						home.bannerPager.setAdapter(new AdBannerPagerAdapter(context,
								imageUrlList));
						home.bannerPager.setCurrentItem(0);

						home.dotView.setDotCount(imageUrlList.size());
						home.bannerPager.refresh();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logInfo("-->>", e.toString());
			ToastHelper.showToast(context, "网络异常，请稍后再试");
		}

	}

	@Override
	public void onStart(HttpResult result) {
		loading = true;

	}

	@Override
	public void onError(HttpResult result) {
		loading = false;

	}

}
