/*
 * Requests the first page of up to 100 notices with a signed timestamp; NoticeInfoListParser puts
 * the parsed reply in result.tag as a ValueHolder. On success the parsed list replaces the
 * contents of AppState.noticeList. busy guards against overlapping requests from onStart until
 * onSuccess or onError.
 */
package com.fendatix.duoanmarket.model;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.NoticeInfoListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import java.util.List;

import org.json.JSONObject;

/**
 * 公告信息加载
 */
public class NoticeLoader implements RequestListener {
    public boolean busy = false;
    private Context context;

    public void loadNotices(Context context) {
        if (busy == false) {
            JSONObject params = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                params.put("pageSize", 100);
                params.put("currentPage", 1);
                params.put("timestamp", timestamp);
                params.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.context = context;
            NoticeInfoListParser parser = new NoticeInfoListParser();
            new PostRequester().post(context, "http://api.market.example:8000/marketapp/notice", params, this, parser);
        } else {
            LogUtil.logInfo("-->>", "有另一个公告列表工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        busy = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        busy = false;
        if (result == null)
            return;

        try {
            if (result.tag != null) {
                ValueHolder holder = (ValueHolder) result.tag;
                // The list is cleared and refilled rather than reassigned, so code holding the
                // AppState.noticeList reference sees the new notices. A null payload keeps the old
                // ones.
                if (holder.payload != null) {
                    AppState.noticeList.clear();
                    AppState.noticeList.addAll((List) holder.payload);
                }
            }
        } catch (Exception e) {
            // A failed cast or copy is logged instead of thrown, so the callback still ends
            // normally.
            LogUtil.logInfo("-->>", e.toString());
        }
    }

    @Override
    public void onError(HttpResult result) {
        busy = false;
    }
}
