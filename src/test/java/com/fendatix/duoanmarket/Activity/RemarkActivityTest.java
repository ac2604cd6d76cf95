/*
 * Covers the screens reached from RemarkActivity's join button: the score-dream form, and the
 * crowd-fund list and detail with their join and share dialog. It also covers a failed later page
 * of the crowd-fund list, and the remark text shown once across app restarts. join builds
 * RemarkActivity with the "num" extra, clicks join, and returns the intent it started for the
 * expected screen, which each test then builds itself. Points are granted through StubServer and
 * read back with score to check each cost and reward.
 */
package com.fendatix.duoanmarket.Activity;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.task.LimitActivityTest;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.MyDialog;
import com.fendatix.duoanmarket.model.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemarkActivityTest {
    /** RemarkActivity as the app opens it ("num"), joined: the screen it starts. */
    private static Intent join(String num, Class<?> screen) {
        // In the tests below, "num" "1" leads to ScoreDreamActivity and "2" leads to
        // CrownFundActivity.
        Intent intent = new Intent().putExtra("num", num);
        Activity remark = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        remark.findViewById(R.id.remark_join).performClick();
        return started(remark, screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aScoreDreamIsSentOnceEveryFieldIsFilled() throws Exception {
        String me = newPhone();
        startServer();
        login(me);
        // The user gets points before pledging any on the form.
        StubServer.grantScore(me, 100);
        ScoreDreamActivity dream = Robolectric.buildActivity(ScoreDreamActivity.class, join("1", ScoreDreamActivity.class)).setup().get();
        ((EditText) dream.findViewById(R.id.score_dream_name)).setText("张三");
        ((EditText) dream.findViewById(R.id.score_dream_phone)).setText(me);
        ((EditText) dream.findViewById(R.id.score_dream_score)).setText("50");
        // The dream field is still empty, so the submit must be refused with the empty-field
        // toast.
        dream.findViewById(R.id.score_dream_submit).performClick();
        assertEquals("梦想信息不能为空", toast());
        ((EditText) dream.findViewById(R.id.score_dream_dream)).setText("去看海");
        ((EditText) dream.findViewById(R.id.score_dream_score)).setText("99999999999"); // too long for an int: not sent
        dream.findViewById(R.id.score_dream_submit).performClick();
        assertEquals("非法输入，请重新输入", toast());
        ((EditText) dream.findViewById(R.id.score_dream_score)).setText("50");
        dream.findViewById(R.id.score_dream_submit).performClick();
        waitForToast("提交成功，我们会尽快与您联系");
        // After a successful submit the form finishes itself.
        assertTrue(dream.isFinishing());
    }

    @Test
    public void aCrowdFundIsJoinedForItsPointsAndItsShareEarnsPoints() throws Exception {
        String me = newPhone();
        startServer();
        login(me);
        StubServer.grantScore(me, 100);
        CrownFundActivity list = Robolectric.buildActivity(CrownFundActivity.class, join("2", CrownFundActivity.class)).setup().get();
        waitUntil(() -> list.adapter.getFooter().getStatus() == 0);
        ListView rows = (ListView) list.findViewById(R.id.zhonghou_list);
        // Three child views are expected, and the fund named below sits at index 1.
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals("流浪猫救助", ((TextView) rows.getChildAt(1).findViewById(R.id.crowdfund_item_name)).getText().toString());
        // Position 1 and id 1 point the click at the row just checked.
        rows.performItemClick(rows.getChildAt(1), 1, 1);

        ActivityController<CrownFundDetailActivity> screen = Robolectric.buildActivity(CrownFundDetailActivity.class,
                started(list, CrownFundDetailActivity.class)).setup();
        CrownFundDetailActivity detail = screen.get();
        waitUntil(() -> text(detail, R.id.zc_detail_remarks).equals("为流浪猫购买粮食和疫苗。"));
        assertEquals("2000", text(detail, R.id.zc_detail_target));
        assertEquals("50", text(detail, R.id.zc_detail_score));
        assertEquals("15天", text(detail, R.id.zc_detail_time));
        detail.findViewById(R.id.btn_join).performClick();

        MyDialog dialog = Robolectric.buildActivity(MyDialog.class, started(detail, MyDialog.class)).setup().get();
        dialog.findViewById(R.id.my_dialog_join).performClick();
        waitForToast("参与成功，消耗50积分");
        // 100 granted minus 50 spent on joining leaves 50, and the share then adds 10, giving 60.
        assertEquals(50, score(me));
        dialog.findViewById(R.id.my_dialog_share).performClick();
        waitForToast("分享成功，获得10积分");
        assertEquals(60, score(me));
        // The detail's dispatcher threads are captured before the screen is destroyed, so the test
        // can then require every one of them to end.
        Thread[] threads = LimitActivityTest.dispatchers(detail, CrownFundDetailActivity.class);
        screen.pause().stop().destroy(); // closing the detail stops its image queue
        waitUntil(() -> Arrays.stream(threads).noneMatch(Thread::isAlive));
    }

    /** A later page of crowd funds that fails keeps the first page shown, its footer offering a retry. */
    @Test
    public void aFailedLaterPageOfCrowdFundsKeepsTheFirstShown() {
        startServer();
        ActivityController<CrownFundActivity> controller = Robolectric.buildActivity(CrownFundActivity.class);
        // pageSize is set before setup, so the first load asks for one item and leaves a second
        // page to request.
        controller.get().pageSize = 1;
        CrownFundActivity list = controller.setup().get();
        // The wait covers both the first item and an idle loader, so the footer click below starts
        // a fresh page request.
        waitUntil(() -> list.items.size() == 1 && !list.loader.running);
        // Only the next list request fails, so the retry after it can succeed.
        StubServer.failNext("/app/serve/crowdFund/list");
        list.adapter.getFooter().performClick();
        waitUntil(() -> !list.loader.running);
        // After the failed page the content stays visible, and the footer's status must read 3
        // before it is clicked again.
        assertEquals(View.VISIBLE, list.contentLayout.getVisibility());
        assertEquals(3, list.adapter.getFooter().getStatus());
        list.adapter.getFooter().performClick();
        // The retried page appends the second item.
        waitUntil(() -> list.items.size() == 2);
    }

    @Test
    public void eachRemarkShowsOnceAfterTheAppIsClosedAndOpenedAgain() throws Exception {
        resetApp(null);
        // Two runs model closing and reopening the app, and each run must show the remark text
        // with the phrase once, not repeated.
        for (int run = 0; run < 2; run++) {
            AppState.initialize(RuntimeEnvironment.getApplication()); // as the welcome screen starts the app
            settle();
            Activity remark = Robolectric.buildActivity(RemarkActivity.class, new Intent().putExtra("num", "1")).setup().get();
            String shown = text(remark, R.id.remark_content);
            // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals the
            // number of occurrences even when the phrase ends the text. For example, "a" followed
            // by the phrase gives two pieces, so one occurrence. The text shown serves as the
            // failure message.
            assertEquals(shown, 1, shown.split("如何获得积分", -1).length - 1);
            Robolectric.buildActivity(DAMarketActivity.class).setup().destroy(); // back twice closes the main screen
        }
    }
}
