/*
 * Requests a lucky-draw result for the current user and a given source id with a signed POST, then
 * points the activity's pan at the returned prize and runs the activity on a new thread. A
 * requesting flag, set by onStart and cleared by onSuccess or onError, makes requestPrizeDraw log
 * and send nothing while a draw is pending. The prize name from the reply is stored on the
 * activity.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PrizeDrawCallback
  implements RequestListener
{
  private Context context;
  final LuckyDrawActivity activity;
  public boolean requesting;

  PrizeDrawCallback(LuckyDrawActivity activity)
  {
    this.activity = activity;
    this.requesting = false;
  }

  public void requestPrizeDraw(Context context,String sourceId) {
	    if (!this.requesting) {
	      JSONObject params = new JSONObject();
	      try
	      {
	    	int timestamp = (int)(System.currentTimeMillis() / 1000L);  
	        // If reading the user id throws, the catch below only prints it and the request is
	        // still sent with whatever fields were put so far.
	        params.put("userId", AppState.currentUser.getUserId());
	        params.put("sourceId", sourceId);
	        params.put("timestamp", timestamp);
	        params.put("secret", SignUtil.sign(timestamp));
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      this.context = context;
	      // No parser is passed, so onSuccess parses the raw body itself.
	      new PostRequester().post(context, "http://market.example:8000/app/prize/draw", params, this, null);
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
        JSONObject json = new JSONObject(result.body);
        if (json.has("sortNo"))
        {
          // sortNo is read as a string and converted; non-numeric text raises
          // NumberFormatException, handled below with the network-error toast.
          int i = Integer.valueOf(json.getString("sortNo")).intValue();
          // the pan is laid out in reverse order of sortNo
          if ((i >= 0) && (i <= 9))
          {
            // sortNo 0 selects pan index 9 and sortNo 9 selects index 0; a value outside 0 to 9 is
            // only logged and no spin starts.
            activity.panView.setTargetIndex(9 - i);
            // The activity itself is the Runnable started on this thread.
            new Thread(activity).start();
          }
          else
          {
            LogUtil.logInfo("-->>", "sortNo out of range: " + i);
          }
        }
        // The name is read even when sortNo was missing or out of range.
        if (json.has("name")) {
          activity.prizeName = json.getString("name");
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        ToastHelper.showToast(context, "网络异常，请稍后再试");
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
        ToastHelper.showToast(context, "网络异常，请稍后再试");
      }
    }
  }

  @Override
public void onError(HttpResult result)
  {
    this.requesting = false;
  }
}
