package com.fendatix.duoanmarket.View;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The code button works once the phone number has 11 digits; the register button once every
 * field of the register page is filled in.
 */
class PhoneWatcher implements TextWatcher {
    final MeView owner;

    PhoneWatcher(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean phoneReady = owner.phoneInput.getText().length() == 11;
        owner.codeButton.setSelected(phoneReady);
        owner.codeButton.setEnabled(phoneReady);
        PasswordWatcher.updateRegistButton(owner);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
