package com.fendatix.duoanmarket.View;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows or hides the second password of the register page; the button is selected while it shows.
 */
class PwdTwoToggleListener implements View.OnClickListener {
    final MeView owner;

    PwdTwoToggleListener(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            owner.registPasswordTwoInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            owner.registPasswordTwoInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        owner.registPasswordTwoInput.setSelection(owner.registPasswordTwoInput.getText().length());
    }
}
