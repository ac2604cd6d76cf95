/*
 * One Robolectric test walks the store's red packet entry through three states in order, each set
 * up by the server state the step before it left. A packet still to take opens RedPacketDialog,
 * whose share takes it and adds points. A taken packet opens RedPacketActivity with the list of
 * takers. Once the packets are used up, an alert gives the next start time. The logged-in phone is
 * fixed, and fifteen more fixed phones each log in and open a packet directly on the server to use
 * them up.
 */
package com.fendatix.duoanmarket.View;

import static com.fendatix.duoanmarket.TestSupport.started;
import static com.fendatix.duoanmarket.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.Activity.RedPacketActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void aSharedRedPacketIsTakenAndListedAndWhenNoneIsLeftTheAppSaysWhenTheNextStarts() throws Exception {
        String phone = "13900031001";
        TestSupport.login(phone);
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        main.findViewById(R.id.btn_home_store).performClick();
        main.storePanel.findViewById(R.id.store_tv_event).performClick();
        // The red packet entry exists only after the event tab has loaded, so the test waits
        // before clicking it.
        waitUntil(() -> main.storePanel.findViewById(R.id.store_layout_red) != null);

        // a new red packet (/app/redPacket/list, /shopapp/redPacket/open): the dialog, whose share takes it
        main.storePanel.findViewById(R.id.store_layout_red).performClick();
        // The dialog is built from the intent the store click started.
        RedPacketDialog dialog = Robolectric.buildActivity(RedPacketDialog.class, started(main, RedPacketDialog.class)).setup().get();
        dialog.findViewById(R.id.red_packet_share).performClick();
        assertEquals("分享成功！", TestSupport.toast());
        // Waits for the dialog's request to finish, so the score below is read after the take.
        waitUntil(() -> !dialog.dialogHelper.busy);
        // Read straight from the server; a positive score shows that the take added points.
        int score = ((JSONObject) TestSupport.postAny("/marketapp/user/query", new JSONObject().put("userId", phone))).getInt("score");
        assertTrue(score > 0);

        // taken: the red packet screen, with who took how much (/app/redPacket/history)
        main.storePanel.findViewById(R.id.store_layout_red).performClick();
        RedPacketActivity taken = Robolectric.buildActivity(RedPacketActivity.class, started(main, RedPacketActivity.class)).setup().get();
        // The screen shows the same points the server reported, followed by the points unit.
        assertEquals(score + "积分", ((TextView) taken.findViewById(R.id.red_packet_score)).getText().toString());
        TextView count = (TextView) taken.findViewById(R.id.red_packet_num);
        waitUntil(() -> count.getText().toString().startsWith("已领取"));
        ListView list = (ListView) taken.findViewById(R.id.red_packet_list);
        // The taken count equals the list's rows out of 5: with one row the text reads 已领取1/5个.
        assertEquals("已领取" + list.getCount() + "/5个", count.getText().toString());
        // The last row is this phone's entry.
        TextView row = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.red_item_name);
        assertEquals("账号：" + phone, row.getText().toString());

        // when every red packet that has started is shared out, the app says when the next one starts
        for (int i = 0; i < 15; i++) {
            // The phones run from 13900031110 for i = 0 to 13900031124 for i = 14.
            TestSupport.login("139000311" + (10 + i));
            // The first five open packet 1 and the other ten open packet 2.
            TestSupport.postAny("/shopapp/redPacket/open", new JSONObject().put("userId", "139000311" + (10 + i)).put("redPacketId", i < 5 ? "1" : "2"));
        }
        main.storePanel.findViewById(R.id.store_layout_red).performClick();
        // The alert comes from an asynchronous answer, so the test waits until one exists.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("活动将在10:00开始。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
