/*
 * Runs the lucky-draw screen end to end against the test server. With no draw left, the start
 * button opens a dialog whose share earns a draw; the screen is then refreshed to pick up the new
 * draw token. A second start spins the wheel, and the dialog names the prize. nameUnderPointer
 * renders the wheel into a bitmap canvas and reads Robolectric's text history to find the label
 * drawn highest, which must equal that prize. A fresh screen then checks that the winners' line
 * masks the phone.
 */
package com.fendatix.duoanmarket.Activity;

import static com.fendatix.duoanmarket.TestSupport.started;
import static com.fendatix.duoanmarket.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.TestSupport;
import com.fendatix.duoanmarket.View.DrawDialog;
import com.fendatix.duoanmarket.View.LuckyPanView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {

    @Test
    public void shareEarnsADrawAndTheWheelStopsOnThePrizeTheDialogNames() throws Exception {
        // A fixed number lets the masked form asserted at the end be written out literally,
        // keeping the first three and last four digits: 139****0001.
        String phone = "13900030001";
        TestSupport.login(phone);
        ActivityController<LuckyDrawActivity> controller = Robolectric.buildActivity(LuckyDrawActivity.class).setup();
        LuckyDrawActivity activity = controller.get();
        LuckyPanView pan = (LuckyPanView) activity.findViewById(R.id.id_luckypan);
        // All ten prizes must be loaded before the wheel's labels and the draw can be checked.
        waitUntil(() -> activity.prizeList.size() == 10);

        // no draw yet: the dialog says so, and its share earns one (/app/prize/add)
        activity.findViewById(R.id.id_start_btn).performClick();
        DrawDialog dialog = Robolectric.buildActivity(DrawDialog.class, started(activity, DrawDialog.class)).setup().get();
        assertEquals("您的抽奖机会已用完，分享给好友可再获得一次抽奖机会",
                ((TextView) dialog.findViewById(R.id.draw_dialog_text)).getText().toString());
        dialog.findViewById(R.id.draw_dialog_share).performClick();
        assertEquals("分享成功", TestSupport.toast());
        JSONObject me = new JSONObject().put("userId", phone);
        // The server must hold exactly one draw source for the user after the share, before the
        // screen is refreshed.
        waitUntil(() -> ((JSONArray) TestSupport.postAny("/app/prize/source", me)).length() == 1);
        // The test relies on this pause and resume to make the screen fetch drawToken again; the
        // wait below requires the token to become non-empty.
        controller.pause().resume();
        waitUntil(() -> !activity.drawToken.getValue().isEmpty());

        // start: /app/prize/draw picks the prize; the wheel spins (its frames run on the looper's clock) and stops on
        // it, and after the app's three seconds the dialog names it
        long before = SystemClock.uptimeMillis();
        activity.findViewById(R.id.id_start_btn).performClick();
        String prize = started(activity, DrawDialog.class).getStringExtra("name");
        // At least 3000 ms of looper time must pass between the click and the dialog, matching the
        // wait before the prize is named.
        assertTrue(SystemClock.uptimeMillis() - before >= 3000);
        assertFalse(pan.isRotating());
        assertEquals(prize, nameUnderPointer(pan));
        // The draw used up the one source the share earned.
        assertEquals(0, ((JSONArray) TestSupport.postAny("/app/prize/source", me)).length());

        // back on the wheel, the winners' line (/app/prize/history/all) names a real prize with the phone masked
        TextView line = (TextView) Robolectric.buildActivity(LuckyDrawActivity.class).setup().get().findViewById(R.id.draw_text_roll);
        waitUntil(() -> !line.getText().toString().startsWith("正在获取"));
        // For the two non-winning results the line must not contain the congratulation; for any
        // other prize it must.
        assertEquals(!prize.equals("谢谢参与") && !prize.equals("再接再厉"), line.getText().toString().contains("恭喜用户139****0001抽到了" + prize));
    }

    /** The prize name drawn nearest the pointer at the top of the wheel. */
    private static String nameUnderPointer(LuckyPanView pan) {
        // The bitmap is sized to the view, so labels are drawn at their real positions; the wheel
        // already has a size after setup.
        Canvas canvas = new Canvas(Bitmap.createBitmap(pan.getWidth(), pan.getHeight(), Bitmap.Config.ARGB_8888));
        pan.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        // At least one label must have been drawn for event 0 to exist.
        ShadowCanvas.TextHistoryEvent top = shadow.getDrawnTextEvent(0);
        for (int i = 1; i < shadow.getTextHistoryCount(); i++) {
            // Canvas y grows downward and the pointer is at the top, so the smallest y wins: with
            // labels at y 40, 120 and 300 the one at 40 is returned. On a tie the earlier label
            // stays.
            if (shadow.getDrawnTextEvent(i).y < top.y) top = shadow.getDrawnTextEvent(i);
        }
        return top.text;
    }
}
