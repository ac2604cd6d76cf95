/*
 * Fetches one page of goods for a category with a signed POST and merges the parsed result into
 * MainStoreActivity's shared items list and its list and grid adapters. loadGoods builds the
 * request from the activity's page and pageSize. onStart sets the requesting flag so later
 * loadGoods calls send nothing, and onSuccess or onError clears it. onSuccess advances the page,
 * picks a footer status for both adapters from the page size and reported total, and appends the
 * new items.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.GoodInfo;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.GoodInfoListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class GoodsInfoCallback
  implements RequestListener
{
	final MainStoreActivity activity;
  private Context context;
  public boolean requesting;

  public GoodsInfoCallback(MainStoreActivity activity)
  {
	  this.activity = activity;
    this.requesting = false;
  }

  public void loadGoods(Context context, String typeId, boolean isChanged)
  {
    if (!this.requesting)
    {
    	JSONObject params = new JSONObject();
    	try
    	{
    		// A changed category restarts at page 1 and empties the shown items before the request
    		// is built, so new results are not appended after the old category's goods.
    		if (isChanged) {
    			activity.page = 1;
    			activity.items.clear();
    		}
    		// Seconds since the epoch; the same value is sent as timestamp and passed to SignUtil
    		// to produce the secret field.
    		int timestamp = (int)(System.currentTimeMillis() / 1000L);  
    		params.put("typeId", typeId);
    		params.put("currentPage", activity.page);
    		params.put("pageSize", activity.pageSize);
    		params.put("timestamp", timestamp);
    		params.put("secret", SignUtil.sign(timestamp));
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	this.context = context;
    	GoodInfoListParser parser = new GoodInfoListParser();
    	PostRequester requester = new PostRequester();
    	requester.post(context, "http://market.example:8000/app/convert/queryGoodInfo", params, this, parser);
    }
  }

  	@Override
  	public void onStart(HttpResult hrd){
	  	this.requesting = true;
  	}

  	@Override
  	public void onSuccess(HttpResult hrd){
	  	this.requesting = false;
	  	try
	  	{
	  		if ((hrd != null) && (hrd.tag != null))
	  		{
	  			ValueHolder holder = (ValueHolder)hrd.tag;
	  			if (holder.payload != null) {
	  				// The page advances for any non-null payload, even an empty list.
	  				activity.page += 1;
	  				List list = (List)holder.payload;
	  				// a full page means more may follow, unless the total has been reached
	  				if (list.size() >= activity.pageSize)
	  				{
	  					// The check runs before addAll, so the new page is added to the current
	  					// count: with pageSize 10, 20 items shown and 10 new ones whose first
	  					// reports totalNum 30, 20 + 10 equals 30 and status 0 is set; a total of
	  					// 40 gives status 1.
	  					if (activity.items.size() + list.size() == ((GoodInfo)list.get(0)).getTotalNum())
	  					{
	  						activity.listAdapter.setFooterStatus(0);
	  						activity.gridAdapter.setFooterStatus(0);
	  					}
	  					else
	  					{
	  						activity.listAdapter.setFooterStatus(1);
	  						activity.gridAdapter.setFooterStatus(1);
	  					}
	  				}
	  				else
	  				{
	  					// A short page (fewer than pageSize items) means nothing more follows, so
	  					// both footers get status 0.
	  					activity.listAdapter.setFooterStatus(0);
	  					activity.gridAdapter.setFooterStatus(0);
	  				}
	  				activity.items.addAll(list);
	  				activity.listAdapter.notifyDataSetChanged();
	  				activity.gridAdapter.notifyDataSetChanged();
	  			}
	  			else
	  			{
	  				// A tagged result with no payload shows the network-error toast and puts both
	  				// footers in status 3.
	  				ToastHelper.showToast(context, "网络异常，请稍后再试");
	  				activity.listAdapter.setFooterStatus(3);
	  				activity.gridAdapter.setFooterStatus(3);
	  			}

	  		}
	  	}
	  	catch (Exception e)
	  	{
	  		LogUtil.logInfo("-->>", e.toString());
	  		ToastHelper.showToast(context, "网络异常，请稍后再试");
	  	}
  	}
  	@Override
  	public void onError(HttpResult hrd) {
	  // Only the flag is reset; footers and items are left as they were.
	  this.requesting = false;
  	}
}
