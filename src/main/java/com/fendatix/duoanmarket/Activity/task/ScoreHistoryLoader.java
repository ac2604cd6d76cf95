/*
 * Queries a per-day history between the two dates shown in IncomeActivity and replaces
 * activity.records with the result. loadList builds the request from the current user id, both
 * dates turned into seconds with formatDate and parseDateToSeconds, the page number and a signed
 * timestamp. It posts to url with no parser, so onSuccess reads the raw JSON body itself. The
 * package-private constructor lets RefereeHistoryLoader reuse all of this with another endpoint.
 * The loading flag, set in onStart and cleared by either result, keeps queries from overlapping.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.DailyScoreInfo;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the referral income per day (scoreTime, score) between IncomeActivity's two dates and
 * shows it in place of the rows held before.
 */
public class ScoreHistoryLoader implements RequestListener {
    public boolean loading;
    private Context context;
    final IncomeActivity activity;
    /**
     * Fixed for each instance; the public constructor supplies the income endpoint.
     */
    final String url;

    public ScoreHistoryLoader(IncomeActivity activity) {
        this(activity, "http://api.appstore.example:8000/storeapp/serve/referee/scoreHistory");
    }

    ScoreHistoryLoader(IncomeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
        loading = false;
    }

    public void loadList(Context context) {
        if (!loading) {
            JSONObject param = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                // If AppState.currentUser is null, the NullPointerException is caught below and
                // the request goes out without userId or any later field.
                param.put("userId", AppState.currentUser.getUserId());
                param.put("startTime", IncomeActivity.parseDateToSeconds(
                        activity.formatDate(activity.dateFields.startTimeRow, activity.dateFields)));
                param.put("endTime", IncomeActivity.parseDateToSeconds(
                        activity.formatDate(activity.dateFields.endTimeRow, activity.dateFields)));
                // Only the page number is sent, with no page size, and nothing in this class
                // advances it.
                param.put("currentPage", activity.pageNumber);
                param.put("timestamp", timestamp);
                param.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            PostRequester requester = new PostRequester();
            requester.post(context, url, param, this, null);
        } else {
            LogUtil.logInfo("-->>", "有另一个查询工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult r) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult r) {
        loading = false;
        if (r != null) {
            try {
                JSONObject object = new JSONObject(r.body);
                // A non-zero returnCode shows the server's message and leaves the rows shown
                // before untouched.
                if (object.optInt("returnCode") != 0) {
                    ToastHelper.showToast(context, object.optString("returnMessage"));
                    return;
                }
                List<DailyScoreInfo> list = new ArrayList<DailyScoreInfo>();
                JSONArray array = object.optJSONArray("list");
                // A missing list array gives an empty list, which still clears the rows and brings
                // up the no-records toast.
                for (int i = 0; array != null && i < array.length(); i++) {
                    DailyScoreInfo info = new DailyScoreInfo();
                    info.fromJson(array.getJSONObject(i));
                    list.add(info);
                }
                // Clearing happens only after the whole array has been read, so an item that fails
                // to parse leaves the old rows in place.
                activity.records.clear();
                activity.records.addAll(list);
                activity.incomeAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    ToastHelper.showToast(context, "抱歉，当前没有记录");
                }
            } catch (Exception ex) {
                LogUtil.logInfo("-->>", ex.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult r) {
        // A failed request only frees the loader; no message is shown and the rows stay as they
        // were.
        loading = false;
    }
}
