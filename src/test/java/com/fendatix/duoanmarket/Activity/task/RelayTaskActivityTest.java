/*
 * Tests the relay task list. Chips along horizontalList pick a task type and reload items from the
 * server. A row click, allowed only after login, starts TaskDetailActivity with the row's taskId.
 * There the task is taken once and refused the second time. The second test makes the next list
 * request fail with StubServer.failNext and checks that the earlier chip's rows are cleared rather
 * than left showing.
 */
package com.fendatix.duoanmarket.Activity.task;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.TaskCenterActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.ProductBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RelayTaskActivityTest {
    /** Tasks tab -> relay tasks of the first type; another chip reloads; a row opens the task, taken once. */
    @Test
    public void chipsReloadTheListAndARowOpensTheTask() throws Exception {
        startServer();
        TaskCenterActivity center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        center.findViewById(R.id.task_layout_one).performClick();
        RelayTaskActivity relay = Robolectric.buildActivity(RelayTaskActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        // Setup requests both the chips and the first type's tasks, so the wait covers both
        // replies: two tasks and three chips.
        waitUntil(() -> relay.items.size() == 2 && relay.horizontalList.getChildCount() == 3);
        assertEquals("下载天气通", ((ProductBrief) relay.items.get(0)).getName());

        // The second chip's type has one task. Clicking the chip reloads items and marks its name
        // view as selected.
        relay.horizontalList.getChildAt(1).performClick();
        waitUntil(() -> relay.items.size() == 1);
        assertEquals("注册快读小说账号", ((ProductBrief) relay.items.get(0)).getName());
        assertTrue(((TextView) relay.horizontalList.getChildAt(1).findViewById(R.id.relay_text_name)).isSelected());

        ListView list = relay.findViewById(R.id.task_listView);
        waitUntil(() -> list.getChildCount() == 1);
        // The first click, before login, only toasts; after login the same row starts the detail
        // screen with taskId t3.
        list.getChildAt(0).performClick();
        assertEquals("尚未登录，请登录后操作 ", toast());
        login("17713000001");
        list.getChildAt(0).performClick();
        Intent open = shadowOf(relay).getNextStartedActivity();
        assertEquals("t3", open.getStringExtra("taskId"));

        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        // The title stays empty until the detail reply arrives, so its length signals that loading
        // has finished.
        waitUntil(() -> detail.titleText.getText().length() > 0);
        assertEquals("注册快读小说账号", detail.titleText.getText().toString());
        assertEquals("50", detail.scoreText.getText().toString());
        // task_tv_copy takes the task; the server accepts the first take.
        detail.findViewById(R.id.task_tv_copy).performClick();
        waitUntil(() -> "领取任务成功！".equals(toast()));
        // the server refuses a second take (code 1)
        detail.findViewById(R.id.task_tv_copy).performClick();
        waitUntil(() -> "您已领取过改任务，不能重复领取".equals(toast()));
    }

    /** A chip whose list fails to load leaves no rows of the chip before (the list is told of the clear). */
    @Test
    public void aFailedReloadEmptiesTheList() {
        RelayTaskActivity relay = Robolectric.buildActivity(RelayTaskActivity.class).setup().get();
        ListView list = relay.findViewById(R.id.task_listView);
        waitUntil(() -> list.getChildCount() == 2 && relay.horizontalList.getChildCount() == 3);
        // failNext affects only the next request to that path, so the rows already loaded for the
        // first chip stay in place until the reload.
        StubServer.failNext("/storeapp/task/list");
        relay.horizontalList.getChildAt(1).performClick();
        // Waiting for loading to turn false makes sure the failed request has finished; a zero
        // child count alone could be a layout moment in between.
        waitUntil(() -> !relay.taskListRequest.loading && list.getChildCount() == 0);
        // The adapter count confirms that the data itself was cleared, not only the visible rows.
        assertEquals(0, list.getAdapter().getCount());
    }
}
