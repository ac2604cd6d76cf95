/*
 * When run, asks the AppManager singleton to queryApplies for the DAMarketActivity, passing null
 * as the second argument.
 */
package com.fendatix.duoanmarket.Activity;

import com.fendatix.duoanmarket.util.AppManager;

class DAMarketLoadRunnable implements Runnable {
    final DAMarketActivity activity;

    DAMarketLoadRunnable(DAMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppManager.getInstance().queryApplies(activity, null);
    }
}
