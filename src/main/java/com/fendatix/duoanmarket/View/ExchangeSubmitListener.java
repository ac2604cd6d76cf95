package com.fendatix.duoanmarket.View;

import android.view.View;

/**
 * The submit button of the exchange history page loads the history.
 */
class ExchangeSubmitListener implements View.OnClickListener {
    final MeView owner;

    ExchangeSubmitListener(MeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.exchangeHelper.submit(owner.context);
    }
}
