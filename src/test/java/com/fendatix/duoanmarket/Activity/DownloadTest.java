/*
 * Drives the app detail screen's download button under Robolectric and checks what the user sees
 * and what the server records. The first test steps the main looper one task at a time so that a
 * percentage label can be caught mid-download. It then pauses and resumes the download, and waits
 * for the finished file, the install intent and the awarded points. The second test checks that an
 * app that has been taken down refuses to download and keeps its button label.
 */
package com.fendatix.duoanmarket.Activity;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.model.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** Runs the main looper one message at a time until the condition holds. */
    private static void stepUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // The cap of 500 rounds bounds the loop. When the looper is idle, the 20 ms sleep lets
        // background download work post new tasks, so at most about 10 seconds are spent sleeping
        // before the assertion below decides.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theDetailButtonDownloadsWithProgressPausesResumesAndOpensTheInstaller() throws Exception {
        String phone = newPhone();
        AppState.initialize(resetApp(phone));
        waitUntil(() -> AppState.currentUser != null && AppState.currentUser.getUserName() != null); // logged in and queried
        // Registers 100000 blocks with 50000 free and 50000 available for the external storage
        // root, so any free-space check the download makes sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // The score is read before the download so that the last check can demand exactly 60 more
        // points, not just any rise.
        int before = score(phone);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, DetailActivityTest.detailIntentFor("快读小说"))
                .setup().get();
        detail.downloadButton.performClick();
        assertEquals("准备", detail.downloadButton.getText().toString());
        // Running one task at a time catches the button while it shows a percentage such as "37%",
        // before later tasks carry it on to completion.
        stepUntil(() -> detail.downloadButton.getText().toString().matches("\\d+%"));

        detail.downloadButton.performClick(); // pause
        assertEquals("暂停", detail.downloadButton.getText().toString());
        detail.downloadButton.performClick(); // resume
        waitUntil(() -> detail.downloadButton.getText().toString().equals("安装"));

        File apk = new File(AppConfig.appDir + "com.example.xiaoshuo_1.5.apk");
        // The stored file must be exactly 72 × 1024 = 73728 bytes, under AppConfig.appDir, named
        // by package and version.
        assertEquals(72 * 1024, apk.length());
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // the finished download is reported for the signed-in user, and the server credits the app's points once
        waitUntil(() -> score(phone) == before + 60);
    }

    @Test
    public void anAppTakenDownIsNotDownloaded() throws Exception {
        resetApp(null);
        DetailActivity gone = Robolectric.buildActivity(DetailActivity.class, DetailActivityTest.detailIntentFor("出行地图"))
                .setup().get();
        // The click waits until the screen has set experienceAdapter, so it acts on the loaded
        // detail rather than the screen's first state.
        waitUntil(() -> gone.experienceAdapter != null);
        gone.downloadButton.performClick();
        assertEquals("该软件已下架，无法进行下载！", toast());
        // The button keeps its initial label, so no download was started.
        assertEquals("立即下载", gone.downloadButton.getText().toString());
    }
}
