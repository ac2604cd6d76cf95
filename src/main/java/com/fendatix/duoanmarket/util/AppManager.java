/*
 * Fetches pending friend applications from the server and lets the user accept or reject each one
 * in a dialog. queryApplies stores a LoadCallback and has QueryApplyCallback post the query. Every
 * friend id in the reply opens a dialog whose buttons send an accept or reject request through the
 * matching callback object. A successful accept (returnCode 0) passes the friend id to the stored
 * LoadCallback. Each callback object keeps a busy flag, set in onStart and cleared in onSuccess or
 * onError, plus the last context it was given, which it uses for toasts and dialogs.
 */
package com.fendatix.duoanmarket.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理好友申请以及积分提示
 */
public class AppManager {
	/**
	 * Created on the first getInstance call; all callers share it, and with it the callback
	 * objects and their busy flags.
	 */
	private static AppManager instance = null;
	// 添加好友成功后通过此回调接口通知
	LoadCallback listener;
	/**
	 * Package-visible so the dialog click listeners can send their requests through it.
	 */
	AddFriendCallback addFriendCallback = new AddFriendCallback();
	private QueryApplyCallback queryCallback = new QueryApplyCallback();
	RejectFriendCallback rejectCallback = new RejectFriendCallback();
	private ScoreCallback scoreCallback = new ScoreCallback();

	/**
	 * AppManager 对象实例
	 */
	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 时间戳转换成时间格式
	 */
	final String formatTime(long milliseconds){
		// A new formatter is built on every call, using the default time zone.
		SimpleDateFormat siFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	    return siFormat.format(new Date(milliseconds));
	}
	
	
	class ScoreCallback implements RequestListener {
		private Context context;
		public boolean loading = false;

		@Override
		public void onStart(HttpResult response) {
			loading = true;
		}

		@Override
		public void onSuccess(HttpResult response) {
			loading = false;
			if (null == response || null == response.body)
				return;
			try {
				// Expects a list array of objects with friendId, scoreTime in milliseconds and
				// score. An empty list shows nothing, and any missing key aborts the whole dialog
				// through the catch.
				JSONObject content = new JSONObject(response.body);
				JSONArray scoreArr = content.getJSONArray("list");
				if (scoreArr.length() == 0) {
					return;
				}
				String[] scores = new String[scoreArr.length()];
				for(int i = 0; i < scoreArr.length(); i++) {
					JSONObject jsonObject = scoreArr.getJSONObject(i);
					String friendId = jsonObject.getString("friendId");
					long scoreTime = jsonObject.getLong("scoreTime");
					int score = jsonObject.getInt("score");
					scores[i] = formatTime(scoreTime) + " 收到" + friendId + "送的积分：" + score;
				}	
				showScoreDialog(scores, context);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onError(HttpResult response) {
			loading = false;
		}
	};

	class AddFriendCallback implements RequestListener {
		private Context context;
		private String friendId;
		private boolean requesting = false;

		// 向服务器发送同意添加好友的请求
		public void sendAddFriendRequest(Context context, String friendId) {
			// Calls made while a request is running are dropped, so context and friendId keep the
			// values of the request in flight, and onSuccess reports the right id.
			if (requesting)
				return;
			this.context = context;
			this.friendId = friendId;
			JSONObject postData = new JSONObject();
			try {
				// The same int count of seconds goes into the body and into SignUtil.sign to
				// produce the secret field.
				long timestamp = System.currentTimeMillis() / 1000 ;
				postData.put("friendId", friendId);
				postData.put("userId", AppState.currentUser.getUserId());
				postData.put("timestamp", (int) timestamp);
				postData.put("secret", SignUtil.sign((int)timestamp));

			} catch (Exception e) {
				// A JSON error is only printed; the request is still posted with whatever fields
				// were already set.
				e.printStackTrace();
			}
			PostRequester requester = new PostRequester();
			// The outcome comes back through this object's onStart, onSuccess and onError.
			requester.post(context,
					"http://www.market.example:8000/marketapp/friend/apply", postData,
					this, null);
		}

		@Override
		public void onStart(HttpResult result) {
			requesting = true;
		}

		@Override
		public void onSuccess(HttpResult result) {
			requesting = false;

			if (result != null) {
				try {
					JSONObject content = new JSONObject(result.body);
					String returnMsg = content.getString("returnMessage");
					// Only returnCode 0 shows returnMessage and notifies the listener. Other
					// codes, bodies that fail to parse and missing keys are ignored.
					if (content.getInt("returnCode") == 0) {
						Toast.makeText(context, returnMsg, Toast.LENGTH_SHORT)
								.show();
						// 通知已添加好友
						if (listener != null) {
							listener.onDataChanged(friendId);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onError(HttpResult result) {
			requesting = false;
		}

	};

	class RejectFriendCallback implements RequestListener {
		private Context context;
		private String friendId;
		private boolean requesting = false;

		// 向服务器发送拒绝添加好友的请求
		public void sendRejectRequest(Context context, String friendId) {
			this.context = context;
			this.friendId = friendId;
			if (requesting)
				return;
			JSONObject postData = new JSONObject();
			try {
				long timestamp = System.currentTimeMillis() / 1000 ;
				postData.put("friendId", friendId);
				postData.put("userId", AppState.currentUser.getUserId());
				postData.put("timestamp", (int) timestamp);
				postData.put("secret", SignUtil.sign((int)timestamp));
			} catch (Exception e) {
				e.printStackTrace();
			}
			PostRequester requester = new PostRequester();
			requester.post(context,
					"http://www.market.example:8000/marketapp/friend/reject", postData,
					this, null);
		}

		@Override
		public void onStart(HttpResult result) {
			requesting = true;
		}

		@Override
		public void onSuccess(HttpResult result) {
			requesting = false;

			if (result != null) {
				try {
					JSONObject content = new JSONObject(result.body);
					String returnMsg = content.getString("returnMessage");
					// A successful rejection shows returnMessage but does not notify the listener.
					if (content.getInt("returnCode") == 0) {
						Toast.makeText(context, returnMsg, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onError(HttpResult result) {
			requesting = false;
		}
	};

	public class QueryApplyCallback implements RequestListener {
		private Context context;
		private boolean requesting = false;

		// 向服务器查询向我发起好友申请的人员列表
		public void queryApplies(Context context) {
			this.context = context;
			if (requesting)
				return;
			// Nothing is sent when no user is logged in.
			if (AppState.currentUser == null) {
				return;
			}

			JSONObject postData = new JSONObject();
			try {
				long timestamp = System.currentTimeMillis() / 1000 ;
				postData.put("userId", AppState.currentUser.getUserId());
				postData.put("timestamp", (int) timestamp);
				postData.put("secret", SignUtil.sign((int)timestamp));
			} catch (Exception e) {
				e.printStackTrace();
			}
			PostRequester requester = new PostRequester();
			requester.post(context,
					"http://www.market.example:8000/marketapp/friend/queryApply", postData,
					this, null);
		}

		@Override
		public void onStart(HttpResult result) {
			requesting = true;
		}

		@Override
		public void onSuccess(HttpResult result) {
			requesting = false;

			if (result == null)
				return;

			try {
				JSONObject content = new JSONObject(result.body);
				// list holds plain friend id strings; each id opens its own dialog, so three
				// pending applications stack three dialogs.
				JSONArray appliedFriends = content.getJSONArray("list");
				for (int i = 0; i < appliedFriends.length(); i++) {
					String friendId = appliedFriends.getString(i);
					showAddFriendDialog(friendId, context);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(HttpResult result) {
			requesting = false;
		}
	};

	// 询问是否同意添加好友
	private void showAddFriendDialog(String friendId, Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.add_friend)
				.setMessage(friendId + context.getString(R.string.request_add_friend))
				.setPositiveButton(R.string.agree, new AcceptClickListener(this, context, friendId))
				.setNegativeButton(R.string.disargree, new RejectClickListener(this, context, friendId))
				.show();
	}

	// 展示领取积分的对话框
	private void showScoreDialog(String[] scores, Context context) {
		// The items have no click listener, and OK only dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle(R.string.recieve_score)
				.setItems(scores,null)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	// 查询好友申请
	public void queryApplies(Context context,LoadCallback listener) {
		// Storing the listener first lets a later accept from the resulting dialogs reach it.
		this.listener = listener;
		queryCallback.queryApplies(context);
	}
}
