/*
 * Item click handler for the referrer list. It asks activity.rewardRequest to claim the reward for
 * the tapped row, but only when that row has a non-empty id and status 0.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.view.View;
import android.widget.AdapterView;

class ReferrerItemClickListener implements AdapterView.OnItemClickListener {
    final ReferrerTaskActivity activity;

    ReferrerItemClickListener(ReferrerTaskActivity referrerTaskActivity) {
        activity = referrerTaskActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 判断是否领取
        if (!activity.items.get(position).getId().equals("") && activity.items.get(position).getStatus() == 0) {
            // The activity is passed as the Context, along with the row's reward id and its
            // position.
            activity.rewardRequest.loadReferrerReward(activity, activity.items.get(position).getId(), position);
        }
    }

}
