/*
 * Loads one page of the user's withdrawal audit records with status -1 and appends them to
 * AuditActivity's third tab list. load posts the user id, page size, the third tab's page counter
 * and a signature; onSuccess advances that counter, appends the records and sets the adapter
 * footer to 1 when more records are expected, 0 otherwise. The loading flag, set in onStart and
 * cleared by both callbacks, stops overlapping requests.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.model2.WithdrawRecord;
import com.fendatix.duoanmarket.parser.WithdrawRecordListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class RejectedAuditLoader implements RequestListener {

    public boolean loading;
    final AuditActivity activity;
    private Context context;

    public RejectedAuditLoader(final AuditActivity activity) {
        this.activity = activity;
        loading = false;
    }

    public void load(final Context context) {
        if (!loading) {
            JSONObject jsonObject = new JSONObject();
            try {
                // 获取时间戳
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                jsonObject.put("userId", AppState.currentUser.getUserId());
                jsonObject.put("pageSize", activity.pageSize);
                // pageNumberThree advances only in onSuccess, so after an error the same page is
                // requested again.
                jsonObject.put("currentPage", activity.pageNumberThree);
                jsonObject.put("status", -1);
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            WithdrawRecordListParser parser = new WithdrawRecordListParser();
            PostRequester requester = new PostRequester();
            requester.post(context, "http://www.shop.example:8000/app/auditHistory/list", jsonObject, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        loading = false;
        try {
            if (result != null && result.tag != null) {
                ValueHolder valueHolder = (ValueHolder) result.tag;
                List<WithdrawRecord> records = (List<WithdrawRecord>) valueHolder.payload;
                // The counter moves on before the size checks, even when the page comes back
                // short.
                activity.pageNumberThree++;
                // A page shorter than pageSize ends the list; for a full page the loaded total is
                // compared with the count carried by the first record, e.g. pageSize 10, 30 shown
                // and a count of 50 gives 40 ≠ 50, so footer 1, while a count of 40 gives footer
                // 0.
                if (records.size() >= activity.pageSize) {
                    // Summed before addAll below, so this page is counted once.
                    int totalRecord = records.size() + activity.recordsThree.size();
                    if (totalRecord != records.get(0).getTotalCount()) {
                        activity.adapterThree.setFooterStatus(1);
                    } else {
                        activity.adapterThree.setFooterStatus(0);
                    }
                } else {
                    activity.adapterThree.setFooterStatus(0);
                }
                activity.recordsThree.addAll(records);
                activity.adapterThree.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtil.logInfo("-->>", e.toString());
            ToastHelper.showToast(context, "网络异常，请稍后再试");
        }
    }

    @Override
    public void onError(HttpResult result) {
        loading = false;
    }

}
