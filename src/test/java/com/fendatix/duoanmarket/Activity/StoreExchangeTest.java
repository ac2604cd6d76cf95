/*
 * Tests the points store end to end. The user goes from the main screen's store tab into a
 * category, switches category in its popup, opens a good from the grid view, and exchanges it
 * through the form. The test checks the toast, the dialog, the balance and the server's exchange
 * history. A second exchange with too few points must then be refused by the server. A separate
 * test makes the category request fail and expects the store panel's error view. fill types every
 * contact field and submits.
 */
package com.fendatix.duoanmarket.Activity;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.HeaderGridView;
import com.fendatix.duoanmarket.View.MyDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoreExchangeTest {
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aCategorysGoodIsExchangedForPointsAndShowsInTheHistory() throws Exception {
        String me = newPhone();
        startServer();
        login(me);
        // 4000 points cover one 3900-point exchange and leave 100, too few for a second.
        StubServer.grantScore(me, 4000);
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        main.findViewById(R.id.btn_home_store).performClick();
        waitUntil(() -> main.findViewById(R.id.store_one_name) != null
                && "数码产品".equals(((TextView) main.findViewById(R.id.store_one_name)).getText().toString()));
        main.findViewById(R.id.store_layout_one).performClick();

        MainStoreActivity store = Robolectric.buildActivity(MainStoreActivity.class, started(main, MainStoreActivity.class)).setup().get();
        // The first category holds two goods, and choosing position 1 in the popup switches to a
        // category with one.
        waitUntil(() -> store.items.size() == 2);
        assertEquals("数码产品", store.categoryText.getText().toString());
        store.categoryText.performClick();
        ListView categories = (ListView) store.popupWindow.getContentView().findViewById(R.id.main_store_popup_list);
        // A null view with position 1 and id 1 selects the second category entry.
        categories.performItemClick(null, 1, 1);
        waitUntil(() -> store.items.size() == 1);
        assertEquals("生活用品", store.categoryText.getText().toString());
        store.findViewById(R.id.main_store_tab_grid).performClick();
        ViewPager pager = (ViewPager) store.findViewById(R.id.main_store_pager);
        // The grid tab moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        // The pager's child order need not follow page order, so the grid is picked by type from
        // the first two children.
        HeaderGridView grid = (HeaderGridView) (pager.getChildAt(0) instanceof HeaderGridView ? pager.getChildAt(0) : pager.getChildAt(1));
        // Waits until the grid holds a row built from the item layout before clicking it.
        waitUntil(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.id_name) != null);
        grid.getChildAt(0).performClick();

        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, started(store, ProductDetailActivity.class)).setup().get();
        assertEquals("保温杯", ((TextView) detail.findViewById(R.id.product_detail_name)).getText().toString());
        detail.findViewById(R.id.product_detail_exchange).performClick();
        // The intent is kept so that a second form for the same good can be built later.
        Intent form = started(detail, ExchangeActivity.class);

        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, form).setup().get();
        exchange.findViewById(R.id.id_ok).performClick();
        // An empty form is refused before anything is sent.
        assertEquals("兑换信息不能为空", toast());
        fill(exchange);
        waitForToast("兑换成功，消耗3900积分");
        assertEquals("保温杯", started(exchange, MyDialog.class).getStringExtra("d"));
        // 4000 − 3900 leaves 100.
        assertEquals(100, score(me));
        JSONObject history = post("/marketapp/convert/queryConvertHistory", new JSONObject().put("userId", me));
        assertEquals("保温杯", history.getJSONArray("list").getJSONObject(0).getString("convertName"));

        // a second one with 100 points left: the server's refusal
        fill(Robolectric.buildActivity(ExchangeActivity.class, form).setup().get());
        waitForToast("积分不足");
        assertEquals(100, score(me));
    }

    @Test
    public void aFailedCategoryListShowsTheErrorView() {
        // Only the next category-list request fails, which is the one the store tab makes.
        StubServer.failNext("/shopapp/goodType/list");
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        main.findViewById(R.id.btn_home_store).performClick();
        ViewGroup frame = (ViewGroup) main.storePanel.findViewById(R.id.store_pager).getParent(); // pager, loading, error
        // The error view at index 2 must become visible while the loading view at index 1 is gone.
        waitUntil(() -> frame.getChildAt(2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
    }

    private static void fill(ExchangeActivity exchange) {
        type(exchange, R.id.id_contacts, "张三");
        type(exchange, R.id.id_contact_address, "河坊街12号");
        type(exchange, R.id.id_contact_phone, "13800000000");
        type(exchange, R.id.id_contact_qq, "10001");
        exchange.findViewById(R.id.id_ok).performClick();
    }
}
