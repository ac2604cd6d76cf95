/*
 * Checks that at start the market activity downloads a newer build that the stub server
 * advertises. It then expects the build to be offered for installation through an ACTION_VIEW
 * intent.
 */
package com.fendatix.duoanmarket.Activity;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import com.fendatix.duoanmarket.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    @Test
    public void aNewerVersionOnTheServerIsDownloadedAtStartAndOffered() throws Exception {
        startServer();
        StubServer.setAppVersionCode(2); // the manifest's versionCode is 1
        try {
            // Registers StatFs figures for the external storage directory, so a free-space lookup
            // there sees 50000 free and 50000 available blocks.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
            DAMarketActivity activity = startMarket(null);
            File apk = new File(AppConfig.appDir + "duoanmarket_1.apk");
            // The download counts as complete once the file reaches 64 * 1024 = 65536 bytes.
            waitUntil(() -> apk.length() == 64 * 1024);
            Intent[] install = new Intent[1];
            waitUntil(() -> (install[0] = nextStarted(activity, Intent.ACTION_VIEW)) != null);
            assertEquals(apk.getPath(), install[0].getData().getPath());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        } finally {
            // The version code is set through a static StubServer call, so it is put back to 1 in
            // finally even when an assertion fails, leaving later tests unaffected.
            StubServer.setAppVersionCode(1);
        }
    }
}
