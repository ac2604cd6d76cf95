/*
 * Holds the three text views of one account-log row, so getView looks them up only once per
 * inflated view.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.TextView;

public class AccountLogViewHolder {
    final AccountLogAdapter owner;

    public AccountLogViewHolder(AccountLogAdapter owner) {
        this.owner = owner;
    }

    TextView name;
    TextView num;
    TextView time;
}
