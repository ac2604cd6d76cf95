package com.fendatix.duoanmarket.model2;

import static com.fendatix.duoanmarket.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.fendatix.duoanmarket.TestSupport;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.parser.ActionRecordListParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** A product from the list downloads through the download manager (com.c.a.a_2) as the download button starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppTaskDownloadTest {
    Application app;

    @Before
    public void start() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The first product of the list, parsed as MustListLoader does. */
    AppTask firstProduct() throws Exception {
        TestSupport.Answer a = TestSupport.post("http://api.market.example:8000/app/product/list",
                TestSupport.signed("currentPage", 1, "pageSize", 1, "type", ""), new ActionRecordListParser());
        return ((List<AppTask>) ((ValueHolder) a.result.tag).payload).get(0);
    }

    /** Where the download of the product's file goes: appDir + the file name of the URL. */
    static File apk(AppTask task) {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/应用市场/APP/",
                task.getPackageName() + "_" + task.getVersion() + ".apk");
    }

    @Test
    public void downloadEndsFinishedWithTheFileOnDiskAndOpensTheInstaller() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AppTask task = firstProduct();
        apk(task).delete();
        task.start(app);
        waitUntil(() -> task.getState().equals("finish"));

        File file = new File(task.getFilePath());
        assertEquals(apk(task), file);
        assertEquals(task.getProductSize() * 1024L, file.length());
        assertEquals(100, task.getStage());
        assertTrue(AppState.localApks.contains(task));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Started again, the complete file is not fetched twice: the manager reports it finished (code 4).
        task.setState("nomal");
        task.start(app);
        waitUntil(() -> task.getState().equals("finish"));
        assertEquals(task.getProductSize() * 1024L, file.length());
    }

    @Test
    public void tooLittleSpaceOrAMissingFilePausesWithTheAppsMessage() throws Exception {
        AppTask task = firstProduct();
        task.setUrl("http://www.market.example:8000/upload/products/" + task.getPackageName() + "_space.apk");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        task.start(app);
        waitUntil(() -> task.getState().equals("pause"));
        assertEquals("网络异常，请检查后再试", TestSupport.toast());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
        AppTask other = firstProduct();
        apk(other).delete();
        other.start(app);
        waitUntil(() -> other.getState().equals("pause"));
        assertEquals("内存不足，请清理后再试", TestSupport.toast());
    }
}
