/*
 * Lists withdrawal records, one row per WithdrawRecord, showing its apply time and its amount
 * followed by a yuan suffix. Rows reuse an AuditViewHolder stored in the view's tag. A full-width
 * FooterView is built in the constructor. AuditFooterClickListener forwards its clicks to the
 * listener given to setFooterClickListener, but only while the footer's status is neither 0 nor 2.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;
import com.fendatix.duoanmarket.model2.WithdrawRecord;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuditAdapter extends BaseAdapter {
	private  List items = new ArrayList();
	private  Context context;
	public FooterView footer;
	View.OnClickListener footerClickListener;

	private void initFooter() {
		footer = new FooterView(context);
		// Needs an Activity context for the screen width; any other Context makes this cast throw
		// ClassCastException.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(param);
		footer.setOnClickListener(new AuditFooterClickListener(this));
	}

	public FooterView  getFooter(){
		return this.footer;

	}

	public void setFooterStatus(int status){
		if(null!=footer)footer.setStatus(status);
	}

	public void setFooterClickListener(View.OnClickListener listener){
		footerClickListener=listener;
	}

	public AuditAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		initFooter();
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
		AuditViewHolder holder;
		if (convertView == null) {
			// The view is inflated without a parent. The holder looks up its views once here and
			// is reused each time the view is recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.audit_item, null);
			holder = new AuditViewHolder(this,convertView);
			convertView.setTag(holder);
		} else {
			holder =(AuditViewHolder) convertView.getTag();
		}

		WithdrawRecord record=(WithdrawRecord)items.get(position);
		holder.time.setText(formatTime(record.getApplyTime()));
		holder.money.setText(record.getMoney()+"元");
		return convertView;
	}

	private String formatTime(long time) {

		Date date = new Date(time);
		// Two spaces separate the date from the time; a fresh formatter is made on each call, in
		// the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

		return sdf.format(date);
	}


}
