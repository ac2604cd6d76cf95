/*
 * Looks up the icon, time and amount views of one audit row once, when the row is inflated, so
 * AuditAdapter can refill them each time the row is reused.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

class AuditViewHolder {
    final AuditAdapter owner;

    public AuditViewHolder(AuditAdapter owner, View convertView) {
        this.owner = owner;
        this.icon = (ImageView) convertView.findViewById(R.id.audit_item_icon);
        this.time = (TextView) convertView.findViewById(R.id.audit_item_time);

        this.money = (TextView) convertView.findViewById(R.id.audit_item_money);
    }

    private ImageView icon;
    TextView time;
    TextView money;
}
