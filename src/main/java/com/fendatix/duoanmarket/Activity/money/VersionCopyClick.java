/*
 * Saves the activity's version code under the "version1" preference key, then closes the dialog.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Dialog;
import android.view.View;

import com.fendatix.duoanmarket.util.SharedPrefsHelper;

class VersionCopyClick implements View.OnClickListener {

    final BugStreetActivity activity;
    final Dialog dialog;

    VersionCopyClick(final BugStreetActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Concatenating with an empty string stores the number as text, e.g. 12 becomes "12".
        SharedPrefsHelper.putString(activity, "version1", "" + activity.versionCode);
        dialog.dismiss();
    }
}
