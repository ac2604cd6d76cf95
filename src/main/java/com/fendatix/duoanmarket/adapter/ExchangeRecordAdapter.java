/*
 * Shows the exchange history as a list, one ConvertRecord per row. getView inflates a row once and
 * caches its four text views in an ExchangeRecordHolder tag. On every bind it fills in the name,
 * score, time and a processed or unprocessed label. Row ids are the positions.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.ConvertRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换历史的Adapter：每行显示兑换名称、积分、时间和处理状态
 */
public class ExchangeRecordAdapter extends BaseAdapter {
    private List items = new ArrayList();
    private Context context;

    public ExchangeRecordAdapter(Context context, List items) {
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
        ExchangeRecordHolder holder;
        if (convertView == null) {
            holder = new ExchangeRecordHolder();
            // Because the row is inflated without a parent, the layout_ attributes of the row root
            // are ignored and ListView supplies default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.exchange_record_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.exchange_record_name);
            holder.score = (TextView) convertView.findViewById(R.id.exchange_record_score);
            holder.time = (TextView) convertView.findViewById(R.id.exchange_record_time);
            holder.state = (TextView) convertView.findViewById(R.id.exchange_record_state);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeRecordHolder) convertView.getTag();
        }
        // Each element must be a ConvertRecord; any other type fails this cast.
        ConvertRecord item = (ConvertRecord) items.get(position);
        holder.name.setText(item.getConvertName());
        holder.score.setText(item.getConvertScore());
        holder.time.setText(item.getConvertTime());
        // dealFlag "1" 表示已处理，其他值表示未处理
        if ("1".equals(item.getDealFlag())) {
            holder.state.setText("已处理");
        } else {
            holder.state.setText("未处理");
        }
        return convertView;
    }

    /**
     * One is made per inflated row and stored as its view tag, so recycled rows skip findViewById.
     */
    static class ExchangeRecordHolder {
        TextView name;
        TextView score;
        TextView time;
        TextView state;
    }
}
