/*
 * Drives the points draw: its list, detail, join dialog, share, entry record and winner screen. A
 * join costs the draw's points per person, so 2 at 5 points takes 300 to 290, and sharing adds a
 * free entry to the record. Each test signs in its own phone number, since joins and limits are
 * counted on the server per account. The list and history screens show the error view, or keep
 * rows shown, when a load fails, and destroying the detail must stop the threads of its request
 * queue.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import static com.fendatix.duoanmarket.TestSupport.earnPoints;
import static com.fendatix.duoanmarket.TestSupport.post;
import static com.fendatix.duoanmarket.TestSupport.postAny;
import static com.fendatix.duoanmarket.TestSupport.score;
import static com.fendatix.duoanmarket.TestSupport.started;
import static com.fendatix.duoanmarket.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.Activity.task.LimitActivityTest;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.TestSupport;
import com.fendatix.duoanmarket.View.SnatchDialog;
import com.fendatix.duoanmarket.View.SnatchEndDialog;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.IndianaDetail;
import com.fendatix.duoanmarket.model2.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SnatchTest {

    @Test
    public void joinTakesThePointsAndTheShareAddsAFreeEntryBothInTheRecord() throws Exception {
        // A number of its own keeps this account's points and entries apart from the other tests.
        String phone = "13900032001";
        TestSupport.login(phone);
        earnPoints(phone);
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        // The tab panel is filled in after the main screen is set up, so the test waits for the
        // draw entry inside it to appear.
        waitUntil(() -> main.softPanel.findViewById(R.id.id_score_snatch) != null);
        main.softPanel.findViewById(R.id.id_score_snatch).performClick();
        SnatchDetailActivity detail = openDetail(Robolectric.buildActivity(SnacthActivity.class, started(main, SnacthActivity.class))
                .setup().get(), "视频月卡");
        // The detail shows 5 points per person for this draw.
        assertEquals("5", ((TextView) detail.findViewById(R.id.snatch_detail_score)).getText().toString());

        // Joining with 2 people costs 2 × 5 = 10 points, so 300 drops to 290.
        join(detail, 2);
        Intent intent = started(detail, SnatchDialog.class);
        assertEquals("2", intent.getStringExtra("num"));
        assertEquals(290, score(phone));
        SnatchDialog dialog = Robolectric.buildActivity(SnatchDialog.class, intent).setup().get();
        // Sharing from the result dialog adds a free entry, which the record then counts: the
        // join's entry and the share's make a total of 2.
        dialog.findViewById(R.id.snatch_dialog_share).performClick();
        assertEquals("分享成功！", TestSupport.toast());
        JSONObject draw = new JSONObject().put("indianaId", "3");
        // The record is read straight from the server with draw id 3; the test waits until its
        // totalSize reaches 2.
        waitUntil(() -> ((JSONObject) postAny("/marketapp/indiana/record", draw)).optInt("totalSize") == 2);

        detail.findViewById(R.id.snatch_layout_next).performClick();
        ListView records = (ListView) Robolectric.buildActivity(SnatchHistoryActivity.class, started(detail, SnatchHistoryActivity.class))
                .setup().get().findViewById(R.id.zhonghou_list);
        // The history list shows both entries, each under this account's number, with entry
        // numbers 1 and 2 in order.
        waitUntil(() -> records.getAdapter().getCount() == 3); // two entries and the footer
        for (int i = 0; i < 2; i++) {
            View row = records.getAdapter().getView(i, null, records);
            assertEquals("账号：" + phone, ((TextView) row.findViewById(R.id.snatch_item_name)).getText().toString());
            assertEquals(i == 0 ? "1" : "2", ((TextView) row.findViewById(R.id.snatch_item_num)).getText().toString());
        }
    }

    @Test
    public void joinsBeyondThePointsOrTheLimitAreRefusedWithTheAppsMessage() throws Exception {
        String phone = "13900032002";
        TestSupport.login(phone);
        SnatchDetailActivity detail = openDetail(Robolectric.buildActivity(SnacthActivity.class).setup().get(), "蓝牙耳机");
        detail.findViewById(R.id.btn_join).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count starts at 1, so the fourth add would go past 4 people and raises the limit
        // toast.
        for (int i = 0; i < 4; i++) dialog.findViewById(R.id.add).performClick();
        assertEquals("最多4人次", TestSupport.toast());
        dialog.findViewById(R.id.id_jion).performClick();
        // The account has 0 points here, so the join is refused and the points stay at 0.
        waitUntil(() -> "您已达到最高的参与次数了哦!".equals(TestSupport.toast())); // 0 points: -3
        assertEquals(0, score(phone));

        // After points are earned, a join of 4 people succeeds and opens the result dialog; toasts
        // are then cleared so the next wait sees only the new refusal.
        earnPoints(phone);
        join(detail, 4);
        started(detail, SnatchDialog.class);
        ShadowToast.reset();
        join(detail, 1);
        waitUntil(() -> "您已达到最高的参与次数了哦!".equals(TestSupport.toast())); // over 4 persons: -2
        // This draw costs 20 points per person, so the 4 people accepted leave 300 − 80 = 220, and
        // the fifth person is refused.
        assertEquals(300 - 4 * 20, score(phone));
    }

    @Test
    public void aFullDrawEndsJoiningAndShowsItsWinner() throws Exception {
        UserInfo me = TestSupport.login("13900032003");
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        main.findViewById(R.id.btn_home_store).performClick();
        main.storePanel.findViewById(R.id.store_tv_event).performClick();
        waitUntil(() -> main.storePanel.findViewById(R.id.store_layout_treasure) != null);
        main.storePanel.findViewById(R.id.store_layout_treasure).performClick();
        ActivityController<SnacthActivity> list = Robolectric.buildActivity(SnacthActivity.class, started(main, SnacthActivity.class)).setup();
        SnatchDetailActivity detail = openDetail(list.get(), "充电宝");

        // two others fill the draw (5 persons) while this one looks at it: the join is refused (-1)
        for (String other : new String[] {"13900032004", "13900032005"}) {
            TestSupport.login(other);
            earnPoints(other);
            // One account joins 4 people and the other 1, making 5.
            post("/marketapp/indiana/join", new JSONObject().put("userId", other).put("indianaId", "1").put("num", other.endsWith("4") ? 4 : 1));
        }
        // Puts the first account back as AppState's current user, so the join below is made as
        // that account and not as one of the others.
        AppState.currentUser = me;
        join(detail, 1);
        waitUntil(() -> "该商品已夺宝结束".equals(TestSupport.toast()));

        // back on the list, the full draw opens on its winner (/marketapp/indiana/history)
        list.pause().resume();
        // Pausing and resuming the list reloads it, and the wait lasts until the first item counts
        // all 5 people.
        waitUntil(() -> ((IndianaDetail) list.get().items.get(0)).getRecordNum() == 5);
        SnatchDetailActivity ended = openDetail(list.get(), "充电宝");
        Intent intent = started(ended, SnatchEndDialog.class);
        String winner = intent.getStringExtra("id");
        // The winner can be either of the two who joined, so both numbers are accepted.
        assertTrue(winner.equals("13900032004") || winner.equals("13900032005"));
        SnatchEndDialog end = Robolectric.buildActivity(SnatchEndDialog.class, intent).setup().get();
        assertEquals("“充电宝”已夺宝结束\n获奖用户：" + winner,
                ((TextView) end.findViewById(R.id.snatch_end_text)).getText().toString());
    }

    /** The list's failure shows the error view, whose refresh loads it; a later page's failure keeps the records shown. */
    @Test
    public void failedLoadsShowTheErrorViewOrKeepTheRecordsShown() throws Exception {
        // The list's first load fails, and the test waits for the error view and for the request
        // to stop being busy before it checks the loading view.
        StubServer.failNext("/shopapp/indiana/list");
        SnacthActivity list = Robolectric.buildActivity(SnacthActivity.class).setup().get();
        waitUntil(() -> list.errorView.getVisibility() == View.VISIBLE && !list.listRequest.busy);
        assertEquals(View.GONE, list.loadingView.getVisibility());
        list.errorView.findViewById(R.id.refresh).performClick();
        waitUntil(() -> list.items.size() == 3);

        String phone = TestSupport.newPhone();
        TestSupport.login(phone);
        earnPoints(phone);
        for (int i = 0; i < 2; i++) post("/marketapp/indiana/join", new JSONObject().put("userId", phone).put("indianaId", "2").put("num", 1));
        ActivityController<SnatchHistoryActivity> controller = Robolectric.buildActivity(SnatchHistoryActivity.class, new Intent().putExtra("id", "2"));
        // pageSize is set on the activity before setup, so the first history request already asks
        // for one record per page and a second page remains.
        controller.get().pageSize = 1;
        SnatchHistoryActivity history = controller.setup().get();
        waitUntil(() -> history.records.size() == 1 && !history.historyRequest.loading);
        StubServer.failNext("/marketapp/indiana/record");
        history.adapter.getFooter().performClick();
        waitUntil(() -> !history.historyRequest.loading);
        assertEquals(View.VISIBLE, history.listLayout.getVisibility());
        // After the failed later page the list layout stays visible, and the footer is left in
        // status 3.
        assertEquals(3, history.adapter.getFooter().getStatus());
    }

    /** Closing a draw's detail stops its image queue's threads. */
    @Test
    public void closingTheDetailStopsItsQueue() throws Exception {
        ActivityController<SnatchDetailActivity> screen = Robolectric.buildActivity(SnatchDetailActivity.class,
                new Intent().putExtra("id", "2").putExtra("num", "0")).setup();
        waitUntil(() -> screen.get().goods != null);
        // The dispatcher threads are taken from the live queue before the screen is destroyed,
        // because destroying it is what must stop them.
        Thread[] threads = LimitActivityTest.dispatchers(screen.get(), SnatchDetailActivity.class);
        screen.pause().stop().destroy();
        waitUntil(() -> Arrays.stream(threads).noneMatch(Thread::isAlive));
    }

    /** Taps the row of the named draw in the list and opens its detail. */
    private static SnatchDetailActivity openDetail(SnacthActivity list, String name) {
        waitUntil(() -> list.items.size() == 3);
        // Clears earlier toasts so that callers' toast checks only see what happens after the
        // detail opens.
        ShadowToast.reset();
        for (int i = 0; i < list.items.size(); i++) {
            if (((IndianaDetail) list.items.get(i)).getIndianaName().equals(name)) {
                // Each row whose draw name matches gets a click on a freshly built row view; the
                // row opens the detail, and the started intent is then used to build it.
                list.adapter.getView(i, null, null).performClick();
            }
        }
        SnatchDetailActivity detail = Robolectric.buildActivity(SnatchDetailActivity.class, started(list, SnatchDetailActivity.class)).setup().get();
        waitUntil(() -> detail.goods != null);
        return detail;
    }

    /** Join with that many persons in the bottom dialog. */
    private static void join(SnatchDetailActivity detail, int persons) {
        detail.findViewById(R.id.btn_join).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count starts at 1, so persons − 1 taps of add reach the wanted number.
        for (int i = 1; i < persons; i++) dialog.findViewById(R.id.add).performClick();
        dialog.findViewById(R.id.id_jion).performClick();
    }
}
