/*
 * Checks whether the goods open in SnatchDetailActivity already appear among finished draws, and
 * if so opens SnatchEndDialog for them. requestHistory posts one request for page 1 with a page
 * size of 1000, signed with the current time in seconds. The PostRequester reports back through
 * onStart, onSuccess or onError. The loading flag is set in onStart and cleared in the other two,
 * so a call made while a request runs only logs. onSuccess matches the returned records against
 * the goods by name.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.content.Context;
import android.content.Intent;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.View.SnatchEndDialog;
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

public class SnatchEndChecker implements RequestListener {

    /**
     * requestHistory only reads this flag. It turns true in onStart, not at the moment
     * requestHistory is called.
     */
    public boolean loading;
    /**
     * Kept from the last requestHistory call, for the toast that onSuccess may show.
     */
    private Context context;
    final SnatchDetailActivity activity;
    public SnatchEndChecker(SnatchDetailActivity activity) {
        this.activity = activity;
        loading = false;
    }
    /*
		判断当前任务是否被完成
		 */
    public void requestHistory(Context context){
        if(!loading){
            JSONObject jsonObj = new JSONObject();
            try {
                // Seconds since the epoch, cut to int. The same value goes into the body and into
                // SignUtil.sign, so the two agree.
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                jsonObj.put("currentPage", 1);
                jsonObj.put("pageSize", 1000);
                jsonObj.put("timestamp", timestamp);
                jsonObj.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.context = context;
            // The parser turns the response into a List of LotteryRecord. It comes back as the
            // payload of the ValueHolder in httpResult.tag.
            LotteryRecordListParser parser = new LotteryRecordListParser();
            PostRequester requester = new PostRequester();
            String url = "http://api.market.example:8000/marketapp/indiana/history";
            requester.post(context, url, jsonObj, this, parser);
        }else {
            LogUtil.logInfo("-->>","有另一个工作已在进行");
        }


    }

    @Override
    public void onStart(HttpResult httpResult) {
        loading = true;
    }

    @Override
    public void onSuccess(HttpResult httpResult) {
        loading = false;
        try {
            if(httpResult!=null) {
                ValueHolder dataHolder = (ValueHolder) httpResult.tag;
                List<LotteryRecord> records = (List<LotteryRecord>) dataHolder.payload;
                // Records are compared by indiana name with the goods shown. The first match
                // starts the dialog with that record's userId and the goods name. The break means
                // at most one dialog opens per response.
                for (int i = 0; i < records.size(); i++) {
                    if (records.get(i).getIndianaName().equals(activity.goods.getIndianaName())) {//判断当前任务是否在已结束的一元夺宝中
                        Intent intent = new Intent(activity, SnatchEndDialog.class);
                        intent.putExtra("id", records.get(i).getUserId());
                        intent.putExtra("name", activity.goods.getIndianaName());
                        activity.startActivity(intent);
                        break;
                    }
                }
            }
        } catch (Exception e){
            LogUtil.logInfo("-->>",e.toString());
            ToastHelper.showToast(context,"网络异常，请稍后再试");

        }

    }

    /**
     * A failed request only clears the flag, so the check can run again. Nothing is shown to the
     * user.
     */
    @Override
    public void onError(HttpResult httpResult) {
        loading = false;

    }
}
