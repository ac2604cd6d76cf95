/*
 * Robolectric tests of the Me tab's history and side screens against the stub server. Each test
 * gets a fresh phone number, opens DAMarketActivity on the Me tab logged in or not, posts setup
 * requests straight to the server, then clicks views and waits until lists or text show the
 * server's answer. Rows are checked as each adapter draws them, and assertToldOfChanges checks,
 * right after a repeated request, that the list was notified of its adapter's current data. The
 * phone and activity fields are shared by the helpers and the cleanup, which waits on the
 * activity's user loader before the next test starts.
 */
package com.fendatix.duoanmarket.View;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.Activity.MyCradActivity;
import com.fendatix.duoanmarket.Activity.MyKeFuActivity;
import com.fendatix.duoanmarket.Activity.NoticeDetailActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.AccountLogAdapter;
import com.fendatix.duoanmarket.adapter.RecommendedUserAdapter;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.NoticeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Jobs 15-20, 22 and 23: notices, footprint, referees, snatch and exchange history, gift packet, invite card, service page. */
@RunWith(RobolectricTestRunner.class)
public class MeViewHistoryTest {
    /**
     * Fresh for each test, so accounts, scores and histories made by other tests never appear in
     * this one's lists.
     */
    private String phone;
    private DAMarketActivity activity;

    /** The user query a re-shown Me tab sends must not answer into the next test. */
    @After
    public void finishRequests() {
        // The null guard covers a test that fails before openMeTab has built an activity.
        if (activity != null) waitUntil(() -> !activity.mePanel.userInfoLoader.loading);
    }

    @Before
    public void start() {
        // Started before each test, ahead of the phone and of any posts the test sends.
        startServer();
        phone = newPhone();
    }

    /**
     * With loggedIn true the app state is first reset to this test's phone; with false it is left
     * as it stands, and the tests rely on that state being logged out. Each call builds a new
     * activity and replaces the field, so cleanup waits only on the latest one.
     */
    private void openMeTab(boolean loggedIn) throws Exception {
        if (loggedIn) resetApp(phone);
        activity = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        activity.findViewById(R.id.btn_home_me).performClick();
        // The condition holds at once, so the wait ends on its first check.
        waitUntil(() -> true);
        // Drops the intents recorded while the activity started, so a later getNextStartedActivity
        // returns only what the test's own clicks launched.
        shadowOf(activity).clearNextStartedActivities();
    }

    private View view(int id) {
        // Looks only inside the Me panel, so ids that other panels also use resolve to the Me
        // tab's views.
        return activity.mePanel.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list was told of each change of its data: its own row count is its adapter's (a ListView lays out by it). */
    static void assertToldOfChanges(ListView list) {
        // A ListView keeps the count it last took from its adapter. If the adapter's data changed
        // without a notify, for example cleared to 0 while the list still holds 2, the two counts
        // differ and this assertion fails.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    /** Row i of a list as its adapter draws it. */
    private static View row(ListView list, int i) {
        // Passing no view to reuse makes the adapter inflate and bind a fresh row for position i.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void noticesOnTheMeTabAndTheNewestFromTheHomeBanner() throws Exception {
        openMeTab(false);
        view(R.id.foot).performClick();
        // Without a login, the notice entry answers with a toast instead of opening the list.
        assertEquals("尚未登录，请登录后操作 ", toast());
        openMeTab(true);
        // The notices load after login; the stub server holds two.
        waitUntil(() -> AppState.noticeList.size() == 2);
        view(R.id.foot).performClick();
        ListView list = (ListView) view(R.id.user_announcement);
        assertEquals(2, list.getAdapter().getCount());
        // Index 0 is taken as the newest; the detail page opened from the banner is later compared
        // with it.
        NoticeInfo newest = (NoticeInfo) AppState.noticeList.get(0);
        assertEquals("签到送积分", text(row(list, 0), R.id.notice_title));

        activity.findViewById(R.id.btn_home_soft).performClick();
        LoopViewPager banner = activity.softPanel.bannerPager;
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
        // Jumps to page 3 without animation; that is the page expected to open the newest notice.
        banner.setCurrentItem(3, false);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap with no movement, which the
        // test expects to open the page's notice.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building from the captured intent hands its extras to the detail screen.
        NoticeDetailActivity shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertEquals(newest.getNoticeTitle(), ((TextView) shown.findViewById(R.id.notice_title)).getText().toString());
        assertEquals(newest.getNoticeContent(), ((TextView) shown.findViewById(R.id.notice_content)).getText().toString());
    }

    /** The footprint page that shows this adapter's list. */
    private static View page(FootprintView footprint, Object adapter) {
        // The page is found by adapter identity, not by position. The adapter must belong to one
        // of the pager's children; otherwise the index runs past the last child and getChildAt
        // returns null.
        ViewGroup pager = (ViewGroup) footprint.findViewById(R.id.mainpager);
        for (int i = 0; ; i++) {
            if (((ListView) pager.getChildAt(i).findViewById(R.id.id_result)).getAdapter() == adapter) return pager.getChildAt(i);
        }
    }

    @Test
    public void footprintListsMyPointsAndFriendsPointsBetweenTwoDates() throws Exception {
        String friend = newPhone();
        register(friend, "");
        openMeTab(true);
        // The sign-in adds a footprint entry of 10 for the phone. The later send of 10 to the
        // friend adds a second entry, shown as -10.
        post("/marketapp/user/signIn", "userId", phone);
        post("/marketapp/friend/add", "userId", friend, "friendId", phone);
        post("/marketapp/friend/apply", "userId", phone, "friendId", friend);
        assertEquals(0, post("/app/friend/sendPoint", "userId", phone, "friendId", friend, "score", 10).getInt("returnCode"));

        view(R.id.login_or_logout).performClick();
        // The footprint screen is the first child placed in the Me panel's container after the
        // click.
        FootprintView footprint = (FootprintView) ((ViewGroup) view(R.id.other)).getChildAt(0);
        waitUntil(() -> true);
        View first = page(footprint, footprint.firstAdapter);
        first.findViewById(R.id.id_submit).performClick();
        // Row 0 is the gift to the friend and row 1 the sign-in, so the list runs newest first.
        waitUntil(() -> footprint.firstData.size() == 2);
        ListView mine = (ListView) first.findViewById(R.id.id_result);
        assertEquals(friend, text(row(mine, 0), R.id.footprint_item_name));
        assertEquals("-10", text(row(mine, 0), R.id.footprint_item_score));
        assertEquals("每日签到", text(row(mine, 1), R.id.footprint_item_name));
        assertEquals("10", text(row(mine, 1), R.id.footprint_item_score));
        first.findViewById(R.id.id_submit).performClick(); // asked again
        // Checked before the answer arrives, so it catches an adapter change, such as a clear,
        // that the list was not told of. The wait after it confirms that the same two rows come
        // back.
        assertToldOfChanges(mine);
        waitUntil(() -> footprint.firstData.size() == 2);

        // The second tab lists one entry: the 10 sent from the phone, shown with the friend's
        // number and -10.
        footprint.findViewById(R.id.friend_score).performClick();
        waitUntil(() -> true);
        View second = page(footprint, footprint.secondAdapter);
        second.findViewById(R.id.id_submit).performClick();
        waitUntil(() -> footprint.secondData.size() == 1);
        View gift = row((ListView) second.findViewById(R.id.id_result), 0);
        assertEquals(friend, text(gift, R.id.footprint_item_name));
        assertEquals("-10", text(gift, R.id.footprint_item_score));
        second.findViewById(R.id.id_submit).performClick();
        assertToldOfChanges((ListView) second.findViewById(R.id.id_result));
        waitUntil(() -> footprint.secondData.size() == 1);
    }

    @Test
    public void refereesComeAPageAtATime() throws Exception {
        openMeTab(true);
        String first = null;
        // Fifteen users name this phone as their referee. Only the first of them then signs in, so
        // only row 0 is marked as rewarded.
        for (int i = 0; i < 15; i++) {
            String referred = newPhone();
            assertEquals("0", register(referred, phone).getString("returnCode"));
            if (first == null) first = referred;
        }
        post("/marketapp/user/signIn", "userId", first);

        view(R.id.sign).performClick();
        view(R.id.id_submit).performClick();
        ListView list = (ListView) view(R.id.id_rec_result);
        RecommendedUserAdapter adapter = (RecommendedUserAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 14 users, and footer status 1 marks that more remain. A footer
        // click brings in the 15th and sets status 0.
        waitUntil(() -> adapter.getCount() == 14);
        assertEquals(1, adapter.getFooter().getStatus());
        assertEquals(first, text(row(list, 0), R.id.id_user));
        assertEquals("是", text(row(list, 0), R.id.id_reward));
        assertEquals("否", text(row(list, 1), R.id.id_reward));
        adapter.getFooter().performClick();
        waitUntil(() -> adapter.getCount() == 15);
        assertEquals(0, adapter.getFooter().getStatus());
        view(R.id.id_submit).performClick(); // asked again from the first page
        assertToldOfChanges(list);
        waitUntil(() -> adapter.getCount() == 14);
    }

    @Test
    public void snatchHistoryListsMyEntries() throws Exception {
        openMeTab(true);
        String joined = null;
        for (String id : new String[] {"2", "3", "1"}) { // 2 first: SnatchTest counts who is in draws 3 and 1
            // Draws are tried in order until the server accepts one (returnCode 0). If none
            // accepts, joined stays null and the assertion below fails.
            if (post("/app/indiana/add", "userId", phone, "indianaId", id).getInt("returnCode") == 0) {
                joined = id;
                break;
            }
        }
        assertNotNull(joined);
        view(R.id.snatch).performClick();
        ListView list = (ListView) view(R.id.snatch_listView);
        AccountLogAdapter adapter = (AccountLogAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> adapter.getCount() == 1);
        // Draw id n maps to name index n-1: for joined "2" the index is 1.
        String name = new String[] {"充电宝", "蓝牙耳机", "视频月卡"}[Integer.parseInt(joined) - 1];
        assertEquals(name, text(row(list, 0), R.id.snatch_item_name));
        // One entry with a count of one. Footer status 0 shows there is nothing more to load.
        assertEquals("1", text(row(list, 0), R.id.snatch_item_num));
        assertEquals(0, adapter.getFooter().getStatus());
    }

    @Test
    public void exchangeHistoryShowsMyExchanges() throws Exception {
        openMeTab(true);
        view(R.id.exchange).performClick();
        view(R.id.exchange_history_id_submit).performClick();
        // Before any exchange, the history answers with a toast only.
        waitForToast("抱歉，目前还没有兑换历史");

        // The 2000 points cover the exchange, whose row then shows a cost of 1000 and the
        // not-yet-handled state.
        StubServer.grantScore(phone, 2000);
        assertEquals(0, post("/marketapp/convert", "userId", phone, "convertId", "c1-10", "phone", phone).getInt("returnCode"));
        view(R.id.exchange_history_id_submit).performClick();
        ListView list = (ListView) view(R.id.exchange_history_user_exchange);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("10元话费", text(row(list, 0), R.id.exchange_record_name));
        assertEquals("1000", text(row(list, 0), R.id.exchange_record_score));
        assertEquals("未处理", text(row(list, 0), R.id.exchange_record_state));

        // a reply without a list (a server error) empties the list
        HttpResult refused = new HttpResult();
        refused.body = "{\"returnCode\":1,\"returnMessage\":\"服务器错误\"}";
        // Calls the reply handler directly on the test thread, with no request made, so the list's
        // reaction can be checked at once.
        activity.mePanel.exchangeHelper.onSuccess(refused);
        assertToldOfChanges(list);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void newUserGiftPacketOpensOnce() throws Exception {
        openMeTab(true);
        // The gift icon shows while the packet is unclaimed and is GONE after the claim, as the
        // later check expects.
        waitUntil(() -> view(R.id.me_iamge_pack).getVisibility() == View.VISIBLE);
        view(R.id.greedbag).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogGreed.class.getName(), started.getComponent().getClassName());
        DialogGreed greed = Robolectric.buildActivity(DialogGreed.class, started).setup().get();
        greed.findViewById(R.id.dialog_greed_open).performClick();
        // Also waits for the score text, so the comparison never runs on an empty field.
        waitUntil(() -> greed.findViewById(R.id.dialog_greed_two).getVisibility() == View.VISIBLE
                && !greed.scoreView.getText().toString().isEmpty());
        // The shown score must equal the phone's score on the server after the claim.
        assertEquals(String.valueOf(score(phone)), greed.scoreView.getText().toString());

        // Leaving and re-entering the Me tab reloads the user info, which then reports the gift as
        // taken (giftStatus 1).
        activity.findViewById(R.id.btn_home_soft).performClick();
        activity.findViewById(R.id.btn_home_me).performClick();
        waitUntil(() -> activity.mePanel.giftStatus == 1 && view(R.id.me_iamge_pack).getVisibility() == View.GONE);
        view(R.id.greedbag).performClick();
        // A second click shows a dialog with the already-claimed message and starts no activity.
        TextView said = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_pack);
        assertEquals("您已领取过新手礼包了，赶紧做任务赚积分吧", said.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void inviteCardCopiesAndSharesTheLink() throws Exception {
        openMeTab(true);
        view(R.id.card).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        MyCradActivity card = Robolectric.buildActivity(MyCradActivity.class, started).setup().get();
        TextView url = (TextView) card.findViewById(R.id.my_card_url);
        // The invite link carries this phone as its referee parameter.
        assertTrue(url.getText().toString().endsWith("referee=" + phone));
        // A long click copies the full link text, which must equal the clipboard's first item.
        url.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
        card.findViewById(R.id.my_card_share_weixin).performClick();
        assertEquals("分享成功！", toast());
    }

    @Test
    public void customerServicePageFromTheHomeScreen() throws Exception {
        // No login is needed: the service page opens from the home panel.
        openMeTab(false);
        activity.findViewById(R.id.btn_home_soft).performClick();
        activity.softPanel.findViewById(R.id.id_sign).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyKeFuActivity.class.getName(), started.getComponent().getClassName());
        MyKeFuActivity page = Robolectric.buildActivity(MyKeFuActivity.class, started).setup().get();
        page.findViewById(R.id.id_back).performClick();
        // The back button finishes the page.
        assertTrue(page.isFinishing());
    }
}
