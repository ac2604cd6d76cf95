/*
 * Asks the server for the current user's draw sources and stores the id of the first one in the
 * activity's drawToken, or an empty string when there are none. The requesting flag follows the
 * same pattern as the other prize callbacks: set in onStart, cleared in onSuccess or onError, and
 * reset through onError when sending throws.
 */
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
      JSONObject params = new JSONObject();
      try
      {
        int timestamp = (int)(System.currentTimeMillis() / 1000L);  
        params.put("userId", AppState.currentUser.getUserId());
        params.put("timestamp", timestamp);
        params.put("secret", SignUtil.sign(timestamp));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.context = context;
      ApiRequest apiRequest = new ApiRequest();
      try
      {
        // No parser is given; onSuccess reads the raw body as a JSON array.
        apiRequest.request("http://market.example:8000/app/prize/source", params.toString(), this, null);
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
        JSONArray array = new JSONArray(result.body);
        // The token is emptied only after the body parses as an array, so a first element without
        // id throws below and leaves the token empty.
        activity.drawToken.setValue("");
        if (array.length() == 0)
        {
          activity.drawToken.setValue("");
        }
        else
        {
          // Only the first source is used; any further elements are ignored.
          JSONObject json = array.getJSONObject(0);
          activity.drawToken.setValue(json.getString("id"));
        }
      }
      catch (JSONException e)
      {
        // A body that is not a JSON array is only printed, and the token keeps its earlier value
        // because the reset above was never reached.
        e.printStackTrace();
      }
    }
  }

  @Override
public void onError(HttpResult result)
  {
    this.requesting = false;
  }
}
