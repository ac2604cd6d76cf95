/*
 * Robolectric tests of what AppTask.start does with the stub server's product files. A complete
 * file already on disk finishes the task without a new fetch. A failing fetch or too little space
 * pauses the task with the matching toast. Without external storage, the download goes under the
 * app's files directory. Each test first takes a product from the signed product list, sets the
 * storage state and free space, then starts the task and waits for its state.
 */
package com.fendatix.duoanmarket.model2;

import static com.fendatix.duoanmarket.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.fendatix.duoanmarket.TestSupport;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.parser.AppTaskListParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** A product from the list downloads through the download manager (com.c.a.DownloadManager) as the download button starts it: its error codes. */
@RunWith(RobolectricTestRunner.class)
public class AppTaskDownloadTest {
    Application app;

    @Before
    public void start() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Each test starts with external storage mounted; the last test overrides this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The first product of the list, parsed as MustListLoader does. */
    AppTask firstProduct() throws Exception {
        // pageSize 1 makes the list hold only the first product. The parser returns it in a list
        // that is the payload of a ValueHolder in the result's tag.
        TestSupport.Answer a = TestSupport.post("http://api.market.example:8000/app/product/list",
                TestSupport.signed("currentPage", 1, "pageSize", 1, "type", ""), new AppTaskListParser());
        return ((List<AppTask>) ((ValueHolder) a.result.tag).payload).get(0);
    }

    /** Where the download of the product's file goes: appDir + the file name of the URL. */
    static File apk(AppTask task) {
        // The directory is built from external storage, so this path is only the download's path
        // while the card is mounted.
        return new File(Environment.getExternalStorageDirectory().getPath() + "/应用市场/APP/",
                task.getPackageName() + "_" + task.getVersion() + ".apk");
    }

    @Test
    public void aCompleteFileOnDiskFinishesWithoutBeingFetchedAgain() throws Exception {
        // The arguments are the path, block count, free blocks and available blocks; 50000
        // available blocks leave room for the file.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AppTask task = firstProduct();
        File file = apk(task);
        file.getParentFile().mkdirs();
        // The length is the product size times 1024.
        byte[] saved = new byte[task.getProductSize() * 1024]; // not the server's bytes: a second fetch would change them
        Files.write(file.toPath(), saved);
        task.start(app);
        waitUntil(() -> task.getState().equals("finish"));
        // The bytes are unchanged after the finish, so the file was not fetched and written again.
        assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void tooLittleSpaceOrAMissingFilePausesWithTheAppsMessage() throws Exception {
        AppTask task = firstProduct();
        // Points the task at another file on the stub server. With space to spare, the pause comes
        // with the network message.
        task.setUrl("http://www.market.example:8000/upload/products/" + task.getPackageName() + "_space.apk");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        task.start(app);
        waitUntil(() -> task.getState().equals("pause"));
        assertEquals("网络异常，请检查后再试", TestSupport.toast());

        // Zero free and zero available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
        AppTask other = firstProduct();
        // Deleting the file means the task cannot finish from a file already on disk.
        apk(other).delete();
        other.start(app);
        waitUntil(() -> other.getState().equals("pause"));
        assertEquals("内存不足，请清理后再试", TestSupport.toast());
    }

    @Test
    public void withoutAnSdCardTheDownloadGoesToTheAppsOwnStorage() throws Exception {
        // The card is removed before AppState.initialize, which then picks the app's own storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AppState.initialize(app); // the start sets the directory first
        assertTrue(AppConfig.appDir, AppConfig.appDir.startsWith(app.getFilesDir().getPath() + "/"));
        AppTask task = firstProduct();
        task.start(app);
        waitUntil(() -> task.getState().equals("finish"));
        // The downloaded file lies under the app's files directory.
        assertTrue(task.getFilePath(), task.getFilePath().startsWith(app.getFilesDir().getPath() + "/"));
        assertTrue(new File(task.getFilePath()).isFile());
    }
}
