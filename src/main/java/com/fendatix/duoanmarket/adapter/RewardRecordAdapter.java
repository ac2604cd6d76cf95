/*
 * Lists daily records from a list of DailyScoreInfo, and the mode string given at construction
 * decides which pair of fields each row shows. Mode "0" shows the score time and score; any other
 * mode shows the referral date and count. Rows are reused through RewardRecordHolder tags.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.DailyScoreInfo;

import java.util.ArrayList;
import java.util.List;

public class RewardRecordAdapter extends BaseAdapter {
	private Context context;
	private List items = new ArrayList();
	private String mode;
	public RewardRecordAdapter(Context context,List list,String mode){
		this.context = context;
		this.items = list;
		this.mode = mode;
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
		RewardRecordHolder holder;
		if(convertView==null){
			holder = new RewardRecordHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.reward_itrm,null);
			holder.titleView = (TextView) convertView.findViewById(R.id.id_reason);
			holder.countView = (TextView) convertView.findViewById(R.id.id_active_count);
			convertView.setTag(holder);
		}else{
			holder = (RewardRecordHolder) convertView.getTag();
		}
		DailyScoreInfo item = (DailyScoreInfo) items.get(position);
		// mode must not be null, because equals is called on it; mode "1", for example, shows
		// getRefereeDate and getCount.
		if(mode.equals("0")){
			holder.titleView.setText(item.getScoreTime());
			// The number is joined to text before setText, so an int is never taken as a resource
			// id.
			holder.countView.setText(""+item.getScore());
		}else{
			holder.titleView.setText(item.getRefereeDate());
			holder.countView.setText(""+item.getCount());
		}
		return convertView;
	}
}
