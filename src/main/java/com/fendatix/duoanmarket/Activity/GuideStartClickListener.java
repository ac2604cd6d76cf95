/*
 * Leaves the guide screen for DAMarketActivity when its start button is tapped.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Intent;
import android.view.View;

class GuideStartClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideStartClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DAMarketActivity.class));
        // Finishing the guide removes it from the back stack, so pressing back from the market
        // does not return here.
        activity.finish();

    }
}
