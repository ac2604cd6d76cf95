/*
 * Lists red packet records, with each row showing an account id, a score and a formatted time, and
 * reuses inflated rows through RecordViewHolder. It builds a full-width footer whose taps reach
 * clickListener only for statuses other than 0 and 2. No setter for that listener or for the
 * footer status is shown here, so other code reaches them through the package-visible field and
 * the public footerView.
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
import com.fendatix.duoanmarket.model2.RedPacketRecord;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
	private Context context;
	private List items = new ArrayList();
	public FooterView footerView;
	View.OnClickListener clickListener;
	public RecordAdapter(Context context,List list){
		this.context = context;
		this.items = list;
		initFooter();
	}
	/**
	 * Turns epoch milliseconds into a date and time in the default time zone, with two spaces
	 * between date and time. For example, 0 in a UTC zone gives 1970-01-01  00:00:00. A new
	 * formatter is made on every call.
	 */
	private  String formatTime(long time) {  
	    java.util.Date date = new java.util.Date(time);  
	    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(  
	            "yyyy-MM-dd  HH:mm:ss"); // 24小时制  
	    return sdf.format(date);  
	}
	private void initFooter(){
		footerView = new FooterView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ScreenUtil.getScreenWidth((Activity)context),AbsListView.LayoutParams.WRAP_CONTENT
				);
		footerView.setLayoutParams(params);
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A tap is forwarded only when a listener is set and the status is neither 0 nor
				// 2.
				if(clickListener != null
						&& footerView.getStatus()!= 0
						&& footerView.getStatus() != 2){
					clickListener.onClick(view);
				}
			}
		});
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
		RecordViewHolder holder;
		if(convertView == null){
			holder = new RecordViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.red_item,null);
			holder.nameView = (TextView) convertView.findViewById(R.id.red_item_name);
			holder.scoreView = (TextView) convertView.findViewById(R.id.red_item_score);
			holder.timeView = (TextView) convertView.findViewById(R.id.red_item_time);
			convertView.setTag(holder);
		}else{
			holder = (RecordViewHolder) convertView.getTag();
		}
		RedPacketRecord item = (RedPacketRecord) items.get(position);
		// The score is joined to text before setText, so a numeric score is never read as a
		// resource id.
		holder.nameView.setText("账号："+item.getUserId());
		holder.scoreView.setText(item.getScore()+"");
		holder.timeView.setText(formatTime(item.getTime()));
		
		return convertView;
	}
}
