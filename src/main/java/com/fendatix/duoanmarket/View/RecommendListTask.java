/*
 * Loads the current user's referral records for the date range chosen in a RecommendView, one page
 * at a time, and appends them to the view's list. requestRecommend reads the owner's page,
 * pageSize and both date texts and sends a signed POST with a ScoreLogListParser. onSuccess then
 * takes the parsed list from the result's tag. The owner's page, items and adapter are shared:
 * this class advances page and fills items, while SubmitClickListener resets them before a new
 * search. busy blocks overlapping requests between onStart and onSuccess or onError.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ScoreLog;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.ScoreLogListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

class RecommendListTask implements RequestListener {

    private Context context;
    public boolean busy;
    final RecommendView owner;

    RecommendListTask(RecommendView owner) {
        this.owner = owner;
        this.busy = false;
    }

    public void requestRecommend(Context context, DateViews date) {
        // The context is stored even when the call is skipped because busy is set.
        this.context = context;
        if (!this.busy) {

            // With no logged-in user nothing is sent and nothing is shown.
            if (AppState.currentUser == null) {
                return;
            }
            JSONObject jsonBody = new JSONObject();
            try {
                int timestamp = (int) (System.currentTimeMillis() / 1000);

                jsonBody.put("userId", AppState.currentUser.getUserId());
                // Both dates are sent as epoch seconds parsed from the dash-joined year-month-day
                // text of the date views. Text that fails to parse becomes 0.
                jsonBody.put("startTime", RecommendView.parseDateSeconds(owner.readDateText(date.startLayout, date)));
                jsonBody.put("endTime", RecommendView.parseDateSeconds(owner.readDateText(date.endLayout, date)));
                jsonBody.put("currentPage", owner.page);
                jsonBody.put("pageSize", owner.pageSize);
                jsonBody.put("timestamp", timestamp);
                jsonBody.put("secret", SignUtil.sign(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The parser's output comes back in onSuccess as a ValueHolder in returnValue.tag, and
            // its payload is treated as a list of ScoreLog.
            ScoreLogListParser applistParser = new ScoreLogListParser();
            PostRequester requester = new PostRequester();
            requester.post(this.context, "http://www.market.example:8000/app/user/referee",
                    jsonBody, this, applistParser);
        }
    }

    @Override
    public void onStart(HttpResult returnValue) {
        this.busy = true;
    }

    @Override
    public void onSuccess(HttpResult returnValue) {
        this.busy = false;
        try {
            // A null result or a missing tag is ignored: no toast and no footer change.
            if (returnValue != null && returnValue.tag != null) {
                ValueHolder holder = (ValueHolder) returnValue.tag;
                if (holder.payload != null) {
                    // page advances on every non-null payload, even an empty one, so the next
                    // request asks for the following page.
                    owner.page = owner.page + 1;
                    List<ScoreLog> items = (List<ScoreLog>) holder.payload;

                    // A full page compares the records held after adding with the total count
                    // carried by the first record. For example, with pageSize 14, 14 held and 14
                    // new: a total of 40 gives 28 ≠ 40 and status 1, while a total of 28 gives
                    // status 0. A short page always sets status 0.
                    if (items.size() >= owner.pageSize) {
                        // 新增记录数
                        int addItemCount = items.size();
                        // items.get(0) is reached only when at least pageSize (14) records
                        // arrived, so the list is not empty here.
                        if ((owner.items.size() + addItemCount) != items.get(0).getTotalCount()) {
                            owner.adapter.setFooterStatus(1);
                        } else {
                            owner.adapter.setFooterStatus(0);
                        }
                    } else {

                        owner.adapter.setFooterStatus(0);
                    }
                    owner.items.addAll(items);
                    // Checked after appending, so the toast appears only when no records are held
                    // from any page.
                    if (owner.items.size() == 0) {
                        ToastHelper.showToast(this.context,
                                "抱歉，目前还没有推荐人");
                    }
                    owner.adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(this.context,
                            "网络异常，请稍后再试");
                    // A null payload shows the error toast and sets footer status 3. page is not
                    // advanced.
                    owner.adapter.setFooterStatus(3);
                }
            }
        } catch (Exception ex) {
            // Any exception, including a failed cast of tag or payload, is logged and toasted. The
            // footer is left as it was.
            LogUtil.logInfo("-->>", ex.toString());
            ToastHelper.showToast(this.context, "网络异常，请稍后再试");
        }
    }

    @Override
    public void onError(HttpResult returnValue) {
        this.busy = false;
    }
}
