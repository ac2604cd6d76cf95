package com.fendatix.duoanmarket.View;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Receives the gift status (arg1) of the red-packet check: the gift mark shows only while a
 * new-user gift (status 0) waits to be opened.
 */
class UiMessageHandler extends Handler {
    final MeView owner;

    UiMessageHandler(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.packImage != null) {
            owner.packImage.setVisibility(msg.arg1 == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
