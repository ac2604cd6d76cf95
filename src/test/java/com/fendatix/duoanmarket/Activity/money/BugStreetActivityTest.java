/*
 * Covers the shop street screen: a first-run hint dialog, the shop list with its banner and dots,
 * the money total, filtering by name, the row and bottom buttons that open other screens, and the
 * error view when the shop list fails. The street is built through an ActivityController, so it
 * can be destroyed and built again to check that the hint is not shown twice.
 */
package com.fendatix.duoanmarket.Activity.money;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.AuroraDotView;
import com.fendatix.duoanmarket.View.LoopViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BugStreetActivityTest {

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * Reads the shop name from a freshly built row view at the given position of whatever adapter
     * the list holds now.
     */
    private static String rowName(ListAdapter rows, int position) {
        return ((TextView) rows.getView(position, null, null).findViewById(R.id.street_item_name)).getText().toString();
    }

    @Test
    public void streetShowsShopsBannerMoneyAndFiltersByName() throws Exception {
        String phone = login().getUserId();
        earnPoints(phone);
        post("http://api.shop.example:8000/shopapp/userMoney/in", signed("userId", phone, "money", "2"), null);

        ActivityController<BugStreetActivity> controller = Robolectric.buildActivity(BugStreetActivity.class).setup();
        BugStreetActivity street = controller.get();
        // The hint dialog must already be showing once setup returns; its first button dismisses
        // it.
        Dialog firstRun = ShadowDialog.getLatestDialog();
        assertTrue(firstRun.isShowing());
        firstRun.findViewById(R.id.dialog_hint_btn1).performClick();
        assertFalse(firstRun.isShowing());

        ListView list = street.findViewById(R.id.street_list);
        TextView money = street.findViewById(R.id.street_money);
        LoopViewPager banner = street.findViewById(R.id.bug_headview_pager);
        // The shop list, the money figure and the banner adapter arrive through separate loads, so
        // the wait covers all three; money 2 set above must show as "2.00".
        waitUntil(() -> list.getAdapter().getCount() == 4 && money.getText().toString().equals("2.00")
                && banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((AuroraDotView) street.findViewById(R.id.bug_dot_layout)).getDotCount());
        assertEquals("老街面馆", rowName(list.getAdapter(), 1));

        EditText search = street.findViewById(R.id.street_edit);
        // Typing filters the list at once, with no wait, so the count is checked straight after
        // setText.
        search.setText("咖啡");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("街角咖啡", rowName(list.getAdapter(), 1));
        // This search follows the one above. If filtering ran over the last result rather than the
        // full list, this shop could not be found.
        search.setText("鲜果");
        assertEquals("the whole list is searched, not the last result", 2, list.getAdapter().getCount());
        assertEquals("鲜果时光", rowName(list.getAdapter(), 1));

        // The row's own button, not a tap on the row, opens the shop detail, and it passes the
        // shop id "2" as the "id" extra.
        list.getAdapter().getView(1, null, list).findViewById(R.id.street_item_btn).performClick();
        Intent detail = shadowOf(street).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        street.findViewById(R.id.street_into).performClick();
        assertEquals(ConsumActivity.class.getName(), shadowOf(street).getNextStartedActivity().getComponent().getClassName());

        // Destroying and building a new street must not create a new dialog: the latest dialog
        // stays the same object as the first.
        controller.pause().stop().destroy();
        Robolectric.buildActivity(BugStreetActivity.class).setup();
        assertSame("the dialog is not shown again once stored", firstRun, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedShopListShowsTheErrorViewWhoseRefreshLoadsTheShops() throws Exception {
        login();
        // Only the next request to the shop list path fails, so the refresh below succeeds.
        StubServer.failNext("/app/shop/list");
        BugStreetActivity street = Robolectric.buildActivity(BugStreetActivity.class).setup().get();
        // Waits on the loader's loading flag so the view states are read after the failed request
        // has been handled.
        waitUntil(() -> !street.shopListLoader.loading);
        assertEquals(View.GONE, street.loadingView.getVisibility());
        assertEquals(View.VISIBLE, street.errorView.getVisibility());
        // The refresh button inside the error view retries the list and must swap the error view
        // back for the list.
        street.errorView.findViewById(R.id.refresh).performClick();
        ListView list = street.findViewById(R.id.street_list);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, street.errorView.getVisibility());
    }
}
