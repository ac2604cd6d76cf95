package com.fendatix.duoanmarket.View;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows or hides the first password of the register page; the button is selected while it shows.
 */
class PwdOneToggleListener implements View.OnClickListener {
    final MeView owner;

    PwdOneToggleListener(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            owner.registPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            owner.registPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        owner.registPasswordInput.setSelection(owner.registPasswordInput.getText().length());
    }
}
