/*
 * Loads the list of prizes with a signed request and, once any are held, hands the activity's
 * prizeList to the pan view to draw. A requesting flag set in onStart and cleared in onSuccess or
 * onError stops overlapping loads, and a failure to send calls onError directly so the flag is
 * reset.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ShopCategory;
import com.fendatix.duoanmarket.parser.ShopCategoryListParser;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PrizeListCallback
  implements RequestListener
{
  private Context context;
  final LuckyDrawActivity activity;
  public boolean requesting;

  PrizeListCallback(LuckyDrawActivity activity)
  {
    this.activity = activity;
    this.requesting = false;
  }

  public void loadPrizeList(Context context)
  {
    if (!this.requesting)
    {
      JSONObject jsonObject = new JSONObject();
      try
      {
        int timestamp = (int)(System.currentTimeMillis() / 1000L);  
        jsonObject.put("timestamp", timestamp);
        jsonObject.put("secret", SignUtil.sign(timestamp));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.context = context;
      ShopCategoryListParser prizeListResult = new ShopCategoryListParser();
      ApiRequest apiRequest = new ApiRequest();
      try
      {
        // The ShopCategoryListParser is handed to the request, yet onSuccess rebuilds ShopCategory
        // objects from the raw body.
        apiRequest.request("http://market.example:8000/app/prize/list", jsonObject.toString(), this, prizeListResult);
      }
      catch (Exception e)
      {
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
public void onStart(HttpResult hrd)
  {
    this.requesting = true;
  }

  @Override
public void onSuccess(HttpResult hrd)
  {
    this.requesting = false;
    if (hrd != null) {
      try
      {
        JSONArray jsonarray = new JSONArray(hrd.body);
        // Entries are collected in a local list and appended in one step, so a parse failure
        // partway through leaves prizeList unchanged.
        List list = new ArrayList();
        for (int i = 0; i < jsonarray.length(); i++)
        {
          JSONObject json = jsonarray.getJSONObject(i);
          ShopCategory category = new ShopCategory();
          category.parse(json);
          list.add(category);
        }
        // New entries go after any already in prizeList; the list is not cleared here.
        activity.prizeList.addAll(list);
        // Drawing is skipped while the list is still empty, as after an empty array on the first
        // load.
        if (activity.prizeList.size() != 0) {
          activity.panView.setDrawUI(activity.prizeList);
        }
      }
      catch (Exception e)
      {
        LogUtil.logInfo("-->>", e.toString());
        ToastHelper.showToast(this.context, "网络异常，请稍后再试");
      }
    }
  }

  @Override
public void onError(HttpResult hrd)
  {
    this.requesting = false;
  }
}
