/*
 * Opens CrownFundDetailActivity for the tapped row and passes that row's entry from activity.items
 * as a Serializable extra under the key "crowd".
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CrownFundItemClickListener implements AdapterView.OnItemClickListener {
    final CrownFundActivity activity;

    CrownFundItemClickListener(CrownFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CrownFundDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes activity.items directly, so items must line up with the adapter's rows.
        // The cast throws if the item is not Serializable.
        bundle.putSerializable("crowd", (Serializable) activity.items.get(position));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
