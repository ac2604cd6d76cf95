/*
 * Opens SnatchDetailActivity for one snatch entry, passing its id and its joined count.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.snatch.SnatchDetailActivity;
import com.fendatix.duoanmarket.model2.IndianaDetail;

class SnatchItemClickListener implements View.OnClickListener {
    final SnatchAdapter owner;
    final IndianaDetail item;

    SnatchItemClickListener(SnatchAdapter owner, IndianaDetail item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.context,
                SnatchDetailActivity.class);
        i.putExtra("id", item.getIndianaId());
        // The joined count is sent as a String, not an int, so the receiving screen must read it
        // as a string extra.
        i.putExtra("num",item.getRecordNum()+"");
        owner.context.startActivity(i);


    }
}
