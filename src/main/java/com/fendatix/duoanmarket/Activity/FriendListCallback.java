/*
 * Pages the current user's friends and their scores into AddingActivity. requestFriendList posts
 * page, pageSize and the user id with a signed timestamp and no parser, so onSuccess reads the raw
 * body for a list array and a totalSize. Each entry becomes an ActionItem that is added only if
 * not already held. activity.page then advances, and AppManager queries applies with the activity.
 * The footer is set to loading by onStart and then to done, more or error by the reply.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.ActionItem;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.parser.AppTaskListParser;
import com.fendatix.duoanmarket.util.AppManager;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

// footer status: 0 no more data, 1 more to load, 2 loading, 3 error
class FriendListCallback implements RequestListener {
    final AddingActivity activity;
    private boolean running;
    private Context context;

    FriendListCallback(AddingActivity activity) {
        this.activity = activity;
        running = false;
    }

    public void requestFriendList(Context context) {
        this.context = context;
        // Nothing is sent while a request is in flight or once the footer marks the list complete.
        if (!running && activity.adapter.getFooter().getStatus() != 0) {
            int timestamp = 0;
            JSONObject object = new JSONObject();
            try {
                timestamp = (int) (System.currentTimeMillis() / 1000);
                object.put("currentPage", activity.page);
                object.put("pageSize", activity.pageSize);
                object.put("userId", AppState.currentUser.getUserId());
                object.put("timestamp", timestamp);
                object.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppTaskListParser parser = new AppTaskListParser();
            PostRequester post = new PostRequester();
            post.post(this.context, "http://api.market.example:8000/app/friend/query", object, this, null);
        }
    }

    @Override
    public void onStart(HttpResult result) {
        running = true;
        // The footer switches to loading on every request, including the first page.
        activity.adapter.setFooterStatus(2);
        if (activity.page == 1) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        activity.errorView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(HttpResult result) {
        running = false;
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        try {
            if (result != null) {
                Log.d("market", "GetFriendsList result:" + result.body);
                JSONObject backObj = new JSONObject(result.body);
                JSONArray friends = backObj.getJSONArray("list");
                int totalSize = backObj.getInt("totalSize");

                // The list ends on a short page, or when the held and new counts together reach
                // totalSize. With pageSize 10, 10 held, 10 new and a totalSize of 20, the footer
                // becomes 0.
                if (friends.length() < activity.pageSize || friends.length() + activity.friends.size() == totalSize) {
                    activity.adapter.setFooterStatus(0);
                } else {
                    activity.adapter.setFooterStatus(1);
                }

                for (int k = 0; k < friends.length(); k++) {
                    JSONObject friendObj = friends.getJSONObject(k);
                    String uId = friendObj.getString("userId");
                    int count = friendObj.getInt("score");
                    ActionItem item = new ActionItem(uId, count);
                    // Whether an item counts as already held depends on ActionItem's equals.
                    if (!activity.friends.contains(item)) {
                        activity.friends.add(item);
                    }
                }
                activity.page++;

                activity.adapter.notifyDataSetChanged();
            }
            // This runs even when result is null. An exception from it also lands in the
            // network-error catch.
            AppManager.getInstance().queryApplies(activity, activity);
        } catch (Exception e) {
            ToastHelper.showToast(context, activity.getString(R.string.network_error));
            activity.adapter.setFooterStatus(3);
            // Only a failure on the first page shows the error view. Later pages keep their rows
            // and rely on the footer.
            if (activity.page == 1) {
                activity.errorView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(HttpResult result) {
        running = false;
        activity.adapter.setFooterStatus(3);
        ToastHelper.showToast(context, activity.getString(R.string.network_error));
        if (activity.page == 1) {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.loadingView.setVisibility(View.GONE);
        }

    }
}
