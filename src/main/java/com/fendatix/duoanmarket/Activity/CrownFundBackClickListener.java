/*
 * Forwards each click to the onBackPressed of CrownFundActivity, so the view it is set on acts as
 * a back button.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

class CrownFundBackClickListener implements View.OnClickListener {
    final CrownFundActivity activity;

    CrownFundBackClickListener(CrownFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
