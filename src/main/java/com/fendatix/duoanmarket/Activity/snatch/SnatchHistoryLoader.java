/*
 * Loads the participation records of one draw page by page for SnatchHistoryActivity, and keeps
 * the activity's list, footer, loading view and error view in step. requestRecords posts the
 * activity's page, pageSize and indianaId with a signed timestamp, unless a request is running or
 * the footer status is 0. On success the page counter moves on, the records are appended, and the
 * footer is set to 1 when more remain or to 0 when the list is complete. Failures set footer
 * status 3, and on the first page they also swap the list for the error view. Both click listeners
 * call requestRecords.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.LotteryRecord;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.LotteryRecordListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class SnatchHistoryLoader implements RequestListener {
    /**
     * Set in onStart and cleared in onSuccess and onError. While it is true, requestRecords does
     * nothing but log.
     */
    public boolean loading;
    private Context context;

    final SnatchHistoryActivity activity;
    public SnatchHistoryLoader(SnatchHistoryActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void requestRecords(Context context){
        // Footer status 0 marks a complete list, so no further page is requested from here once it
        // is set.
        if(!loading&&activity.adapter.getFooter().getStatus()!=0){
            JSONObject jsonObj = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                jsonObj.put("pageSize", activity.pageSize);
                jsonObj.put("currentPage", activity.page);
                jsonObj.put("indianaId", activity.indianaId);
                jsonObj.put("timestamp", timestamp);
                jsonObj.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            LotteryRecordListParser parser = new LotteryRecordListParser();
            PostRequester requester = new PostRequester();
            String url ="http://api.market.example:8000/marketapp/indiana/record";
            requester.post(context, url, jsonObj, this, parser);
        }else {
            LogUtil.logInfo("-->>","有另一个众筹列表工作已在进行");
        }
    }
    @Override
    public void onStart(HttpResult httpResult) {
        loading = true;
        // Only the first page shows the full loading view. Later pages load beneath the list that
        // is already shown.
        if(activity.page == 1){
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        activity.errorView.setVisibility(View.GONE);
        activity.listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(HttpResult httpResult) {
        loading = false;
        activity.loadingView.setVisibility(View.GONE);
        activity.listLayout.setVisibility(View.VISIBLE);
        try {
            if (null != httpResult&&httpResult.tag!=null) {
                ValueHolder dataHolder = (ValueHolder) httpResult.tag;
                if (dataHolder.payload != null) {
                    // The page advances only when a payload arrived, so a failed page is asked for
                    // again by the next request.
                    activity.page ++;
                    List<LotteryRecord> gl = (List<LotteryRecord>) dataHolder.payload;
                    // A short page is the last one. For example, with pageSize 10 and 7 records
                    // back, the footer goes to 0.
                    if(gl.size()<activity.pageSize){
                        activity.adapter.setFooterStatus(0);
                    }else{
                        int currentNum = gl.size();
                        // A full page is checked against the total reported by its first record.
                        // With pageSize 10, 20 records already held and 10 new, a count of 30 ends
                        // the list (status 0), while a count of 45 leaves status 1.
                        if(activity.records.size()+currentNum!=gl.get(0).getCount()){
                            activity.adapter.setFooterStatus(1);
                        }else {
                            activity.adapter.setFooterStatus(0);
                        }
                    }
                    // Appended only after the footer decision, which needs records.size() to still
                    // be the count before this page.
                    activity.records.addAll(gl);
                    activity.adapter.notifyDataSetChanged();
                }else{
                    ToastHelper.showToast(context, "网络异常，请稍后再试");
                    activity.adapter.setFooterStatus(3);
                }
            }
        } catch (Exception e){
            LogUtil.logInfo("-->>",e.toString());
			ToastHelper.showToast(context, "网络异常，请稍后再试");
            activity.adapter.setFooterStatus(3);
            if(activity.page == 1){
                activity.errorView.setVisibility(View.VISIBLE);
                activity.listLayout.setVisibility(View.GONE);
            }
            activity.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(HttpResult httpResult) {
        loading = false;
        // The first page's failure shows the error view in the list's place; a later page's keeps
        // the records shown and its footer tells of the error (a tap retries).
        activity.adapter.setFooterStatus(3);
        if(activity.page == 1){
            activity.errorView.setVisibility(View.VISIBLE);
            activity.listLayout.setVisibility(View.GONE);
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
