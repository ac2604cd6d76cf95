/*
 * Filters the loaded shops by the search box text on every text change and shows the result in the
 * street list. Matching is a case-sensitive substring test on the shop name, and an empty query
 * shows every loaded item.
 */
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
        activity.matchedItems.clear();
        if (search.equals("")) {
            activity.matchedItems.addAll(activity.loadedItems);
        } else {
            // 符合条件的
            if (activity.loadedItems.size() > 0) {
                for (int i = 0; i < activity.loadedItems.size(); i++) {
                    if (((ShopListItem) activity.loadedItems.get(i)).getShopName().contains(search)) {
                        activity.matchedItems.add(activity.loadedItems.get(i));
                    }
                }
            }
            // With no match the full list is shown rather than an empty one, e.g. searching "xyz"
            // among three shops still lists all three.
            if (activity.matchedItems.size() == 0) {
                activity.matchedItems.addAll(activity.loadedItems);
            }
        }
        // streetItems backs the adapter and is rebuilt from matchedItems, so loadedItems stays the
        // unfiltered source.
        activity.streetItems.clear();
        activity.streetItems.addAll(activity.matchedItems);
        activity.streetAdapter.notifyDataSetChanged();
    }

}
