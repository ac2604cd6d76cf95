/*
 * Shows lottery records, one row per LotteryRecord, with the entry's name (or a label plus the
 * user id when the name is null), a count and a formatted time. Rows are recycled through an
 * AccountLogViewHolder kept in each view's tag. The constructor also builds a full-width
 * FooterView. Its clicks go through SnatchFooterClickListener, which forwards them to the listener
 * given to setFooterClickListener only for some footer statuses; setFooterStatus changes that
 * status.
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
import com.fendatix.duoanmarket.model2.LotteryRecord;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountLogAdapter extends BaseAdapter {
	private  List items = new ArrayList();
	private  Context context;
	public FooterView footer;
	/**
	 * SnatchFooterClickListener reads this on every footer click; while it is null, footer clicks
	 * do nothing.
	 */
	View.OnClickListener footerClickListener;
	private void initFooter() {
		footer = new FooterView(context);
		// Casts the context to Activity to read the screen width, so the adapter must be built
		// with an Activity context or this throws ClassCastException.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(param);
		footer.setOnClickListener(new SnatchFooterClickListener(this));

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

	public AccountLogAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		// The footer is made during construction, so getFooter returns it from then on.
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
		AccountLogViewHolder holder;
		if (convertView == null) {
			holder=new AccountLogViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.santch_foot_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.snatch_item_name);
			holder.num=(TextView) convertView.findViewById(R.id.snatch_item_num);
			holder.time=(TextView) convertView.findViewById(R.id.snatch_item_time);
			convertView.setTag(holder);
		} else {
			holder =(AccountLogViewHolder) convertView.getTag();
		}
		LotteryRecord record =(LotteryRecord)items.get(position);
		if(record.getIndianaName()!=null)holder.name.setText(record.getIndianaName());
		else{
			holder.name.setText("账号："+record.getUserId());}
		// The number is turned into text first, because TextView.setText(int) would read an int as
		// a string resource id.
		holder.num.setText(record.getNum()+"");
		holder.time.setText(formatTime(record.getIndTime()));

		return convertView;
	}

	private String formatTime(long time) {
		Date date = new Date(time);
		// A new formatter is made on each call, in the default time zone; the pattern puts two
		// spaces between the date and the time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		return sdf.format(date);
	}
}
