/*
 * Handles each paged response for MeView's footprint list, appending the parsed AppData page to
 * owner.records and setting the adapter's footer status. After each page that arrives, the list
 * ends with a null entry acting as footer: the old one is removed, the data appended, then a new
 * null added. The footer status is 2 while loading, 3 on error or missing payload, and 1 or 0
 * depending on whether the total reported by the page's first item exceeds the records loaded.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.util.Log;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.AppData;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

public class FootprintListCallback implements RequestListener {
    public boolean loading;
    private Context context;
    final MeView owner;

    public FootprintListCallback(MeView view) {
        this.owner = view;
        this.context = view.getContext();
        loading = false;
    }

    @Override
    public void onStart(HttpResult result) {
        this.loading = true;
        this.owner.dataAdapter.setFooterStatus(2);
    }

    @Override
    public void onSuccess(HttpResult result) {
        this.loading = false;
        try {
            if (result != null) {
                Log.d("devlog", "getFootList:" + result.body);
                if (result.tag != null) {
                    ValueHolder holder = (ValueHolder) result.tag;
                    if (holder.payload != null) {
                        // footprintPage advances only when a payload arrived.
                        this.owner.footprintPage++;
                        // Drop the trailing footer placeholder before appending the new page
                        if (this.owner.records.size() != 0) {
                            this.owner.records.remove(this.owner.records.get(this.owner.records.size() - 1));
                        }
                        List data = (List) holder.payload;
                        // Example with pageSize 10: ten records left after the footer is removed,
                        // a page of ten and a total of 25 give 20 != 25, so status 1; a total of
                        // 20 gives status 0. A page shorter than pageSize gives 0.
                        if (data.size() >= this.owner.pageSize) {
                            int pageCount = data.size();
                            int totalCount = ((AppData) data.get(0)).getTotal();
                            if (this.owner.records.size() + pageCount != totalCount) {
                                this.owner.dataAdapter.setFooterStatus(1);
                            } else {
                                this.owner.dataAdapter.setFooterStatus(0);
                            }
                        } else {
                            this.owner.dataAdapter.setFooterStatus(0);
                        }

                        this.owner.records.addAll(data);
                        this.owner.records.add(null);
                        this.owner.dataAdapter.notifyDataSetChanged();

                    } else {
                        ToastHelper.showToast(this.context, "网络异常，请稍后再试");
                        this.owner.dataAdapter.setFooterStatus(3);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo("-->>", e.toString());
            ToastHelper.showToast(this.context, "网络异常，请稍后再试");
            this.owner.dataAdapter.setFooterStatus(3);
        }
    }

    @Override
    public void onError(HttpResult result) {
        this.loading = false;
        this.owner.dataAdapter.setFooterStatus(3);
    }
}
