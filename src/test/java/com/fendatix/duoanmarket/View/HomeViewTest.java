/*
 * Drives the market's home tab under Robolectric against StubServer. Each test starts the app with
 * startMarket, either with a freshly registered phone or with no account, then uses waitUntil to
 * run the main looper until the tab's requests have filled its data. It then taps views and checks
 * the lists, footers and started intents. StubServer.failNext has to be called before the action
 * whose request should fail, since it affects only the next request to that path.
 */
package com.fendatix.duoanmarket.View;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.Activity.DetailActivity;
import com.fendatix.duoanmarket.model2.AppTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

    @Test
    public void homeShowsBannerAndListsPageByPageAndOpensTheTappedApp() throws Exception {
        DAMarketActivity activity = startMarket(newPhone());
        HomeView home = activity.softPanel;
        // Four dots and a non-empty grid show that both the banner and the first product page have
        // answered; asserting any earlier would race those requests.
        waitUntil(() -> home.dotView.getDotCount() == 4 && !home.recommendData.isEmpty());
        // the banner turns by itself (the fourth is the notice banner) and loops back to the first ad
        for (int page : new int[] {1, 2, 3, 0}) {
            // Each 3.1 s of looper time moves the banner on by one page, so the sequence 1, 2, 3,
            // 0 shows that it wraps from the last page back to the first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertEquals(page, home.bannerPager.getCurrentItem());
        }
        assertEquals(3, home.recommendData.size()); // the new apps (type 1)
        // Across these checks, status 1 follows a full page that offers more, 3 follows a failed
        // page, and 0 marks a list with nothing more to load.
        assertEquals(0, home.recommendAdapter.getFooter().getStatus());

        AppTask second = (AppTask) home.recommendData.get(1);
        home.recommendAdapter.getView(1, null, home.gridView).performClick();
        // started skips any other screens started before the detail screen.
        Intent detail = started(activity, DetailActivity.class); // the announcement may have opened first
        assertEquals(second.getPackageName(), detail.getStringExtra("packageName"));

        // swiping to the rank list loads it 12 at a time: the footer offers more, a failed page offers a retry
        ViewPager pager = (ViewPager) home.findViewById(R.id.mainpager);
        pager.setCurrentItem(1);
        waitUntil(() -> home.rankAdapter.getFooter().getStatus() == 1);
        assertSame(home.rankAdapter, home.rankList.getAdapter());
        // The footer takes a slot in rankData, so each size counts one extra; the later 13 + 1
        // means the second page held a single app.
        assertEquals(12 + 1, home.rankData.size()); // a page and the footer's place
        assertEquals("百度云", ((AppTask) home.rankData.get(0)).getProductName()); // most downloaded first
        // Only the footer click that follows fails; the click after it retries and succeeds.
        StubServer.failNext("/app/product/list");
        home.rankAdapter.getFooter().performClick();
        waitUntil(() -> home.rankAdapter.getFooter().getStatus() == 3);
        assertEquals("加载失败，点击重试", home.rankAdapter.getFooter().getText().toString());
        home.rankAdapter.getFooter().performClick();
        waitUntil(() -> home.rankAdapter.getFooter().getStatus() == 0);
        assertEquals(13 + 1, home.rankData.size());

        pager.setCurrentItem(2);
        waitUntil(() -> home.mustAdapter.getFooter().getStatus() == 0);
        // Two must-have apps plus the footer's slot.
        assertEquals(2 + 1, home.mustData.size());
        AppTask must = (AppTask) home.mustData.get(0);
        home.mustAdapter.getView(0, null, home.mustList).performClick();
        assertEquals(must.getPackageName(), started(activity, DetailActivity.class).getStringExtra("packageName"));
    }

    @Test
    public void tappingAnAppWithoutLoginAsksToLogIn() throws Exception {
        DAMarketActivity activity = startMarket(null);
        HomeView home = activity.softPanel;
        waitUntil(() -> !home.recommendData.isEmpty());
        home.recommendAdapter.getView(0, null, home.gridView).performClick();
        assertEquals("尚未登录，请登录后操作 ", toast());
        // Without a user the tap only shows the toast and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndRefreshReloads() throws Exception {
        startServer();
        // The failure is set before startMarket, so the home tab's very first product-list request
        // is the one that fails.
        StubServer.failNext("/app/product/list");
        HomeView home = startMarket(null).softPanel;
        waitUntil(() -> home.errorView.getVisibility() == android.view.View.VISIBLE);
        assertTrue(home.recommendData.isEmpty());
        home.errorView.findViewById(R.id.refresh).performClick();
        waitUntil(() -> home.recommendData.size() == 3);
        assertEquals(android.view.View.GONE, home.errorView.getVisibility());
    }
}
