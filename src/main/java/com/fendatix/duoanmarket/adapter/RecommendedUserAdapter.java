/*
 * Lists ScoreLog records as rows showing the user id, the score and a two-way reward flag, and
 * reuses rows through the view-holder pattern. A footer built at construction forwards clicks,
 * through RecommendedFooterClickListener, to the listener given to setFooterClickListener when its
 * status allows. The list passed to the constructor is used directly, so getCount and getView
 * follow the caller's changes to it.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;
import com.fendatix.duoanmarket.model2.ScoreLog;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendedUserAdapter extends BaseAdapter {

	private List items = new ArrayList();

	public FooterView footer; // 每个列表最下面的view
	private Context context;
	View.OnClickListener footerClickListener; // footerView的单击事件

	public RecommendedUserAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		initFooter();
	}

	private void initFooter() {
		footer = new FooterView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ScreenUtil.getScreenWidth((Activity) context),
				AbsListView.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		footer.setOnClickListener(new RecommendedFooterClickListener(this));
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

	/**
	 * 设置footerView的单击事件
	 */
	public void setFooterClickListener(View.OnClickListener listener) {
		footerClickListener = listener;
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
		RecommendedUserViewHolder vh;
		// Only new rows are inflated. Their background is set to white once, and their three text
		// views are cached in the holder stored as the row's tag.
		if (convertView == null) {
			vh = new RecommendedUserViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.recommended_item, null);
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			vh.nameView = (TextView) convertView.findViewById(R.id.id_user);
			vh.scoreCountView = (TextView) convertView
					.findViewById(R.id.id_score_count);
			vh.rewardView = (TextView) convertView.findViewById(R.id.id_reward);
			convertView.setTag(vh);
		} else {
			vh = (RecommendedUserViewHolder) convertView.getTag();
		}

		ScoreLog scoreLog = (ScoreLog) items.get(position);

		// A null entry sets no text, so a recycled row keeps showing its previous record.
		if (scoreLog != null) {
			vh.nameView.setText(scoreLog.getUserId());
			// Concatenation turns the score into a String before it is displayed.
			vh.scoreCountView.setText(scoreLog.getScore() + "");
			// Status 1 shows the yes label; any other value, including 0, shows the no label.
			if (scoreLog.getStatus() == 1) {
				vh.rewardView.setText("是");
			} else {
				vh.rewardView.setText("否");
			}
		}

		return convertView;
	}

}
