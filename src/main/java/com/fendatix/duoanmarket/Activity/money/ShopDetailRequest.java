/*
 * Fetches one shop's details with a signed POST and writes them into ShopDetailActivity. The
 * loading flag is set in onStart and cleared by either result callback; while it is set,
 * requestShopDetail does nothing. The reply's shop object is bound to the views, and its cutConfig
 * becomes the discount rule passed on to checkout.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.DiscountInfo;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ShopInfo;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class ShopDetailRequest implements RequestListener {
	public boolean loading;
	private Context context;
	final ShopDetailActivity activity;

	public ShopDetailRequest(ShopDetailActivity activity) {
		this.activity = activity;
		loading = false;
	}

	public void requestShopDetail(Context context, String shopId) {
		if (!this.loading) {
			JSONObject json = new JSONObject();
			try {
				int timestamp = (int) (System.currentTimeMillis() / 1000); // 当前时间戳
				json.put("shopId", shopId);
				json.put("timestamp", timestamp); // 当前时间戳
				json.put("secret", SignUtil.sign(timestamp)); // 签名
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.context = context;
			new PostRequester()
					.post(context,"http://www.app-server.example:8000/app/shop/detail",json,this,null);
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
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result.body);
				// Each key is handled on its own, so a reply may carry the shop, the discount
				// rule, both or neither.
				if (json.has("shop")) {					
					ShopInfo info = new ShopInfo();
					info.fromJson(json.getJSONObject("shop"));
					activity.bindShop(info);
					// Saved for the checkout Intent; it is set after bindShop, so an exception
					// inside binding leaves it unset.
					activity.shopName = info.getShopName();
				}
				if (json.has("cutConfig")) {					
					activity.cutConfig = new DiscountInfo();
					activity.cutConfig.fromJson(json.getJSONObject("cutConfig"));
					// Cut type 2 leaves typeText untouched; any other type shows the threshold and
					// the reduction.
					if(!activity.cutConfig.getCutType().equals("2")){
						activity.typeText.setText("满"+activity.cutConfig.getAllPrice()+"减"+activity.cutConfig.getSubPrice());
					}
				}
			} catch (Exception e) {
				LogUtil.logInfo("-->>", e.toString());
				ToastHelper.showToast(context, "网络异常，请稍后再试");
			}
		}
	}

	@Override
	public void onError(HttpResult result) {
		// A failure only clears the flag; the screen keeps its empty views and shows no message.
		this.loading = false;
	}

}
