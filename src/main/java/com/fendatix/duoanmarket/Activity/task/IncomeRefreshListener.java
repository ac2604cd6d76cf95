package com.fendatix.duoanmarket.Activity.task;

import android.view.View;

/**
 * The query button: loads the rows between the two dates, the income per day for num "0" and the
 * number of referred friends per day otherwise.
 */
class IncomeRefreshListener implements View.OnClickListener {

    final IncomeActivity activity;

    IncomeRefreshListener(final IncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pageNumber = 1;
        if (activity.num.equals("0")) {
            activity.scoreHistoryLoader.loadList(activity);
        } else {
            activity.refereeHistoryLoader.loadList(activity);
        }
    }
}
