/*
 * Covers install rewards. ACService is started and a package-added broadcast is sent for an
 * installed product. ActionCounterHelper must then hold one pending record with action 2, a later
 * scan reports it, and the server credits the product's points once. A second test checks that an
 * ExperienceReporter still busy with one app leaves a second app pending. A third checks that
 * repeated requests reuse one Volley queue without adding threads. Scores are read straight from
 * the server.
 */
package com.fendatix.duoanmarket.Service;

import static com.fendatix.duoanmarket.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.fendatix.duoanmarket.TestSupport;
import com.fendatix.duoanmarket.db.ActionCounterHelper;
import com.fendatix.duoanmarket.model.ExperienceReporter;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.AppTaskListParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Install reward: a package-added broadcast reaches ACService, which records the package and reports it; the server credits it once. */
@RunWith(RobolectricTestRunner.class)
public class ACServiceTest {

    /**
     * Posts a signed userId to the query endpoint with no parser and reads score from the reply
     * body.
     */
    int score(UserInfo user) throws Exception {
        return TestSupport.post("http://api.example:8000/marketapp/user/query", TestSupport.signed("userId", user.getUserId()), null)
                .body().getInt("score");
    }

    @Test
    public void anInstalledProductIsRecordedReportedAndCreditedOnce() throws Exception {
        UserInfo user = TestSupport.login();
        Application app = RuntimeEnvironment.getApplication();
        // The product used is the first of the server's list. The parsed list sits in result.tag
        // as a ValueHolder whose payload is the list.
        AppTask product = ((List<AppTask>) ((ValueHolder) TestSupport.post("http://api.market.example:8000/app/product/list",
                TestSupport.signed("type", ""), new AppTaskListParser()).result.tag).payload).get(0);

        // The installer has put the product's package on the device.
        File apk = new File(app.getFilesDir(), "base.apk");
        // The small file gives the package's sourceDir an existing file to point at.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] {1, 2, 3});
        }
        PackageInfo installed = new PackageInfo();
        installed.packageName = product.getPackageName();
        installed.versionCode = 2;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = product.getPackageName();
        installed.applicationInfo.sourceDir = apk.getPath();
        // Registering the package with the shadow package manager lets lookups by its name succeed
        // when the broadcast is handled.
        shadowOf(app.getPackageManager()).installPackage(installed);

        Robolectric.buildService(ACService.class, new Intent(app, ACService.class)).create().startCommand(0, 1);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + product.getPackageName()));
        app.sendBroadcast(added);
        // Idling the main looper delivers the broadcast and runs its handling before the database
        // is queried.
        shadowOf(Looper.getMainLooper()).idle();
        ActionCounterHelper counter = new ActionCounterHelper(app);
        List<AppTask> pending = counter.queryPending();
        assertEquals(1, pending.size());
        assertEquals(product.getPackageName(), pending.get(0).getPackageName());
        // An install is recorded with action 2. The same value is used later for isReported and
        // the manual report.
        assertEquals(2, pending.get(0).getAction());

        // AppScanTask posts it two seconds later; once answered, the record is marked reported.
        waitUntil(() -> counter.queryPending().isEmpty());
        assertEquals(1, counter.isReported(product.getPackageName(), "2"));
        // The credit is the login-time score plus the product's reward points, added exactly once.
        assertEquals(user.getScore() + product.getRewardPoints(), score(user));

        // The same package again today is not recorded again, and a second report credits nothing.
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        // A new helper reads the same database and finds no pending row from the repeated
        // broadcast.
        assertTrue(new ActionCounterHelper(app).queryPending().isEmpty());
        ExperienceReporter again = new ExperienceReporter();
        AppTask task = new AppTask();
        task.setPackageName(product.getPackageName());
        task.setAction(2);
        again.report(app, task);
        // busy turns false when the report finishes, so the score check follows the server's
        // answer.
        waitUntil(() -> !again.busy);
        assertEquals(user.getScore() + product.getRewardPoints(), score(user));
    }

    @Test
    public void aReporterStillSendingOneAppMarksThatAppReported() throws Exception {
        TestSupport.login();
        Application app = RuntimeEnvironment.getApplication();
        ActionCounterHelper counter = new ActionCounterHelper(app);
        AppTask first = new AppTask(), second = new AppTask();
        first.setPackageName("com.example.first");
        second.setPackageName("com.example.second");
        // Both records are stored as pending with action 2 before any report starts.
        for (AppTask t : new AppTask[] {first, second}) {
            t.setAction(2);
            counter.insertRecord(t);
        }
        ExperienceReporter reporter = new ExperienceReporter();
        reporter.report(app, first);
        reporter.report(app, second); // the first is still being sent: this one waits for a later scan
        waitUntil(() -> !reporter.busy);
        assertEquals(1, counter.isReported("com.example.first", "2"));
        // Only the second app stays pending.
        assertEquals(1, counter.queryPending().size());
        assertEquals("com.example.second", ((AppTask) counter.queryPending().get(0)).getPackageName());
    }

    @Test
    public void requestsShareOneQueueWhoseThreadsDoNotGrow() throws Exception {
        UserInfo user = TestSupport.login();
        // The first request creates the queue and its threads, so threads are counted only
        // afterwards.
        score(user); // the first request makes the queue
        long threads = volleyThreads();
        for (int i = 0; i < 3; i++) score(user);
        assertEquals(threads, volleyThreads());
    }

    /**
     * Counts live threads whose class is in Volley's package, which includes the dispatcher
     * threads a RequestQueue starts.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }
}
