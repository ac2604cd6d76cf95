/*
 * Fetches the goods-category list for a StoreView and feeds it back into that view. loadGoods
 * builds a timestamped, signed JSON body and hands it to ApiRequest with itself as listener. The
 * onStart, onSuccess and onError callbacks then switch the store's loading and error views,
 * sharing the busy flag so a second load cannot start while one is running.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.CategoryInfo;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListLoader
  implements RequestListener
{
  private Context context;
  final StoreView store;
	
  /**
   * Set by onStart and cleared by onSuccess or onError; while it is true, loadGoods only logs a
   * message and returns.
   */
  public boolean busy;
  
  public GoodsListLoader(StoreView storeView)
  {
	  store = storeView;
    this.busy = false;
  }

  public void loadGoods(Context ctx)
  {
    if (!this.busy)
    {
    	JSONObject json = new JSONObject();
        try {
  		  // Seconds since the epoch, cast to int, sent as is and also passed to SignUtil.sign to
  		  // produce the secret field.
  		  int timestamp = (int)(System.currentTimeMillis() / 1000L);
  		  json.put("timestamp", timestamp);
  		  json.put("secret", SignUtil.sign(timestamp));
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
      this.context = ctx;
      ApiRequest request = new ApiRequest();
      try
      {
        request.request("http://api.shop.example:8000/shopapp/goodType/list",
        		json.toString(), this, null);
      }
      catch (Exception e)
      {
        // A request that throws before any callback is reported through onError with no result, so
        // the error view still appears.
        onError(null);
        e.printStackTrace();
      }
    }
    else
    {
      LogUtil.logInfo("-->>", "有另一个工作已在进行");
    }
  }

  @Override
  public void onStart(HttpResult result)
  {
    this.busy = true;
    this.store.errorView.setVisibility(View.GONE);
    this.store.loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuccess(HttpResult result)
  {
    this.store.loadingView.setVisibility(View.GONE);
    this.busy = false;
      try {
    	  
	        if (result != null) {
	            if (result.body != null) {
	                // The body must be a JSON array of category objects; each one is parsed into a
	                // CategoryInfo and appended to the store's shared goodsList.
	                JSONArray memberList = new JSONArray(result.body);
	                for (int index = 0; index < memberList.length(); ++index) {
	                    JSONObject mm = memberList.getJSONObject(index);
	                    CategoryInfo member = new CategoryInfo();
	                    member.fromJson(mm);
	                    this.store.goodsList.add(member);
	                }
	                // A parse failure lands in the catch below and shows a network-error toast. So
	                // does bindGoods meeting fewer than seven entries.
	                this.store.bindGoods(this.store.goodsList);
	            }
	        }
	    } catch (Exception e) {
	        LogUtil.logInfo("-->>",e.toString());
	        ToastHelper.showToast(this.context, "网络异常，请稍后再试");
      }
  }

  @Override
  public void onError(HttpResult result)
  {
    this.busy = false;
    this.store.loadingView.setVisibility(View.GONE);
    this.store.errorView.setVisibility(View.VISIBLE);
  }
}
