/*
 * Request listener for TaskCenterActivity with a public running flag that onStart sets and onError
 * clears. onSuccess has an empty body.
 */
package com.fendatix.duoanmarket.Activity;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;

public class TaskCenterCallback implements RequestListener {
    final TaskCenterActivity activity;
    public boolean running;

    public TaskCenterCallback(TaskCenterActivity activity) {
        this.activity = activity;
        running = false;
    }

    @Override
    public void onStart(HttpResult result) {
        running = true;
    }

    @Override
    public void onSuccess(HttpResult result) {

    }

    @Override
    public void onError(HttpResult result) {
        running = false;
    }
}
