/*
 * Sleeps three seconds, then opens DAMarketActivity and finishes WelComeActivity. The thread it
 * runs on is blocked for that whole time.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Intent;

class SplashDelayTask implements Runnable {
    final WelComeActivity activity;

    SplashDelayTask(WelComeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3 * 1000);// 休眠3秒
            activity.startActivity(new Intent(activity, DAMarketActivity.class));
            activity.finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
