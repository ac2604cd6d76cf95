/*
 * Handles the download button on the detail screen, starting a download only when a SIM identity
 * (AppState.imsi) is known.
 */
package com.fendatix.duoanmarket.Activity;

import android.view.View;

import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.ToastHelper;

class DownloadClickListener implements View.OnClickListener {
    final DetailActivity activity;
    DownloadClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When imsi is empty, it is read once more from the phone before deciding, so a card
        // inserted after startup is picked up.
        if (AppState.imsi.equals("")) {
            AppState.readPhoneIdentity(activity);
        }
        if (AppState.imsi.equals("")) {
            ToastHelper.showToast(activity, "请插卡进行下载");
        } else {
            // Hands the screen's app info and button to the activity, which does the download
            // work.
            activity.onDownloadClick(activity.appInfo, activity.downloadButton);
        }
    }
}
