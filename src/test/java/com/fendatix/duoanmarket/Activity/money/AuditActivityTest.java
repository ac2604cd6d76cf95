/*
 * Drives the withdrawal audit screen end to end against the stub server: it signs in, funds the
 * account, files seventeen withdrawals and has two of them audited, then opens the screen from the
 * money hub. The test checks how rows split across the three tabs and how the first tab's footer
 * pages and then stops. Last, a tab header click moves the pager and the tab selection together.
 */
package com.fendatix.duoanmarket.Activity.money;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.AuditAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuditActivityTest {

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * Builds a fresh row view at the given position with no recycled view or parent and reads the
     * text of one child; it works for any of the three tab adapters.
     */
    private static String row(AuditAdapter rows, int position, int id) {
        return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void threeTabsListWithdrawalsByAuditPageByPage() throws Exception {
        String phone = login().getUserId();
        earnPoints(phone);
        // Money is moved in first so that the withdrawals below have a balance to draw on.
        post("http://api.shop.example:8000/shopapp/userMoney/in", signed("userId", phone, "money", "3"), null);
        // Seventeen withdrawals are filed: the first two are 0.5 and the other fifteen are 0.1, so
        // an audited 0.5 row can be told apart from the pending 0.1 rows.
        for (int i = 1; i <= 17; i++) {
            post("http://www.app-server.example:8000/app/userMoney/out", signed("userId", phone, "money", i <= 2 ? "0.5" : "0.1"), null);
        }
        // The stub server audits two of the filed withdrawals, one with 1 and one with -1; the
        // second and third tabs then expect one row each.
        StubServer.audit(phone, 1);
        StubServer.audit(phone, -1);

        ConsumActivity hub = Robolectric.buildActivity(ConsumActivity.class).setup().get();
        hub.findViewById(R.id.con_layout_audit).performClick();
        AuditActivity audit = Robolectric.buildActivity(AuditActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The three tabs load on their own, so the test waits for all three counts at once.
        waitUntil(() -> audit.adapterOne.getCount() == 14 && audit.adapterTwo.getCount() == 1 && audit.adapterThree.getCount() == 1);
        assertEquals("点击加载更多", audit.adapterOne.getFooter().getText().toString());
        assertEquals("0.1元", row(audit.adapterOne, 0, R.id.audit_item_money));
        assertEquals("0.5元", row(audit.adapterTwo, 0, R.id.audit_item_money));
        assertTrue(row(audit.adapterThree, 0, R.id.audit_item_time).matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("没有更多了", audit.adapterTwo.getFooter().getText().toString());

        // The footer click asks for the next page; the count rising from 14 to 15 and the footer
        // text changing show that page was the last.
        audit.adapterOne.getFooter().performClick();
        waitUntil(() -> audit.adapterOne.getCount() == 15);
        assertEquals("没有更多了", audit.adapterOne.getFooter().getText().toString());
        // A click on the footer after the last page must not load anything, so the count stays at
        // 15.
        audit.adapterOne.getFooter().performClick();
        assertEquals("the last page is not asked for again", 15, audit.adapterOne.getCount());

        // Tapping the third header must select pager page index 2 and move the selected state off
        // the first header.
        audit.findViewById(R.id.audit_tv_three).performClick();
        assertEquals(2, ((ViewPager) audit.findViewById(R.id.audit_pager)).getCurrentItem());
        assertTrue(audit.findViewById(R.id.audit_tv_three).isSelected());
        assertFalse(audit.findViewById(R.id.audit_tv_one).isSelected());
    }
}
