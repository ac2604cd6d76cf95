/*
 * Covers paying in a shop from its detail screen. The shop's discount rule comes from the detail
 * load and decides the amount due, and the confirm dialog shows the sum that will be paid. A
 * successful payment finishes the screen and lowers the stored money; an empty amount or one
 * larger than the balance is refused.
 */
package com.fendatix.duoanmarket.Activity.money;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopPayTest {

    @Before
    public void setUp() {
        startServer();
    }

    /** Opens the shop as its row in the street does, waits for its detail, and goes on to pay. */
    private static ShopClearActivity openPay(String shopId, String cutText) {
        // The intent carries the same "id" and "url" extras that a street row puts on it.
        Intent row = new Intent().putExtra("id", shopId).putExtra("url", "http://www.market.example:8000/upload/shop/" + shopId + ".png");
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, row).setup().get();
        TextView type = detail.findViewById(R.id.shop_detail_type);
        // The discount text is read only after the detail's cutConfig is set, that is, after the
        // detail request has answered.
        waitUntil(() -> detail.cutConfig != null);
        assertEquals(cutText, type.getText().toString());
        detail.findViewById(R.id.btn_clear).performClick();
        return Robolectric.buildActivity(ShopClearActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * Enters the amount and presses pay; the dialog returned is the latest one Robolectric has
     * recorded.
     */
    private static Dialog confirm(ShopClearActivity pay, String amount) {
        ((EditText) pay.findViewById(R.id.clear_edit_score)).setText(amount);
        pay.findViewById(R.id.clear_btn_clear).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payingInAShopSpendsTheShopMoneyLessItsDiscount() throws Exception {
        String phone = login().getUserId();
        earnPoints(phone);
        post("http://api.shop.example:8000/shopapp/userMoney/in", signed("userId", phone, "money", "3"), null);

        ShopClearActivity pay = openPay("1", "满50减5");
        assertEquals("老街面馆", ((TextView) pay.findViewById(R.id.into_tv_top)).getText().toString());
        EditText amount = pay.findViewById(R.id.clear_edit_score);
        TextView due = pay.findViewById(R.id.clear_text_paymoney);
        // Shop 1 takes 5 off at 50 or more, so 60 shows 55.00 due.
        amount.setText("60");
        assertEquals("55.00元", due.getText().toString());
        assertTrue(((CheckBox) pay.findViewById(R.id.clear_box)).isChecked());

        // 2.5 is below the 50 threshold, so nothing is taken off and the dialog asks for the full
        // 2.5.
        Dialog dialog = confirm(pay, "2.5");
        assertEquals("2.5元", due.getText().toString());
        assertEquals("是否确定支付2.5元消费金", ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
        dialog.findViewById(R.id.btn_back).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("支付成功，共支付2.5元消费金", toast());
        // The balance is read back from the server: 3 moved in, less the 2.5 paid, leaves 0.5.
        assertEquals(0.5, post("http://www.shop.example:8000/app/userMoney/list", signed("userId", phone), null).body().getDouble("money"), 0.001);
    }

    @Test
    public void payingMoreThanTheShopMoneyOrNothingIsRefused() throws Exception {
        login();
        ShopClearActivity pay = openPay("3", "暂无活动");
        assertEquals("暂无活动", ((TextView) pay.findViewById(R.id.clear_text1)).getText().toString());
        // With the amount field empty, pay asks for an amount before any dialog opens.
        pay.findViewById(R.id.clear_btn_clear).performClick();
        assertEquals("请输入消费金金额", toast());

        // This account holds no money, so a confirmed payment of 60 is refused and the screen
        // stays open.
        confirm(pay, "60").findViewById(R.id.btn_back).performClick();
        waitForToast("消费金余额不足");
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payingWhileTheShopsDetailHasNotAnsweredAsksTheWholeAmount() throws Exception {
        login();
        // When the detail request fails, cutConfig is never set. The pay screen then shows no
        // activity, and the dialog asks for the whole 60.00.
        StubServer.failNext("/app/shop/detail");
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        settle();
        detail.findViewById(R.id.btn_clear).performClick();
        ShopClearActivity pay = Robolectric.buildActivity(ShopClearActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("暂无活动", ((TextView) pay.findViewById(R.id.clear_text1)).getText().toString());
        assertEquals("是否确定支付60.00元消费金", ((TextView) confirm(pay, "60").findViewById(R.id.text1)).getText().toString());
    }
}
