/*
 * Click listener for the second footprint page's submit button; it hands the owner's context and
 * this page's holder to the owner's FriendScoreLoader through requestFriendScores.
 */
package com.fendatix.duoanmarket.View;

import android.view.View;

class SecondSubmitListener implements View.OnClickListener {
    final FootprintView owner;
    final FootprintPageHolder holder;

    SecondSubmitListener(FootprintView footprintView, FootprintPageHolder pageHolder) {
        owner = footprintView;
        holder = pageHolder;
    }

    @Override
    public void onClick(View v) {
        owner.secondSubmitter.requestFriendScores(owner.context, holder);
    }
}
