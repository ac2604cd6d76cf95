/*
 * Runnable that asks the input method service to show the soft keyboard for JifenDetailActivity's
 * jifenInput field, with no extra flags.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final JifenDetailActivity activity;

    ShowKeyboardRunnable(JifenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.jifenInput, 0);
    }
}
