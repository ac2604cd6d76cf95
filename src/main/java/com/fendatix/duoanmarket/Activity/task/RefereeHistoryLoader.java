package com.fendatix.duoanmarket.Activity.task;

/**
 * Loads the number of friends referred per day (refereeDate, count) between IncomeActivity's two
 * dates, the same way ScoreHistoryLoader loads the income.
 */
public class RefereeHistoryLoader extends ScoreHistoryLoader {

    public RefereeHistoryLoader(IncomeActivity activity) {
        super(activity, "http://api.appstore.example:8000/storeapp/serve/referee/refereeHistory");
    }
}
