package com.fendatix.duoanmarket.View;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the SMS code countdown (what = seconds left) on the code button, which stays disabled
 * until the countdown reaches 0.
 */
class TimerHandler extends Handler {
    final MeView owner;

    TimerHandler(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.codeButton == null) {
            return;
        }
        if (msg.what > 0) {
            owner.codeButton.setEnabled(false);
            owner.codeButton.setText(msg.what + "秒后重新获取");
        } else {
            owner.codeButton.setEnabled(true);
            owner.codeButton.setText("获取验证码");
        }
    }
}
