/*
 * Runs a one-second countdown on a background thread, posting each remaining value to
 * owner.timerHandler as Message.what, with arg1 set to 1.
 */
package com.fendatix.duoanmarket.View;

import android.os.Message;

class CountdownThread extends Thread {
    final MeView owner;
    private int time;

    public CountdownThread(MeView owner, int initTime) {
        super();
        this.owner = owner;
        time = initTime;
    }

    @Override
    public void run() {
        super.run();
        // Counts down inclusively, e.g. initTime 60 sends 61 messages, 60 through 0, about one
        // second apart.
        while (time >= 0) {
            try {
                Message message = Message.obtain();
                message.arg1 = 1;
                message.what = time;
                owner.timerHandler.sendMessage(message);
                Thread.sleep(1000);
                time--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
