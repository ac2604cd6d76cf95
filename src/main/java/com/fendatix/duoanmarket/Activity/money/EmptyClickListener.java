/*
 * A click listener whose onClick does nothing, so attaching it makes a view clickable with no
 * effect.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final BugStreetActivity activity;

    EmptyClickListener(final BugStreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }

}
