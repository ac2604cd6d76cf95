/*
 * Follows a phone-credit exchange. A new user gets 1500 points and signs in, the exchange options
 * are loaded into AppState, and the store tab opens IntegralActivity. The first exchange opens
 * MyDialog and leaves 500 points. After switching to the option under textView2, an empty number
 * brings a toast, and a filled one brings the server's insufficient-points dialog. That dialog's
 * button finishes the screen and sets AppState.pendingTab.
 */
package com.fendatix.duoanmarket;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.View.MyDialog;
import com.fendatix.duoanmarket.model.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {
    /**
     * Reads the text of a TextView on the exchange screen by its id.
     */
    private static String text(IntegralActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneCreditIsExchangedAndTooFewPointsGetTheServersMessage() throws Exception {
        String me = newPhone();
        startServer();
        login(me);
        StubServer.grantScore(me, 1500);
        signIn(me);
        // the options come at the app's start (AppState.initialize)
        AppState.convertInfoRequester.requestConvertInfo(RuntimeEnvironment.getApplication());
        waitUntil(() -> AppState.convertInfoList.size() == 12);
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        main.findViewById(R.id.btn_home_store).performClick();
        // The exchange view belongs to the store tab and exists only after the tab is clicked.
        waitUntil(() -> main.findViewById(R.id.store_layout_exchange) != null);
        main.findViewById(R.id.store_layout_exchange).performClick();
        IntegralActivity exchange = Robolectric.buildActivity(IntegralActivity.class, started(main, IntegralActivity.class)).setup().get();
        assertEquals("1500", text(exchange, R.id.integral_tv_score));
        assertEquals("10元话费", text(exchange, R.id.textView4));
        // The number field starts filled with the logged-in phone.
        assertEquals(me, text(exchange, R.id.editText1));
        exchange.findViewById(R.id.textView4).performClick();
        exchange.findViewById(R.id.button1_exchange).performClick();
        assertEquals("话费", started(exchange, MyDialog.class).getStringExtra("d"));
        // The score falls from 1500 to 500, so the first option cost 1000 points.
        assertEquals(500, score(me));

        exchange.findViewById(R.id.textView2).performClick();
        assertEquals("10Q币", text(exchange, R.id.textView4));
        exchange.findViewById(R.id.textView4).performClick();
        exchange.findViewById(R.id.button1_exchange).performClick();
        // After the switch the number field is empty, so the click only brings the empty-number
        // toast.
        assertEquals("号码不能为空", toast());
        ((EditText) exchange.findViewById(R.id.editText1)).setText("10001");
        exchange.findViewById(R.id.button1_exchange).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("积分不足", ((TextView) refused.findViewById(R.id.text_pack)).getText().toString());
        // The refused exchange leaves the score at 500.
        assertEquals(500, score(me));
        refused.findViewById(R.id.dialog_hint_btn2).performClick();
        assertTrue(exchange.isFinishing());
        // Dismissing the refusal finishes the exchange screen and sets pendingTab to 1.
        assertEquals(1, AppState.pendingTab);
    }
}
