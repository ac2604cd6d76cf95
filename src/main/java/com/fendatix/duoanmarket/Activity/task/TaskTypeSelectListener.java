/*
 * Click handler for a category. It enables only the tapped entry in activity.horizontalItems,
 * scrolls and refreshes the horizontal list, then reloads tasks for that entry's key.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.view.View;

import com.fendatix.duoanmarket.model2.ItemClickListener;

class TaskTypeSelectListener implements ItemClickListener {
    final RelayTaskActivity activity;

    TaskTypeSelectListener(RelayTaskActivity relayTaskActivity) {
        activity = relayTaskActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Every entry is disabled first, so exactly one stays enabled after the next line.
        for (int i = 0; i < activity.horizontalItems.size(); i++) {
            activity.horizontalItems.get(i).setEnabled(false);
        }
        activity.horizontalItems.get(position).setEnabled(true);
        // Scrolls to three past the tap, e.g. tapping 2 targets position 5, so that the following
        // categories come into view.
        activity.horizontalList.scrollToPosition(position + 3);
        activity.horizontalAdapter.notifyDataSetChanged();
        activity.taskListRequest.loadTaskList(activity, activity.horizontalItems.get(position).getKey());
    }

}
