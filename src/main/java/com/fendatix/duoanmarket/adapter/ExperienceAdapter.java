/*
 * Lists the experience tasks of an app detail page, one ExperienceInfo per row showing its remark
 * and reward points. getView inflates a row once and keeps its two text views in an
 * ExperienceHolder tag, so recycled rows are only refilled.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.ExperienceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情页的体验任务列表：每行显示任务说明和奖励积分
 */
public class ExperienceAdapter extends BaseAdapter {
    private List items = new ArrayList();
    private Context context;

    public ExperienceAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExperienceHolder holder;
        // Every row has the same layout, so any recycled convertView already carries an
        // ExperienceHolder tag.
        if (convertView == null) {
            holder = new ExperienceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.experience_item, null);
            holder.remark = (TextView) convertView.findViewById(R.id.experience_item_remark);
            holder.points = (TextView) convertView.findViewById(R.id.experience_item_points);
            convertView.setTag(holder);
        } else {
            holder = (ExperienceHolder) convertView.getTag();
        }
        // Each element must be an ExperienceInfo, or the cast throws ClassCastException.
        ExperienceInfo item = (ExperienceInfo) items.get(position);
        holder.remark.setText(item.getExperienceRemark());
        holder.points.setText(item.getRewardPoints());
        return convertView;
    }

    static class ExperienceHolder {
        TextView remark;
        TextView points;
    }
}
