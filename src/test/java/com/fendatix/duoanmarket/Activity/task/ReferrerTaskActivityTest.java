/*
 * Drives the referrer task screen against the server started by startServer. It checks the task
 * center's login gate, then registers two friends under one referrer and signs them in. It claims
 * the first reward level through the list's button and opens IncomeActivity from both referrer
 * entries. It narrows the income query by date until nothing is left, then changes the current
 * user's id so the server rejects the query. Each check waits with waitUntil, because every screen
 * fills from asynchronous server replies.
 */
package com.fendatix.duoanmarket.Activity.task;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.TaskCenterActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.DailyScoreInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReferrerTaskActivityTest {
    /** Two friends who brought points unlock the first level: claimed once, then refused by the app; the income pages query by dates. */
    @Test
    public void claimTheUnlockedLevelAndQueryIncome() throws Exception {
        // The server must run before any activity is built, since the task center and referrer
        // screens send requests during setup.
        startServer();
        TaskCenterActivity center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        // Before login the click only shows a toast and starts nothing, so the later click's
        // getNextStartedActivity returns the referrer intent.
        center.findViewById(R.id.task_layout_two).performClick();
        assertEquals("尚未登录，请登录后操作 ", toast());
        login("17713000010");
        // Each friend is registered with 17713000010 as referrer and then signs in. The test
        // expects both to count as effective, so effectNumText reads "2", level one (index 0) has
        // status 0 and level two keeps -1.
        for (String friend : new String[] {"17713000011", "17713000012"}) {
            register(friend, "17713000010");
            post("/marketapp/user/signIn", new JSONObject().put("userId", friend));
        }
        center.findViewById(R.id.task_layout_two).performClick();
        ReferrerTaskActivity referrer = Robolectric.buildActivity(ReferrerTaskActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        // Eight levels can arrive before the first level's status reflects the friends, so the
        // wait checks both.
        waitUntil(() -> referrer.items.size() == 8 && referrer.items.get(0).getStatus() == 0);
        assertEquals("2", referrer.effectNumText.getText().toString());
        assertEquals(-1, referrer.items.get(1).getStatus());

        ListView list = referrer.findViewById(R.id.referrer_list);
        // Rows exist only after the ListView lays out its adapter; more than one child ensures row
        // 0 is a real level row.
        waitUntil(() -> list.getChildCount() > 1);
        Button claim = list.getChildAt(0).findViewById(R.id.reward_item_btn);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        // The row is looked up again rather than reusing claim, since the list may rebind or
        // replace row views after refreshing.
        waitUntil(() -> "已领取".equals(((Button) list.getChildAt(0).findViewById(R.id.reward_item_btn)).getText().toString()));
        assertEquals("领取成功，获得200积分", toast());
        // A click on the already claimed row gets the repeat-claim toast instead of a second
        // reward.
        list.getChildAt(0).findViewById(R.id.reward_item_btn).performClick();
        assertEquals("您已经领取过奖励，请不要重复点击！", toast());

        // LocalDate.toString gives yyyy-MM-dd, so the record's getScoreTime must use that form.
        String today = LocalDate.now().toString();
        IncomeActivity income = openIncome(referrer, R.id.referrer_layout_one);
        assertEquals("推荐人收益", ((TextView) income.findViewById(R.id.income_text_top)).getText().toString());
        income.findViewById(R.id.id_submit).performClick();
        waitUntil(() -> income.records.size() == 1);
        assertEquals(today, ((DailyScoreInfo) income.records.get(0)).getScoreTime());
        assertEquals(202, ((DailyScoreInfo) income.records.get(0)).getScore());

        // The second entry opens the same IncomeActivity class, but its record is read through
        // getCount: 2, one per friend.
        IncomeActivity counts = openIncome(referrer, R.id.referrer_layout_two);
        counts.findViewById(R.id.id_submit).performClick();
        waitUntil(() -> counts.records.size() == 1);
        assertEquals(2, ((DailyScoreInfo) counts.records.get(0)).getCount());
        // the end row set to yesterday leaves nothing
        counts.findViewById(R.id.id_end_time).performClick();
        // updateDate takes a zero-based month, hence getMonthValue() - 1; for example, March
        // becomes 2.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView endDay = counts.findViewById(R.id.id_end_day);
        // The day text is expected unpadded, such as "5" rather than "05".
        waitUntil(() -> endDay.getText().toString().equals("" + yesterday.getDayOfMonth()));
        counts.findViewById(R.id.id_submit).performClick();
        // With the range ending yesterday, today's record falls outside it, and the empty reply
        // brings the no-records toast.
        waitUntil(() -> counts.records.isEmpty() && "抱歉，当前没有记录".equals(toast()));

        // a user the server doesn't know: it refuses the query
        AppState.currentUser.setUserId("17713000019");
        // Only the id on the shared current user changes, so the same submit now reaches the
        // server with an unknown id.
        counts.findViewById(R.id.id_submit).performClick();
        waitUntil(() -> "用户不存在，请先登录".equals(toast()));
    }

    /**
     * Clicks one referrer entry and builds IncomeActivity from the intent that click started,
     * keeping whatever extras the referrer screen set for it.
     */
    private static IncomeActivity openIncome(ReferrerTaskActivity referrer, int entry) {
        referrer.findViewById(entry).performClick();
        Intent intent = shadowOf(referrer).getNextStartedActivity();
        return Robolectric.buildActivity(IncomeActivity.class, intent).setup().get();
    }
}
