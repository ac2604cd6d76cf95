package com.fendatix.duoanmarket.Activity;

import android.view.View;

class CrownFundRetryClickListener implements View.OnClickListener {
    final CrownFundActivity activity;

    CrownFundRetryClickListener(CrownFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loader.requestCrownFundList(activity);
    }
}
