/*
 * Drives the friend screens end to end against the stub server, using AddingActivity for the
 * friend list and JifenDetailActivity for the add, send and detail screens. openFriends waits for
 * a finished load with an exact child count, follow builds the activity the list last started, and
 * submit fills the form's input and presses send. Switching users with signIn shows both sides of
 * one friendship.
 */
package com.fendatix.duoanmarket.Activity;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddingActivityTest {
    /** The signed-in user's friend list once loaded; its rows laid out. */
    private static AddingActivity openFriends(int rows) {
        AddingActivity list = Robolectric.buildActivity(AddingActivity.class).setup().get();
        // Footer status 0 is what these tests wait for after a successful load; the refused-list
        // test sees 3 instead.
        waitUntil(() -> list.adapter.getFooter().getStatus() == 0);
        ListView view = (ListView) list.findViewById(R.id.listview_friends);
        // Waiting for rows + 1 children means even an empty friend list must show one view.
        waitUntil(() -> view.getChildCount() == rows + 1);
        return list;
    }

    private static JifenDetailActivity follow(AddingActivity from) {
        // The intent comes from what the list last started, so a button on the list must have been
        // tapped first.
        return Robolectric.buildActivity(JifenDetailActivity.class, started(from, JifenDetailActivity.class)).setup().get();
    }

    private static void submit(JifenDetailActivity form, String text) {
        ((EditText) form.findViewById(R.id.jifen_input)).setText(text);
        form.findViewById(R.id.id_send_jifen_button).performClick();
    }

    @Test
    public void addIsAgreedOnTheOtherSideThenDeleted() throws Exception {
        String a = newPhone(), b = newPhone();
        startServer();
        register(b, "");
        login(a);
        AddingActivity mine = openFriends(0);
        mine.findViewById(R.id.iv_friends_add).performClick();
        submit(follow(mine), b);
        waitForToast("好友申请已发送，等待对方同意");

        // b opens the app: the application is asked about and agreed
        signIn(b);
        AddingActivity theirs = openFriends(0);
        // Signed in as b, loading the list raises a's request as an alert, and tapping its
        // positive button accepts it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a + "请求添加您为好友", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("已添加" + a + "为好友");
        assertEquals(a, ((TextView) openFriends(1).findViewById(R.id.friend_item_name)).getText().toString());

        signIn(a);
        mine = openFriends(1);
        assertEquals(b, ((TextView) mine.findViewById(R.id.friend_item_name)).getText().toString());
        // Deleting needs the confirmation dialog's id_ok button. Afterwards the open list shrinks
        // to one child, and b's list reloads with no friends.
        mine.findViewById(R.id.friend_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok).performClick();
        waitForToast("删除成功");
        ListView rows = (ListView) mine.findViewById(R.id.listview_friends);
        waitUntil(() -> rows.getChildCount() == 1);
        signIn(b);
        openFriends(0);
    }

    private static void befriend(String a, String b) throws Exception {
        // Sets up the friendship through the server endpoints directly, with a adding b and then b
        // applying back. The points test therefore starts with one friend and skips the UI flow.
        post("/marketapp/friend/add", new JSONObject().put("userId", a).put("friendId", b));
        post("/marketapp/friend/apply", new JSONObject().put("userId", b).put("friendId", a));
    }

    @Test
    public void friendsPointsShowAndSendInTens() throws Exception {
        String a = newPhone(), b = newPhone();
        startServer();
        register(b, "");
        login(a);
        befriend(a, b);
        // a starts with 100 points, so the accepted 30 leaves 70.
        StubServer.grantScore(a, 100);
        AddingActivity mine = openFriends(1);
        mine.findViewById(R.id.friend_item_send).performClick();
        JifenDetailActivity send = follow(mine);
        submit(send, "25");
        assertEquals("非法输入，请重新输入", toast());
        // Clearing the toasts already shown makes the next assertion depend on the second
        // rejection, not the first.
        ShadowToast.reset();
        submit(send, "99999999990"); // too long for an int
        assertEquals("非法输入，请重新输入", toast());
        // 25 was refused, but 30 goes through and moves the points from a to b.
        submit(send, "30");
        waitForToast("已向" + b + "赠送30积分");
        assertEquals(70, score(a));
        assertEquals(30, score(b));

        mine = openFriends(1);
        // The detail button also opens JifenDetailActivity, which here shows b's 30 points.
        mine.findViewById(R.id.friend_item_detail).performClick();
        JifenDetailActivity view = follow(mine);
        assertEquals("30 积分", ((TextView) view.findViewById(R.id.id_show_jifen)).getText().toString());
        assertEquals("好友 " + b + " 的当前积分", ((TextView) view.findViewById(R.id.id_show_name)).getText().toString());
    }

    @Test
    public void refusedListShowsTheErrorViewAndRefreshLoadsItAgain() throws Exception {
        String a = newPhone();
        startServer();
        // A current user the server has not yet registered makes the list request fail. The footer
        // ends in status 3, with the network toast and the error view shown.
        UserInfo unknown = new UserInfo();
        unknown.setUserId(a);
        AppState.currentUser = unknown;
        AddingActivity list = Robolectric.buildActivity(AddingActivity.class).setup().get();
        waitUntil(() -> list.adapter.getFooter().getStatus() == 3);
        assertEquals("网络异常，请检查网络后重试", toast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.error_loading).getVisibility());

        // Registering a afterwards lets the refresh retry succeed and hide the error view.
        register(a, "");
        list.findViewById(R.id.refresh).performClick();
        waitUntil(() -> list.adapter.getFooter().getStatus() == 0);
        assertEquals(View.GONE, list.findViewById(R.id.error_loading).getVisibility());
    }
}
