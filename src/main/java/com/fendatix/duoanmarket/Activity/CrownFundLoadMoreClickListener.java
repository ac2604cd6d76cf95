/*
 * List footer tap in CrownFundActivity: asks the activity's loader to request the crowd fund list
 * again.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

class CrownFundLoadMoreClickListener implements View.OnClickListener {
    final CrownFundActivity activity;

    CrownFundLoadMoreClickListener(CrownFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loader.requestCrownFundList(activity);
    }
}
