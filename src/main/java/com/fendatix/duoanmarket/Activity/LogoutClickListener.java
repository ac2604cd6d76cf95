/*
 * Logs the user out when the dialog's confirm button is chosen. It clears the in-memory user,
 * saves a blank account under "account" in shared preferences, and leaves the screen.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.DialogInterface;

import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final IndividualCenterActivity activity;

    LogoutClickListener(IndividualCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other code that checks AppState.currentUser for null, as ExchangeCallback does, treats
        // the user as logged out from here on.
        AppState.currentUser = null;
        UserInfo userinfo = new UserInfo();
        // 用空帐号覆盖已保存的登录帐号
        if (userinfo != null) {
            SharedPrefsHelper.putString(activity.context, "account", userinfo.toJson().toString());
        }
        // Leaves the personal center once the account data is cleared.
        activity.onBackPressed();
    }
}
