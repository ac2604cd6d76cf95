/*
 * Forwards clicks on a TaskDetailAdapter's footer to its footerClickListener, when one is set and
 * the footer status is neither 0 nor 2.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;

class TaskDetailFooterClickListener implements View.OnClickListener {
    final TaskDetailAdapter owner;

    TaskDetailFooterClickListener(TaskDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.footerClickListener&&owner.footer.getStatus()!= 0&&owner.footer.getStatus()!= 2)owner.footerClickListener.onClick(v);

    }
}
