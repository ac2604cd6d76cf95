package com.fendatix.duoanmarket.Activity.money;

import android.text.Editable;
import android.text.TextWatcher;

import com.fendatix.duoanmarket.model2.ShopListItem;

class SearchTextWatcher implements TextWatcher {

    final BugStreetActivity activity;

    SearchTextWatcher(final BugStreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String search = activity.searchEdit.getText().toString();
        activity.historyItems.clear();
        if (search.equals("")) {
            activity.historyItems.addAll(activity.pendingItems);
        } else {
            // 符合条件的
            if (activity.pendingItems.size() > 0) {
                for (int i = 0; i < activity.pendingItems.size(); i++) {
                    if (((ShopListItem) activity.pendingItems.get(i)).getShopName().contains(search)) {
                        activity.historyItems.add(activity.pendingItems.get(i));
                    }
                }
            }
            if (activity.historyItems.size() == 0) {
                activity.historyItems.addAll(activity.pendingItems);
            }
        }
        activity.streetItems.clear();
        activity.streetItems.addAll(activity.historyItems);
        activity.streetAdapter.notifyDataSetChanged();
    }

}
