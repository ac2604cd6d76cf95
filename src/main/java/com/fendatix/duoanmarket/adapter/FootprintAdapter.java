/*
 * Lists score logs in one of two modes and shows a FooterView in place of any null element, so the
 * host can append a null to put the footer at the end. For a non-null item, getView inflates or
 * recycles a row, fills it from the ScoreLog and formats the time through ActivityUtil. The
 * Context must be an Activity, because the footer width comes from its screen.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;
import com.fendatix.duoanmarket.model2.ScoreLog;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹列表的Adapter。mode 0：软件足迹，显示应用名、类型、积分和时间；
 * mode 1：朋友评分，显示好友账号、类型、积分和时间。
 * 分页加载时列表末尾的null占位项显示为footer。
 */
public class FootprintAdapter extends BaseAdapter {
    private List items = new ArrayList();
    private Context context;
    /**
     * 0 shows the product name; any other value shows the friend id.
     */
    private int mode;
    public FooterView footer; // 每个列表最下面的view

    public FootprintAdapter(Context context, List items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        initFooter();
    }

    private void initFooter() {
        footer = new FooterView(context);
        // The cast throws ClassCastException for a Context that is not an Activity.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ScreenUtil.getScreenWidth((Activity) context),
                AbsListView.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);
    }

    /**
     * 返回列表最下面的footerView
     */
    public FooterView getFooter() {
        return footer;
    }

    /**
     * 设置footView的状态
     */
    public void setFooterStatus(int status) {
        if (footer != null) {
            footer.setStatus(status);
        }
    }

    @Override
    public int getCount() {
        // This counts the null footer placeholder too, so the footer occupies a list position.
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
        ScoreLog item = (ScoreLog) items.get(position);
        // A null element stands for the footer: ten logs plus a trailing null give eleven
        // positions, and the last one shows the footer.
        if (item == null) {
            return footer;
        }
        FootprintHolder holder;
        // The footer has no holder tag, so when the list offers it for reuse, a fresh row is
        // inflated instead of reading a tag.
        if (convertView == null || convertView == footer) {
            holder = new FootprintHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.footprint_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.footprint_item_name);
            holder.type = (TextView) convertView.findViewById(R.id.footprint_item_type);
            holder.score = (TextView) convertView.findViewById(R.id.footprint_item_score);
            holder.time = (TextView) convertView.findViewById(R.id.footprint_item_time);
            convertView.setTag(holder);
        } else {
            holder = (FootprintHolder) convertView.getTag();
        }
        if (mode == 0) {
            holder.name.setText(item.getProductName());
        } else {
            holder.name.setText(item.getFriendId());
        }
        holder.type.setText(item.getTypeName());
        // Concatenating with an empty string turns the score into text, whatever its type.
        holder.score.setText(item.getScore() + "");
        holder.time.setText(ActivityUtil.formatDateShort(item.getScoreTime()));
        return convertView;
    }

    static class FootprintHolder {
        TextView name;
        TextView type;
        TextView score;
        TextView time;
    }
}
