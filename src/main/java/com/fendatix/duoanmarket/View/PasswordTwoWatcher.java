package com.fendatix.duoanmarket.View;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The register button works once every field of the register page is filled in.
 */
class PasswordTwoWatcher implements TextWatcher {
    final MeView owner;

    PasswordTwoWatcher(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PasswordWatcher.updateRegistButton(owner);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
