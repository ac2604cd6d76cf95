/*
 * Click listener for the first footprint page's submit button; it hands the owner's context and
 * this page's holder to the owner's ScoreHistoryLoader through requestScoreList.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;

class FirstSubmitListener implements View.OnClickListener {
    final FootprintView owner;
    final FootprintPageHolder holder;

    FirstSubmitListener(FootprintView footprintView, FootprintPageHolder pageHolder) {
        owner = footprintView;
        holder = pageHolder;
    }

    @Override
    public void onClick(View v) {
        owner.firstSubmitter.requestScoreList(owner.context, holder);
    }
}
