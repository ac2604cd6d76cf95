/*
 * Footer click handler that asks the view's RecommendListTask for another page with the holder's
 * current dates. page is not reset, so loading continues from the last advanced page.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final RecommendView view;
    final DateViews holder;

    LoadMoreClickListener(RecommendView view, DateViews holder) {
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        view.loader.requestRecommend(view.context, holder);

    }
}
