/*
 * Starts a fresh search: it clears the shared items, refreshes the adapter, resets page to 1 and
 * asks the loader for the holder's dates.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {


    final RecommendView view;
    final DateViews holder;

    SubmitClickListener(RecommendView view, DateViews holder) {
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        view.items.clear();
        view.adapter.notifyDataSetChanged();
        // The reset happens even if the loader is busy and skips the request.
        view.page = 1;
        view.loader.requestRecommend(view.context, holder);
    }
}
