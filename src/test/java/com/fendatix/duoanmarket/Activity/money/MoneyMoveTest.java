/*
 * Covers the money hub and the screen for moving value in and out. Points earned at sign-in are
 * shown on the hub. Moving 2 in turns 200 points into 2.00, and moving 1.5 out leaves 0.50. Each
 * result shows on the hub after a pause and resume, and requests beyond what the user holds are
 * refused with the server's message.
 */
package com.fendatix.duoanmarket.Activity.money;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoneyMoveTest {

    @Before
    public void setUp() {
        startServer();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the hub and opens the screen it starts. */
    private static <T extends Activity> T open(ConsumActivity hub, int button, Class<T> screen) {
        hub.findViewById(button).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Opens the move screen from one of the hub's buttons, enters the amount and submits at once,
     * with no wait for any reply.
     */
    private static MoneyIntoActivity submit(ConsumActivity hub, int button, String amount) {
        MoneyIntoActivity move = open(hub, button, MoneyIntoActivity.class);
        ((EditText) move.findViewById(R.id.into_edit_score)).setText(amount);
        move.findViewById(R.id.into_btn).performClick();
        return move;
    }

    @Test
    public void pointsMoveInAndMoneyMovesOutFromMyMoney() throws Exception {
        earnPoints(login().getUserId());
        ActivityController<ConsumActivity> controller = Robolectric.buildActivity(ConsumActivity.class).setup();
        ConsumActivity hub = controller.get();
        // The earned points show as 300 and as 3元 beside them; no money has been moved in yet, so
        // the money figure reads 0.00.
        waitUntil(() -> text(hub, R.id.consum_score).equals("300积分"));
        assertEquals("3元", text(hub, R.id.consum_money2));
        assertEquals("0.00", text(hub, R.id.consum_money));
        assertTrue(open(hub, R.id.con_layout_explain, ExplainActivity.class).findViewById(R.id.id_back).isShown());

        MoneyIntoActivity in = open(hub, R.id.con_btn_exchange, MoneyIntoActivity.class);
        assertEquals("300.00积分", text(in, R.id.into_tv_score));
        EditText amount = in.findViewById(R.id.into_edit_score);
        TextView submit = in.findViewById(R.id.into_btn);
        // Submit is enabled only while the amount field holds text, and it turns off again when
        // the field is cleared.
        assertFalse(submit.isEnabled());
        amount.setText("2");
        assertTrue(submit.isEnabled());
        amount.setText("");
        assertFalse("an empty amount keeps submit disabled", submit.isEnabled());
        amount.setText("2");
        submit.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_btn2).performClick();
        // Confirming with the dialog's second button sends the move, and the screen then finishes
        // on its own.
        waitUntil(in::isFinishing);

        // The hub reloads its figures on resume, so a pause and resume stands in for coming back
        // to it: 300 points less 200 leaves 100, and 2.00 is moved in.
        controller.pause().resume();
        waitUntil(() -> text(hub, R.id.consum_money).equals("2.00"));
        assertEquals("100积分", text(hub, R.id.consum_score));

        // The same screen opened from the other button is set up for moving money out, and it
        // shows the current money balance instead of the points.
        MoneyIntoActivity out = open(hub, R.id.con_btn_into, MoneyIntoActivity.class);
        assertEquals("转出消费金", text(out, R.id.into_tv_top));
        assertEquals("2.00元", text(out, R.id.into_tv_score));
        ((EditText) out.findViewById(R.id.into_edit_score)).setText("1.5");
        out.findViewById(R.id.into_btn).performClick();
        waitForToast("转出申请已提交，请等待审核");
        waitUntil(out::isFinishing);
        controller.pause().resume();
        // 2.00 less the 1.5 moved out gives 0.50 after the next resume.
        waitUntil(() -> text(hub, R.id.consum_money).equals("0.50"));
    }

    @Test
    public void movingMoreThanIsHeldIsRefusedWithTheServersMessage() throws Exception {
        login();
        ConsumActivity hub = Robolectric.buildActivity(ConsumActivity.class).setup().get();
        waitUntil(() -> text(hub, R.id.consum_score).equals("0积分"));

        // With nothing held, moving 5 out is refused, and moving 1 in is refused for lack of
        // points. Each refused screen then finishes.
        MoneyIntoActivity out = submit(hub, R.id.con_btn_into, "5");
        waitForToast("消费金余额不足");
        MoneyIntoActivity in = submit(hub, R.id.con_btn_exchange, "1");
        waitForToast("积分不足");
        waitUntil(in::isFinishing);
        assertTrue(out.isFinishing());
    }
}
