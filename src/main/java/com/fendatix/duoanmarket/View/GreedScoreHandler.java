/*
 * Handler that writes a message's arg1 as text into DialogGreed's score view, on the thread whose
 * looper the handler was created with.
 */
package com.fendatix.duoanmarket.View;

import android.os.Handler;
import android.os.Message;

class GreedScoreHandler extends Handler {
    final DialogGreed dialog;

    GreedScoreHandler(DialogGreed greedDialog) {
        dialog = greedDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        dialog.scoreView.setText("" + msg.arg1);
    }
}
