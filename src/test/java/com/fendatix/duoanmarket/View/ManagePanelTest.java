/*
 * Installs an older version of one app in the shadow package manager, so the server's newer
 * version appears on the manage tab's update list. The test then downloads it from the row, checks
 * the apk and the install intent, and uninstalls it from the installed tab.
 */
package com.fendatix.duoanmarket.View;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.AppTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManagePanelTest {

    @Test
    public void manageTabListsUpdatesToDownloadAndInstalledAppsToUninstall() throws Exception {
        // Version 1.0 is installed before startMarket, so the app's check at start finds the
        // server's 2.1 newer and puts the package into AppState.updatableApps.
        PackageInfo old = new PackageInfo();
        old.packageName = "com.example.tianqi";
        old.versionName = "1.0";
        old.applicationInfo = new ApplicationInfo();
        old.applicationInfo.packageName = old.packageName;
        old.applicationInfo.nonLocalizedLabel = "天气通";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        DAMarketActivity activity = startMarket(null);
        waitUntil(() -> !AppState.updatableApps.isEmpty());
        // This registers 100000 blocks with 50000 free and available on external storage, so any
        // space query about the download target gets nonzero values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

        activity.findViewById(R.id.btn_home_manage).performClick();
        ManagePanel panel = activity.managePanel;
        ListView list = (ListView) panel.findViewById(R.id.manage_list);
        assertEquals("可更新(1)", ((TextView) panel.findViewById(R.id.manage_tab_update)).getText().toString());
        waitUntil(() -> list.getChildCount() == 1);
        android.view.View row = list.getChildAt(0); // the row the list shows: the one the download's progress goes to
        assertEquals("天气通", ((TextView) row.findViewById(R.id.id_soft_title)).getText().toString());
        assertEquals("版本:2.1", ((TextView) row.findViewById(R.id.id_soft_size)).getText().toString());
        Button update = (Button) row.findViewById(R.id.update);
        assertEquals("升级", update.getText().toString());
        update.performClick();
        // The button turns to 安装 only when the download has finished.
        waitUntil(() -> update.getText().toString().equals("安装"));
        File apk = new File(AppConfig.appDir + "com.example.tianqi_2.1.apk");
        // The whole file has to be written: 56 * 1024 = 57344 bytes at the name
        // package_version.apk.
        assertEquals(56 * 1024, apk.length());
        // The install request is an ACTION_VIEW whose data is the downloaded file's path;
        // nextStarted skips other screens such as notices.
        assertEquals(apk.getPath(), nextStarted(activity, Intent.ACTION_VIEW).getData().getPath());

        panel.findViewById(R.id.manage_tab_installed).performClick();
        // The installed list holds other packages too, so the test scans for this package's
        // position instead of assuming it.
        int position = 0;
        while (!((AppTask) list.getAdapter().getItem(position)).getPackageName().equals("com.example.tianqi")) position++;
        list.getAdapter().getView(position, null, list).findViewById(R.id.id_remove).performClick();
        Intent uninstall = nextStarted(activity, Intent.ACTION_DELETE);
        // Uninstalling uses an ACTION_DELETE intent with a package: URI.
        assertEquals("package:com.example.tianqi", uninstall.getDataString());
    }
}
