package com.fendatix.duoanmarket.Activity.task;

import android.view.View;
import android.widget.AdapterView;

import com.fendatix.duoanmarket.util.ToastHelper;

/**
 * A long press on a flow step copies its text, so that a link or code in it can be pasted.
 */
class LimitCopyListener implements AdapterView.OnItemLongClickListener {
    final LimitDetailActivity activity;

    LimitCopyListener(LimitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.clipboard.setText((CharSequence) activity.dataList.get(position));
        ToastHelper.showToast(activity, "已复制到剪贴板");
        return true;
    }
}
