package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.fendatix.duoanmarket.View.TaskCenterView;

/**
 * The task center (TaskCenterView, the main screen's task tab) as a screen of its own.
 */
public class TaskCenterActivity extends Activity {
    TaskCenterView taskView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        taskView = new TaskCenterView(this);
        setContentView(taskView);
        taskView.initClickListeners();
    }
}
