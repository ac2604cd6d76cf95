/*
 * Keeps a task row's number and title views, so TaskDetailAdapter finds them only once per
 * inflated row.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.TextView;

public class TaskDetailViewHolder {
    final TaskDetailAdapter owner;

    public TaskDetailViewHolder(TaskDetailAdapter owner) {
        this.owner = owner;
    }

    public TextView iconText;
    public TextView titleText;
}
