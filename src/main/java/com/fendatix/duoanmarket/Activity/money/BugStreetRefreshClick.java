/*
 * Reloads both the shop list and the banner ads on each click.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.view.View;

class BugStreetRefreshClick implements View.OnClickListener {

    final BugStreetActivity activity;

    BugStreetRefreshClick(final BugStreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each loader skips the call if its own request is still marked as loading.
        activity.shopListLoader.load(activity);
        activity.bannerLoader.load(activity);
    }

}
