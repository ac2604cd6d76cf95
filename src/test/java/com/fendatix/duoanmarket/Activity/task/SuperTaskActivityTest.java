/*
 * Tests the super task screen, which open() reaches through the task center's fourth entry. One
 * test registers a friend under the logged-in user and checks the referred and effective counts
 * and the event's date range. The other uses an id unknown to the server to get the refusal toast.
 * It then sets days to 0 on the server's first super task, through reflection on StubServer's
 * static data, so that the ended dialog shows. The value is restored in finally.
 */
package com.fendatix.duoanmarket.Activity.task;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.TaskCenterActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SuperTaskActivityTest {
    /**
     * Each call builds a fresh task center, clicks its fourth entry and builds SuperTaskActivity
     * from the intent that click started.
     */
    private static SuperTaskActivity open() {
        TaskCenterActivity center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        center.findViewById(R.id.task_layout_four).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        return Robolectric.buildActivity(SuperTaskActivity.class, intent).setup().get();
    }

    /** The running event: its time range and the user's referred and effective friends. */
    @Test
    public void runningEventShowsRangeAndProgress() throws Exception {
        startServer();
        login("17713000020");
        register("17713000021", "17713000020");
        SuperTaskActivity superTask = open();
        // allText stays empty until the progress reply arrives.
        waitUntil(() -> superTask.allText.getText().length() > 0);
        assertEquals("1", superTask.allText.getText().toString());
        // The friend is registered but never signs in, so the referred count is 1 and the
        // effective count stays 0.
        assertEquals("0", superTask.effectText.getText().toString());
        // 86400000 ms is one day: the range is expected to begin yesterday, in yyyy年MM月dd日 form,
        // followed by 至.
        String from = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(superTask.timeText.getText().toString().startsWith(from + "至"));
    }

    /** For a user it doesn't know the server refuses the progress; with no running event the ended notice shows. */
    @Test
    public void refusedProgressAndEndedEvent() throws Exception {
        startServer();
        // A fresh UserInfo with only an id set, an id never registered, makes the server refuse
        // the progress request.
        AppState.currentUser = new UserInfo();
        AppState.currentUser.setUserId("17713000029");
        SuperTaskActivity superTask = open();
        waitUntil(() -> "用户不存在，请先登录".equals(toast()));

        // data is a private static field, read through reflection. Changing the JSON it holds
        // changes what later requests return.
        java.lang.reflect.Field data = Class.forName("server.StubServer").getDeclaredField("data");
        data.setAccessible(true);
        JSONObject event = ((JSONObject) data.get(null)).getJSONArray("superTasks").getJSONObject(0);
        int days = event.getInt("days");
        // With days at 0 the next open finds no running event. finally restores the value even if
        // the wait fails, so later tests still see the event.
        event.put("days", 0);
        try {
            open();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            event.put("days", days);
        }
        Dialog ended = ShadowDialog.getLatestDialog();
        assertEquals("本次活动已结束，敬请期待下次活动", ((TextView) ended.findViewById(R.id.text_pack)).getText().toString());
        // The dialog's second button dismisses it.
        ended.findViewById(R.id.dialog_hint_btn2).performClick();
        assertFalse(ended.isShowing());
    }
}
