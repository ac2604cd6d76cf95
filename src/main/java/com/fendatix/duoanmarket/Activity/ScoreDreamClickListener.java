/*
 * On click, opens ScoreDreamActivity from ProductDetailActivity with an explicit Intent and no
 * extras.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Intent;
import android.view.View;

class ScoreDreamClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ScoreDreamClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ScoreDreamActivity.class));
    }
}
