/*
 * Asks the server to open a red packet for the current user. Depending on the reply, it launches
 * RedPacketActivity with the opened record or RedPacketDialog with the store's packet. busy is set
 * in onStart and cleared in onSuccess and onError; while it is true, openRedPacket only logs. The
 * opened record and the packet details are shared through StoreView.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.content.Intent;

import com.fendatix.duoanmarket.Activity.RedPacketActivity;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.RedPacketRecord;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONObject;

public class RedPacketOpenRequest
		implements RequestListener {
	/**
	 * Saved on each call so that onSuccess can start activities and show toasts.
	 */
	private Context context;
	final StoreView store;
	public boolean busy;

	public RedPacketOpenRequest(StoreView storeView) {
		store = storeView;
		busy = false;
	}

	public void openRedPacket(Context ctx, String redPacketId)
	{
		if (!this.busy)
		{
			JSONObject json = new JSONObject();
			try
			{
				int ts = (int)(System.currentTimeMillis() / 1000L);
				json.put("redPacketId", redPacketId);
				// If AppState.currentUser is null, this throws NullPointerException, and the catch
				// below returns without sending anything.
				json.put("userId", AppState.currentUser.getUserId());
				json.put("timestamp", ts);
				json.put("secret", SignUtil.sign(ts));
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return;
			}
			this.context = ctx;
			ApiRequest request = new ApiRequest();
			try
			{
				// No parser is given, so onSuccess parses result.body itself.
				request.request("http://api.shop.example:8000/shopapp/redPacket/open", json
						.toString(), this, null);
			}
			catch (Exception e)
			{
				// A failure to send is routed to onError, so busy ends false even if onStart has
				// already run.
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
	public void onStart(HttpResult result) {
		busy = true;
	}

	@Override
	public void onSuccess(HttpResult result) {
		busy = false;
		if (result != null) {
			if (result.body != null) {
				try {
					JSONObject data = new JSONObject(result.body);
					// A "userId" key marks a packet that was opened and returned as a record;
					// without it, the share-to-take dialog opens instead.
					if (data.has("userId")) {
						store.openedRedPacket = new RedPacketRecord();
						store.openedRedPacket.fromJson(data);
						Intent intent = new Intent(this.context, RedPacketActivity.class);
						intent.putExtra("redpacket", store.openedRedPacket);
						intent.putExtra("num", store.redPacket.getNum());
						this.context.startActivity(intent);
					} else {
						Intent intent = new Intent(this.context, RedPacketDialog.class);
						intent.putExtra("red", store.redPacket);
						intent.putExtra("num", store.redPacket.getNum());
						this.context.startActivity(intent);
					}
				} catch (Exception e) {
					LogUtil.logInfo("-->>", e.toString());
					ToastHelper.showToast(this.context, "网络异常，请稍后再试");
				}
			}
		}
	}

	@Override
	public void onError(HttpResult result)
	{
		busy = false;
	}
}
