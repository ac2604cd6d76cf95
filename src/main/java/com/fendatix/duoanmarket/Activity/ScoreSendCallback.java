/*
 * Sends points from the current user to a friend with a signed POST and shows the server's
 * returnMessage as a toast. sendScore reads the amount from the activity's jifenInput and the
 * friend from showName. onStart sets a private requesting flag that blocks further sends until
 * onSuccess or onError clears it.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONObject;

class ScoreSendCallback
  implements RequestListener
{
  private Context context;
  final JifenDetailActivity activity;
  private boolean requesting;

  ScoreSendCallback(JifenDetailActivity activity)
  {
    this.activity = activity;
    this.requesting = false;
  }

  public void sendScore(Context c)
  {
    // The context is stored before the flag check, so even a skipped call replaces the context
    // later toasts use.
    this.context = c;
    if (!this.requesting)
    {
      JSONObject jsonobject = new JSONObject();
      try
      {
        Log.d("devlog", "userId:" + AppState.currentUser.getUserId());
        int timestamp = (int)(System.currentTimeMillis() / 1000L);
        // The score is sent as the raw input text, not converted to a number.
        jsonobject.put("score", activity.jifenInput.getText().toString());
        jsonobject.put("friendId", activity.showName);
        jsonobject.put("userId", AppState.currentUser.getUserId());
        jsonobject.put("timestamp", timestamp);
        jsonobject.put("secret", SignUtil.sign(timestamp));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      PostRequester requester = new PostRequester();
      
      requester.post(this.context, "http://market.example:8000/app/friend/sendPoint", jsonobject, this, null);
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
        Log.d("devlog", "SendScoreRequest backString:" + hrd.body);
        JSONObject jsondata = new JSONObject(hrd.body);
        // A reply without returnMessage throws here and shows the network-error toast instead.
        String res = jsondata.getString("returnMessage");
        Log.d("devlog", "returnMessage:" + res);
        jsondata.getInt("returnCode");
        Toast.makeText(this.context, res, Toast.LENGTH_SHORT).show();
      }
      catch (Exception e) {
        // Any failure in reading the reply, including a body that is not JSON, ends in this same
        // generic toast.
        Toast.makeText(this.context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  @Override
public void onError(HttpResult hrd) {
	// Only the flag is reset; no message is shown on error.
	this.requesting = false;
}
}
