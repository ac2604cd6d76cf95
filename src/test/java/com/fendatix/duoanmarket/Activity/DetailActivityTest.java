/*
 * Tests the app detail screen against the stub server and reaches it the way a user does:
 * detailIntentFor searches by name and taps the first result. Each test then builds DetailActivity
 * from the captured intent. The tests cover the loaded contents and the one-time hint, recovery
 * from a failed detail request, and the activity leaving the app's listeners when it is destroyed.
 */
package com.fendatix.duoanmarket.Activity;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.HintDialog;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.ExperienceInfo;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** Searches for name and taps the first result, as a user opens an app's detail. */
    static Intent detailIntentFor(String name) {
        StubServer.ensureStarted();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        search.findViewById(R.id.iv_search).performClick();
        ListView list = (ListView) search.findViewById(R.id.list);
        // Results arrive asynchronously, so the test waits until the result adapter reports two
        // entries before tapping row 0.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).performClick();
        // The tap starts an activity instead of showing it in place, so the started intent is read
        // from the search activity's shadow.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void detailShowsTheAppAndTheHintOnlyTheFirstTime() {
        startServer();
        SharedPrefsHelper.putString(RuntimeEnvironment.getApplication(), "hint", "t"); // as the welcome screen leaves it
        Intent intent = detailIntentFor("天气通");
        assertEquals("com.example.tianqi", intent.getStringExtra("packageName"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("天气通", ((TextView) detail.findViewById(R.id.text_detail_name)).getText().toString());
        assertEquals("大小：0.1MB", ((TextView) detail.findViewById(R.id.text_detail_size)).getText().toString());
        assertEquals("50", ((TextView) detail.findViewById(R.id.text_detail_score)).getText().toString());
        assertEquals("立即下载", detail.downloadButton.getText().toString());
        // experienceAdapter appears and loadingView hides once the detail data has arrived; only
        // then can the task rows be counted.
        waitUntil(() -> detail.experienceAdapter != null && detail.loadingView.getVisibility() == View.GONE);
        assertEquals(2, detail.taskList.getAdapter().getCount());
        ExperienceInfo first = (ExperienceInfo) detail.taskList.getAdapter().getItem(0);
        // The first task row joins its remark and reward points, here 下载并安装 and 30.
        assertEquals("下载并安装 30", first.getExperienceRemark() + " " + first.getRewardPoints());
        assertTrue(detail.contentText.getText().toString().contains("精准的天气预报"));
        ImageView icon = (ImageView) detail.findViewById(R.id.icon);
        waitUntil(() -> { // Volley's ImageLoader hands a fetched image over 100 ms later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64;
        });

        // Even with "hint" set to "t", the first detail screen starts HintDialog. After its OK
        // button is pressed, a second DetailActivity for the same intent starts nothing.
        Intent hint = shadowOf(detail).getNextStartedActivity();
        assertEquals(HintDialog.class.getName(), hint.getComponent().getClassName());
        Robolectric.buildActivity(HintDialog.class, hint).setup().get().findViewById(R.id.hint_ok).performClick();
        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndRefreshRetries() {
        startServer();
        Intent intent = detailIntentFor("随手记账");
        // Only the next detail request fails, so the first load errors and the refresh retry
        // succeeds.
        StubServer.failNext("/marketapp/product/detail");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.errorLoadingView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.loadingView.getVisibility());
        // No experience adapter is created on failure, so its appearance after refresh marks a
        // successful retry, which shows one task for this app.
        assertNull(detail.experienceAdapter);
        detail.errorLoadingView.findViewById(R.id.refresh).performClick();
        waitUntil(() -> detail.experienceAdapter != null);
        assertEquals(View.GONE, detail.errorLoadingView.getVisibility());
        assertEquals(1, detail.taskList.getAdapter().getCount());
    }

    @Test
    public void aClosedDetailIsNoLongerTheAppsListener() {
        // This test never calls startServer; detailIntentFor calls StubServer.ensureStarted
        // itself.
        ActivityController<DetailActivity> screen = Robolectric.buildActivity(DetailActivity.class, detailIntentFor("天气通")).setup();
        AppTask app = screen.get().appInfo;
        assertTrue(app.listeners.contains(screen.get()));
        // Taking the controller through pause, stop and destroy must remove the activity from
        // app.listeners; the test does not pin down which step removes it.
        screen.pause().stop().destroy();
        assertFalse(app.listeners.contains(screen.get()));
    }
}
