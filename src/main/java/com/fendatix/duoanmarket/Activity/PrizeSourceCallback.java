package com.fendatix.duoanmarket.Activity;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrizeSourceCallback
  implements RequestListener
{
  private Context context;
  final LuckyDrawActivity activity;
  public boolean requesting;

  PrizeSourceCallback(LuckyDrawActivity activity)
  {
    this.activity = activity;
    this.requesting = false;
  }

  public void loadPrizeSource(Context context)
  {
    if (!this.requesting)
    {
      JSONObject localJSONObject = new JSONObject();
      try
      {
        int timestamp = (int)(System.currentTimeMillis() / 1000L);  
        localJSONObject.put("userId", AppState.currentUser.getUserId());
        localJSONObject.put("timestamp", timestamp);
        localJSONObject.put("secret", SignUtil.sign(timestamp));
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      this.context = context;
      ApiRequest localApiRequest = new ApiRequest();
      try
      {
        localApiRequest.request("http://market.example:8000/app/prize/source", localJSONObject.toString(), this, null);
      }
      catch (Exception localException2)
      {
        onError(null);
        localException2.printStackTrace();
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
    this.requesting = true;
  }

  @Override
public void onSuccess(HttpResult result)
  {
    this.requesting = false;
    if (result != null) {
      try
      {
        JSONArray localJSONArray = new JSONArray(result.body);
        activity.drawToken.setValue("");
        if (localJSONArray.length() == 0)
        {
          activity.drawToken.setValue("");
        }
        else
        {
          JSONObject localJSONObject = localJSONArray.getJSONObject(0);
          activity.drawToken.setValue(localJSONObject.getString("id"));
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  @Override
public void onError(HttpResult result)
  {
    this.requesting = false;
  }
}
