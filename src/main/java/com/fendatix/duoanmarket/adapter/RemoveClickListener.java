/*
 * Remove-button handler for InstalledAppAdapter rows: on click it asks ActivityUtil to uninstall
 * the captured AppTask's package, using the adapter's context.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;

import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.util.ActivityUtil;

class RemoveClickListener implements View.OnClickListener
{
    RemoveClickListener(InstalledAppAdapter installedAppAdapter, AppTask appModel)
    {
        adapter = installedAppAdapter;
        item = appModel;
    }

    final InstalledAppAdapter adapter;
    final AppTask item;

    @Override
    public void onClick(View v)
    {
        ActivityUtil.uninstallApp(adapter.context,item.getPackageName());
    }
}
