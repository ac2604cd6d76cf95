/*
 * Logs out on the dialog's confirm button by clearing the in-memory user, saving an empty account
 * and then redrawing the owner's user info.
 */
package com.fendatix.duoanmarket.View;

import android.content.DialogInterface;

import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MeView owner;

    LogoutConfirmListener(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppState.currentUser = null;
        // 用空帐号覆盖已保存的登录帐号
        SharedPrefsHelper.putString(owner.context, "account", new UserInfo().toJson().toString());
        // This runs after both clears, so the refresh sees no user.
        owner.refreshUserInfo();
    }
}
