package com.fendatix.duoanmarket.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.Service.ACService;
import com.fendatix.duoanmarket.TestSupport;
import com.fendatix.duoanmarket.View.AnnouncmentDialog;
import com.fendatix.duoanmarket.View.DialogMian;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.NoticeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the launch (guide on a first run, else straight on) and the main screen with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseButtonOpensTheMainScreenSecondLaunchGoesStraightThere() {
        WelComeActivity first = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Intent guideIntent = next(first);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertEquals(ACService.class.getName(), shadowOf(first).getNextStartedService().getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(guide.findViewById(R.id.ll).isShown());
        pages.setCurrentItem(2);
        TestSupport.waitUntil(() -> guide.findViewById(R.id.btn_guide) != null && guide.findViewById(R.id.btn_guide).isShown());
        assertFalse("the dots give way to the button", guide.findViewById(R.id.ll).isShown());
        View start = guide.findViewById(R.id.btn_guide);
        start.performClick();
        assertEquals(DAMarketActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        WelComeActivity second = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertNull("no guide on the same version", next(second));
        Intent[] main = {null};
        TestSupport.waitUntil(() -> (main[0] = next(second)) != null); // after the three seconds' splash
        assertEquals(DAMarketActivity.class.getName(), main[0].getComponent().getClassName());
    }

    @Test
    public void eachTabButtonShowsItsFilledPanel() {
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.page);
        int[] buttons = {R.id.btn_home_soft, R.id.btn_home_task, R.id.btn_home_store, R.id.btn_home_me, R.id.btn_home_manage};
        View[] filled = {main.softPanel.findViewById(R.id.gridview), main.taskPanel.findViewById(R.id.task_layout_one),
                main.storePanel.findViewById(R.id.store_tv_exchang), main.mePanel.findViewById(R.id.loginphoto),
                main.managePanel.findViewById(R.id.manage_tab_update)};
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            main.findViewById(buttons[tab]).performClick();
            TestSupport.waitUntil(() -> true);
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < 5; i++) assertEquals(i == tab, main.findViewById(buttons[i]).isSelected());
            assertTrue("panel " + tab + " filled", tab == 0 ? filled[0].isShown() : filled[tab].hasOnClickListeners());
        }
        main.findViewById(R.id.edit_sousuo).performClick();
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aNewNoticeOpensTheNoticeDialogOnceThenTheMainDialog() {
        AppState.noticeList.clear();
        DAMarketActivity loading = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        assertNull("nothing to show before the notices arrive", next(loading));
        TestSupport.waitUntil(() -> !AppState.noticeList.isEmpty());

        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        Intent notice = next(main);
        assertEquals(AnnouncmentDialog.class.getName(), notice.getComponent().getClassName());
        NoticeInfo newest = (NoticeInfo) AppState.noticeList.get(0);
        AnnouncmentDialog dialog = Robolectric.buildActivity(AnnouncmentDialog.class, notice).setup().get();
        assertEquals(newest.getNoticeTitle(), ((TextView) dialog.findViewById(R.id.announcement_title)).getText().toString());
        dialog.findViewById(R.id.announcement_ok).performClick();
        assertTrue(dialog.isFinishing());

        DAMarketActivity again = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        assertEquals(DialogMian.class.getName(), next(again).getComponent().getClassName());
    }
}
