/*
 * Retries the crowd-fund list load on click by calling the activity's loader. The loader's own
 * checks decide whether a request is sent.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

class CrownFundReloadClickListener implements View.OnClickListener {
    final CrownFundActivity activity;

    CrownFundReloadClickListener(CrownFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loader.requestCrownFundList(activity);
    }
}
