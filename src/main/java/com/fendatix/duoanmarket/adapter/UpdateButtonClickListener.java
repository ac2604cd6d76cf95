/*
 * Reads the AppTask that UpdateAdapter put in the clicked button's tag at bind time, and hands it,
 * with that button, to performAction.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.Button;

import com.fendatix.duoanmarket.model2.AppTask;

class UpdateButtonClickListener implements View.OnClickListener {
    final UpdateAdapter owner;

    UpdateButtonClickListener(UpdateAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppTask task = (AppTask) v.getTag();
        owner.performAction(task, (Button) v);
    }
}
