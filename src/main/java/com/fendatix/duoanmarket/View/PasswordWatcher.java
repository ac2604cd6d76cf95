/*
 * Computes the register button's state from all four register inputs after each edit of the field
 * it watches. The static check is also called by PhoneWatcher and PasswordTwoWatcher.
 */
package com.fendatix.duoanmarket.View;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The register button works once every field of the register page is filled in.
 */
class PasswordWatcher implements TextWatcher {
    final MeView owner;

    PasswordWatcher(MeView owner) {
        this.owner = owner;
    }

    static void updateRegistButton(MeView owner) {
        // The phone needs exactly 11 characters and each other field at least one. The two
        // passwords are not compared here.
        boolean ready = owner.phoneInput.getText().length() == 11
                && owner.codeInput.getText().length() > 0
                && owner.registPasswordInput.getText().length() > 0
                && owner.registPasswordTwoInput.getText().length() > 0;
        // Selected and enabled are set together, so the button's look always matches whether it
        // works.
        owner.registButton.setSelected(ready);
        owner.registButton.setEnabled(ready);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateRegistButton(owner);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
