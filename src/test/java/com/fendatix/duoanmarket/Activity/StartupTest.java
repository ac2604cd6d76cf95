/*
 * Tests the launch path and the main screen. The welcome screen opens the guide on a first run,
 * and on a later run opens the main screen after its splash. The other tests cover the main
 * screen's five tab buttons, swipe handling, notice dialogs, friend-request prompts and exit by
 * pressing back twice. setUp starts the stub server before each test. next reads the activity's
 * next started intent from its Robolectric shadow, and swipe synthesizes a leftward drag. The
 * friend-request tests post applications, answer them through the alert dialogs that asking finds
 * by phone, then check the friend lists on the server.
 */
package com.fendatix.duoanmarket.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.Service.ACService;
import com.fendatix.duoanmarket.TestSupport;
import com.fendatix.duoanmarket.View.AnnouncmentDialog;
import com.fendatix.duoanmarket.View.DialogMian;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.NoticeInfo;
import com.fendatix.duoanmarket.util.AppManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the launch (guide on a first run, else straight on) and the main screen with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        // This runs before each test, so the server is up before any screen is built.
        TestSupport.startServer();
    }

    private static Intent next(Activity activity) {
        // Returns null when nothing is left, and each call takes the next intent, so repeated
        // calls see later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseButtonOpensTheMainScreenSecondLaunchGoesStraightThere() {
        WelComeActivity first = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Intent guideIntent = next(first);
        // On a first launch the welcome screen starts the guide, finishes itself, and also starts
        // ACService.
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertEquals(ACService.class.getName(), shadowOf(first).getNextStartedService().getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        // The guide has three pages; index 2 is the last, where the start button replaces the
        // dots.
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(guide.findViewById(R.id.ll).isShown());
        pages.setCurrentItem(2);
        // The button is looked up again on each check, since it can be null until the last page is
        // built.
        TestSupport.waitUntil(() -> guide.findViewById(R.id.btn_guide) != null && guide.findViewById(R.id.btn_guide).isShown());
        assertFalse("the dots give way to the button", guide.findViewById(R.id.ll).isShown());
        View start = guide.findViewById(R.id.btn_guide);
        start.performClick();
        assertEquals(DAMarketActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        WelComeActivity second = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // Nothing is started straight away on the second launch; the main screen only comes after
        // the splash delay, hence the wait below.
        assertNull("no guide on the same version", next(second));
        // A one-element array lets the lambda keep the intent it found, since locals captured by a
        // lambda must be effectively final.
        Intent[] main = {null};
        TestSupport.waitUntil(() -> (main[0] = next(second)) != null); // after the three seconds' splash
        assertEquals(DAMarketActivity.class.getName(), main[0].getComponent().getClassName());
    }

    @Test
    public void eachTabButtonShowsItsFilledPanel() {
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.page);
        // Buttons are indexed by pager position, as the assertion on getCurrentItem below
        // requires: 0 soft, 1 task, 2 store, 3 me, 4 manage.
        int[] buttons = {R.id.btn_home_soft, R.id.btn_home_task, R.id.btn_home_store, R.id.btn_home_me, R.id.btn_home_manage};
        // Each entry is one view from the matching panel that shows the panel was filled, in the
        // same order as buttons.
        View[] filled = {main.softPanel.findViewById(R.id.gridview), main.taskPanel.findViewById(R.id.task_layout_one),
                main.storePanel.findViewById(R.id.store_tv_exchang), main.mePanel.findViewById(R.id.loginphoto),
                main.managePanel.findViewById(R.id.manage_tab_update)};
        // Tab 0 comes last, so the loop moves away from the start page first and then returns to
        // it.
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            main.findViewById(buttons[tab]).performClick();
            TestSupport.waitUntil(() -> true);
            assertEquals(tab, pager.getCurrentItem());
            // Exactly one button is selected, the one just clicked.
            for (int i = 0; i < 5; i++) assertEquals(i == tab, main.findViewById(buttons[i]).isSelected());
            // The first panel's grid passes by being shown; each other panel passes by its marker
            // view having a click listener.
            assertTrue("panel " + tab + " filled", tab == 0 ? filled[0].isShown() : filled[tab].hasOnClickListeners());
        }
        main.findViewById(R.id.edit_sousuo).performClick();
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** Drags leftwards across the middle of the view, as a swipe to the next page does. */
    private static void swipe(View view) {
        // The drag starts 2 px in from the right edge at half height. With a width of 1200, right
        // is 1198 and the last move ends at 1198 − 10 × 1198 / 12 ≈ 200, a drag across about five
        // sixths of the view.
        float right = view.getWidth() - 2, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 10 ms apart, each a further twelfth of right to the left, give the pager a
            // steady drag speed.
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, right - step * right / 12, y, 0));
        }
        // The up event at 110 ms lands where the last move did, so the gesture adds no extra
        // travel.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, right - 10 * right / 12, y, 0));
        TestSupport.waitUntil(() -> true);
    }

    @Test
    public void aSwipeMovesNeitherTheMainPagerNorItsButtonButTheStoresOwnPages() {
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.page);
        main.findViewById(R.id.btn_home_task).performClick();
        // On the task tab the swipe must leave the main pager at 1 and keep the task button
        // selected.
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.btn_home_task).isSelected());
        assertFalse(main.findViewById(R.id.btn_home_store).isSelected());

        main.findViewById(R.id.btn_home_store).performClick();
        ViewPager storePages = (ViewPager) main.storePanel.findViewById(R.id.store_pager);
        TestSupport.waitUntil(() -> storePages.isShown());
        int before = storePages.getCurrentItem();
        // On the store tab the same gesture must turn the store's own pager forward one page,
        // while the main pager stays at 2.
        swipe(pager);
        TestSupport.waitUntil(() -> storePages.getCurrentItem() == before + 1);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.btn_home_store).isSelected());
    }

    @Test
    public void aNewNoticeOpensTheNoticeDialogOnceThenTheMainDialog() {
        // With the list cleared, the first screen has no notices and so must start nothing until
        // they arrive.
        AppState.noticeList.clear();
        DAMarketActivity loading = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        assertNull("nothing to show before the notices arrive", next(loading));
        TestSupport.waitUntil(() -> !AppState.noticeList.isEmpty());

        // A second main screen, built after the notices arrived, opens the notice dialog for the
        // newest one, at index 0.
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        Intent notice = next(main);
        assertEquals(AnnouncmentDialog.class.getName(), notice.getComponent().getClassName());
        NoticeInfo newest = (NoticeInfo) AppState.noticeList.get(0);
        AnnouncmentDialog dialog = Robolectric.buildActivity(AnnouncmentDialog.class, notice).setup().get();
        assertEquals(newest.getNoticeTitle(), ((TextView) dialog.findViewById(R.id.announcement_title)).getText().toString());
        dialog.findViewById(R.id.announcement_ok).performClick();
        assertTrue(dialog.isFinishing());

        // Once that notice is confirmed, a third build skips it and opens DialogMian instead.
        DAMarketActivity again = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        assertEquals(DialogMian.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void eachPendingFriendRequestAsksAgreeOrReject() throws Exception {
        String me = TestSupport.newPhone(), asker = TestSupport.newPhone(), other = TestSupport.newPhone();
        TestSupport.register(asker, "");
        TestSupport.register(other, "");
        TestSupport.startMarket(me);
        TestSupport.post("/marketapp/friend/add", "userId", asker, "friendId", me);
        TestSupport.post("/marketapp/friend/add", "userId", other, "friendId", me);
        // idleFor advances the main looper's clock by 100 ms, running the tasks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the deferred load asks for the requests
        java.util.function.Function<String, AlertDialog> asking = id -> (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(id)).findFirst().orElse(null);
        // Both requests must have their own dialog showing before either is answered.
        TestSupport.waitUntil(() -> asking.apply(asker) != null && asking.apply(other) != null);
        // The positive button agrees to a request and the negative button rejects one.
        asking.apply(asker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitForToast("已添加" + asker + "为好友");
        asking.apply(other).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitForToast("已拒绝" + other + "的好友申请");
        JSONArray mine = TestSupport.post("/app/friend/query", "userId", me).getJSONArray("list");
        // After one agree and one reject the user has exactly the asker as a friend. The
        // friendship shows from both sides, the rejected user has none, and no application is left
        // pending.
        assertEquals(1, mine.length());
        assertEquals(asker, mine.getJSONObject(0).getString("userId"));
        assertEquals(me, TestSupport.post("/app/friend/query", "userId", asker).getJSONArray("list").getJSONObject(0).getString("userId"));
        assertEquals(0, TestSupport.post("/app/friend/query", "userId", other).getJSONArray("list").length());
        assertEquals(0, TestSupport.post("/marketapp/friend/queryApply", "userId", me).getJSONArray("list").length());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnceAsksAgain() throws Exception {
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        // The first press only warns with a toast and does not finish the screen.
        main.onBackPressed();
        assertEquals("再按一次返回键退出", TestSupport.toast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the app reads System.currentTimeMillis, which Robolectric leaves real in app classes
        // Clearing recorded toasts makes the next toast() check see only the new warning.
        org.robolectric.shadows.ShadowToast.reset();
        main.onBackPressed();
        // More than two seconds after the first press this counts as a first press again, so it
        // warns; the third press, right after, finishes.
        assertEquals("after the interval it asks again", "再按一次返回键退出", TestSupport.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The showing dialog that asks about id's friend request, or null. */
    private static AlertDialog asking(String id) {
        // String.valueOf turns a null message into the text "null", so a dialog with no message is
        // skipped rather than throwing.
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(id)).findFirst().orElse(null);
    }

    @Test
    public void agreeingToASecondRequestWhileTheFirstIsSentTellsOfTheFirstFriend() throws Exception {
        String me = TestSupport.newPhone(), asker = TestSupport.newPhone(), other = TestSupport.newPhone();
        TestSupport.register(asker, "");
        TestSupport.register(other, "");
        TestSupport.login(me);
        TestSupport.post("/marketapp/friend/add", "userId", asker, "friendId", me);
        TestSupport.post("/marketapp/friend/add", "userId", other, "friendId", me);
        List<String> told = new ArrayList<>();
        // A bare Activity hosts the dialogs, and told collects each value passed to the callback,
        // in order.
        AppManager.getInstance().queryApplies(Robolectric.buildActivity(Activity.class).setup().get(), told::add);
        TestSupport.waitUntil(() -> asking(asker) != null && asking(other) != null);
        asking(asker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        asking(other).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the first is still being sent
        TestSupport.waitForToast("已添加" + asker + "为好友");
        // Only the first friend is reported; the second agree, clicked while the first was still
        // being sent, adds nothing to told.
        assertEquals(List.of(asker), told);
    }
}
