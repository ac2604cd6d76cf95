/*
 * Loads every prize-winning record with a signed request and joins them into one line of text for
 * the activity's rollText. loadPrizeHistory sends only when no request is pending; onStart sets
 * the requesting flag and onSuccess or onError clears it. If sending throws, onError is called
 * directly so the flag is reset.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.PrizeRecord;
import com.fendatix.duoanmarket.parser.PrizeRecordListParser;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PrizeHistoryCallback
  implements RequestListener
{
  private Context context;
  final LuckyDrawActivity activity;
  public boolean requesting;

  PrizeHistoryCallback(LuckyDrawActivity activity)
  {
    this.activity = activity;
    this.requesting = false;
  }

  public void loadPrizeHistory(Context context)
  {
    if (!this.requesting)
    {
      JSONObject params = new JSONObject();
      try
      {
        int timestamp = (int)(System.currentTimeMillis() / 1000L);  
        params.put("timestamp", timestamp);
        params.put("secret", SignUtil.sign(timestamp));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.context = context;
      PrizeRecordListParser parser = new PrizeRecordListParser();
      ApiRequest apiRequest = new ApiRequest();
      try
      {
        // The request is given the JSON text of the parameters rather than the JSONObject itself.
        apiRequest.request("http://market.example:8000/app/prize/history/all", params.toString(), this, parser);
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
        // Although a parser is handed to the request, the body is parsed here again as a JSON
        // array of records.
        JSONArray array = new JSONArray(result.body);
        ArrayList records = new ArrayList();
        JSONObject json;
        PrizeRecord record;
        for (int i = 0; i < array.length(); i++)
        {
          json = array.getJSONObject(i);
          record = new PrizeRecord();
          record.parse(json);
          records.add(record);
        }
        // Each record adds one congratulation phrase followed by three tabs, which separate the
        // entries in the rolling text.
        String str = "";
        if (records.size()>0) {
            for (int j = 0; j < records.size(); j++) {
              record = (PrizeRecord)records.get(j);
              String userId = record.getUserId();
              // 11-character ids are phone numbers; mask the middle digits
              if (userId.length() == 11){
                  str += "恭喜用户" + userId.substring(0, 3) + "****"
                      + userId.substring(7, 11) + "抽到了"
                      + record.getPrizeName() + "\t\t\t";
              }else {
                  // Ids of any other length are shown whole; a null id throws on length() and ends
                  // in the catch with the network-error toast.
                  str += "恭喜用户" + userId + "抽到了"
                      + record.getPrizeName() + "\t\t\t";
              }
            }
        }
        // With no records the text is set to the empty string, replacing whatever was shown
        // before.
        activity.rollText
        .setText(str);
      }
      catch (Exception e)
      {
        LogUtil.logInfo("-->>", e.toString());
        ToastHelper.showToast(this.context, "网络异常，请稍后再试");
      }
    }
  }

  @Override
public void onError(HttpResult result)
  {
    this.requesting = false;
  }
}
