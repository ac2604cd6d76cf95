package com.fendatix.duoanmarket.Activity.task;

/**
 * Detail of one plain task (a row of RelayTaskActivity, extra taskId). It is the limited task's
 * screen, with the plain task's detail and claim requests.
 */
public class TaskDetailActivity extends LimitDetailActivity {

    public TaskDetailActivity() {
        detailUrl = "http://api.appstore.example:8000/storeapp/task/detail";
        getUrl = "http://api.appstore.example:8000/storeapp/task/get";
        idName = "taskId";
    }
}
