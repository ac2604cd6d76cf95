package com.fendatix.duoanmarket.Activity.money;

import android.view.View;

class BugStreetRefreshClick implements View.OnClickListener {

    final BugStreetActivity activity;

    BugStreetRefreshClick(final BugStreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshLoader.load(activity);
        activity.streetLoader.load(activity);
    }

}
