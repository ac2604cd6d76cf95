/*
 * Covers paid history and the dated consumption query. Fifteen payments of 0.1 are made first. The
 * paid list loads a page, fails on the next and recovers on retry. It then opens the query screen
 * from there, searches with the default dates, and searches again with yesterday as the end date,
 * which finds nothing.
 */
package com.fendatix.duoanmarket.Activity.money;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConsumeHistoryTest {

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * Builds the row view at the given position with the list as its parent and returns the text
     * of one child.
     */
    private static String row(ListView list, int position, int id) {
        ListAdapter rows = list.getAdapter();
        return ((TextView) rows.getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void payHistoryPagesAndConsumeHistoryQueriesBetweenDates() throws Exception {
        String phone = login().getUserId();
        earnPoints(phone);
        post("http://api.shop.example:8000/shopapp/userMoney/in", signed("userId", phone, "money", "2"), null);
        // Fifteen payments at shop 3, each 0.1, are drawn from the 2 moved in above, which leaves
        // 0.5.
        for (int i = 1; i <= 15; i++) {
            post("http://www.app-server.example:8000/app/userMoney/pay", signed("userId", phone, "shopId", "3", "allMoney", "0.1", "payMoney", "0.1"), null);
        }

        ConsumActivity hub = Robolectric.buildActivity(ConsumActivity.class).setup().get();
        hub.findViewById(R.id.con_layout_history).performClick();
        PayHistoryActivity pays = Robolectric.buildActivity(PayHistoryActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView payList = pays.findViewById(R.id.pay_list);
        waitUntil(() -> payList.getAdapter().getCount() == 15);
        // Position 14 is the footer at a count of 15, so the count includes the footer and the
        // first page holds 14 payments; the last payment arrives with the second page, giving 16.
        FooterView footer = (FooterView) payList.getAdapter().getView(14, null, payList);
        assertEquals("点击加载更多", footer.getText().toString());
        assertEquals("街角咖啡", row(payList, 0, R.id.pay_item_name));
        assertEquals("0.1元", row(payList, 0, R.id.pay_item_money));
        // Failing only the next page request shows that a failed later page keeps the list visible
        // and switches the footer to its retry text.
        StubServer.failNext("/app/payHistory/list");
        footer.performClick();
        waitUntil(() -> !pays.loader.loading);
        assertEquals("a failed later page keeps the rows", View.VISIBLE, payList.getVisibility());
        assertEquals("加载失败，点击重试", footer.getText().toString());
        // A second click on the same footer retries the page; it loads the fifteenth payment, and
        // the footer then reports that nothing more is left.
        footer.performClick();
        waitUntil(() -> payList.getAdapter().getCount() == 16);
        assertEquals("没有更多了", footer.getText().toString());

        pays.findViewById(R.id.pay_history_query).performClick();
        HistoryShopActivity history = Robolectric.buildActivity(HistoryShopActivity.class, shadowOf(pays).getNextStartedActivity()).setup().get();
        ListView found = history.findViewById(R.id.id_rec_result);
        // Submitting with the screen's default dates finds all fifteen payments, plus the footer,
        // so the count is 16.
        history.findViewById(R.id.id_submit).performClick();
        waitUntil(() -> found.getAdapter().getCount() == 16);
        assertEquals("街角咖啡", row(found, 14, R.id.pay_item_name));

        // Yesterday comes from the device clock. The month field is 0-based in Calendar, so the
        // screen's month text is compared with MONTH + 1.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        history.findViewById(R.id.id_end_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView endDay = history.findViewById(R.id.id_end_day);
        waitUntil(() -> endDay.getText().toString().equals(String.valueOf(yesterday.get(Calendar.DAY_OF_MONTH))));
        assertEquals(String.valueOf(yesterday.get(Calendar.MONTH) + 1), ((TextView) history.findViewById(R.id.id_end_month)).getText().toString());
        // With the end date set to yesterday, none of today's payments match. The toast says so,
        // and only the footer is left in the list.
        history.findViewById(R.id.id_submit).performClick();
        waitForToast("抱歉，当前没有消费记录");
        assertEquals("only the footer is left", 1, found.getAdapter().getCount());
    }
}
