/*
 * Covers the limited tasks: paging the task list, the task detail's tabs and image banner, taking
 * a task, copying a flow step by long press, and refusals when a task is used up or does not
 * exist. The dispatchers helper reads the request queue's network threads through reflection so
 * that tests, including the draw tests, can check that they stop when a detail screen is
 * destroyed.
 */
package com.fendatix.duoanmarket.Activity.task;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.fendatix.duoanmarket.Activity.TaskCenterActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LimitActivityTest {
    /**
     * Opens a task's detail by its id and waits until the title is filled in, meaning the detail
     * load has answered.
     */
    private static LimitDetailActivity detail(String taskId) {
        Intent intent = new Intent().putExtra("taskId", taskId);
        LimitDetailActivity detail = Robolectric.buildActivity(LimitDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.titleText.getText().length() > 0);
        return detail;
    }

    /** Tasks tab -> limit tasks a page at a time (a page of one here) -> a task's tabs and banner -> taken -> a flow step copied. */
    @Test
    public void pagesTheListThenTakesATaskAndCopiesAStep() throws Exception {
        startServer();
        login("17713000030");
        TaskCenterActivity center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        center.findViewById(R.id.task_layout_six).performClick();
        ActivityController<LimitActivity> controller = Robolectric.buildActivity(LimitActivity.class, shadowOf(center).getNextStartedActivity());
        // pageSize is set before setup, so the first load asks for a single task and leaves a
        // second page for the footer.
        controller.get().pageSize = 1;
        LimitActivity limit = controller.setup().get();
        waitUntil(() -> limit.items.size() == 1);
        FooterView footer = limit.limitAdapter.getFooter();
        // The footer reads status 1 while a further page can be loaded, and status 0 once the
        // second page has come in.
        assertEquals(1, footer.getStatus());
        footer.performClick();
        waitUntil(() -> limit.items.size() == 2);
        assertEquals(0, footer.getStatus());
        assertEquals(View.GONE, limit.loadingView.getVisibility());

        ListView list = limit.findViewById(R.id.limit_list);
        // Waits until the list has laid out both rows, since the click goes to the first child
        // view.
        waitUntil(() -> list.getChildCount() >= 2);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(limit).getNextStartedActivity();
        assertEquals("l1", open.getStringExtra("taskId"));
        LimitDetailActivity detail = Robolectric.buildActivity(LimitDetailActivity.class, open).setup().get();
        waitUntil(() -> detail.titleText.getText().length() > 0);
        assertEquals("填写问卷", detail.titleText.getText().toString());
        assertEquals("\t\t\t完成一份十道题的问卷。", detail.contentText.getText().toString());
        detail.findViewById(R.id.task_layout_two).performClick();
        assertEquals(View.VISIBLE, detail.flowList.getVisibility());
        assertEquals(View.GONE, detail.contentText.getVisibility());
        detail.findViewById(R.id.list_layout_four).performClick();
        assertEquals(View.VISIBLE, detail.imagePager.getVisibility());
        assertEquals(2, detail.dotLayout.getDotCount());

        // The number of tasks left is read before taking the task; a new detail opened afterwards
        // must show one fewer.
        int left = Integer.parseInt(detail.numText.getText().toString());
        detail.findViewById(R.id.task_tv_copy).performClick();
        waitUntil(() -> "领取任务成功！".equals(toast()));
        assertEquals(left - 1, Integer.parseInt(detail("l1").numText.getText().toString()));

        // The long-press listener is called directly for position 1, and that step's text must
        // reach the clipboard.
        detail.flowList.getOnItemLongClickListener().onItemLongClick(detail.flowList, null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("填写全部题目", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
    }

    /** Closing a task's detail stops its image queue's threads. */
    @Test
    public void closingTheDetailStopsItsQueue() throws Exception {
        ActivityController<LimitDetailActivity> screen = Robolectric.buildActivity(LimitDetailActivity.class, new Intent().putExtra("taskId", "l1")).setup();
        waitUntil(() -> screen.get().titleText.getText().length() > 0);
        Thread[] threads = dispatchers(screen.get(), LimitDetailActivity.class);
        screen.pause().stop().destroy();
        waitUntil(() -> Arrays.stream(threads).noneMatch(Thread::isAlive));
    }

    /** The network threads of the Volley queue in the screen's requestQueue field. */
    public static Thread[] dispatchers(Object screen, Class<?> type) throws ReflectiveOperationException {
        // getDeclaredField only looks at the given class itself, so requestQueue must be declared
        // on that screen class and not inherited. mDispatchers is Volley's private array of
        // network threads.
        Field queue = type.getDeclaredField("requestQueue"), threads = RequestQueue.class.getDeclaredField("mDispatchers");
        queue.setAccessible(true);
        threads.setAccessible(true);
        // Returns the live thread array of the queue held by that screen at the time of the call.
        return (Thread[]) threads.get(queue.get(screen));
    }

    /** The server's codes: a task that others have used up is refused with the app's message; an unknown one shows the error view. */
    @Test
    public void usedUpTaskIsRefused() throws Exception {
        startServer();
        for (String other : new String[] {"17713000031", "17713000032"}) {
            // The two other accounts each take task l2 through the server, which uses it up before
            // this account signs in.
            register(other, "");
            post("/storeapp/limitTask/get", new JSONObject().put("userId", other).put("limitTaskId", "l2"));
        }
        login("17713000033");
        LimitDetailActivity detail = detail("l2");
        // The detail shows 0 left, and copying still sends the request, which the server refuses
        // with the used-up message.
        assertEquals("0", detail.numText.getText().toString());
        detail.findViewById(R.id.task_tv_copy).performClick();
        waitUntil(() -> "您慢了一步，任务已被抢完了".equals(toast()));

        // An id the server does not know makes the detail show its error view in place of the
        // loading view.
        LimitDetailActivity missing = Robolectric.buildActivity(LimitDetailActivity.class, new Intent().putExtra("taskId", "none")).setup().get();
        waitUntil(() -> missing.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.loadingView.getVisibility());
    }
}
