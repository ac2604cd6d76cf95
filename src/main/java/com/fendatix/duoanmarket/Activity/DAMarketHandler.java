/*
 * Handler that holds a DAMarketActivity reference. Its handleMessage only defers to the base
 * Handler and adds no handling of its own.
 */
package com.fendatix.duoanmarket.Activity;

import android.os.Handler;
import android.os.Message;

class DAMarketHandler extends Handler {
    final DAMarketActivity activity;

    DAMarketHandler(DAMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
