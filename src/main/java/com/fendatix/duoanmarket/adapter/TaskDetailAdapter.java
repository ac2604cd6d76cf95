/*
 * Lists plain text items as numbered rows: each row shows its 1-based position and the item, and
 * the first row's title can be highlighted. Rows reuse a TaskDetailViewHolder from the view's tag.
 * The constructor also builds a full-width FooterView. TaskDetailFooterClickListener forwards its
 * clicks to footerClickListener for any footer status other than 0 and 2.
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
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailAdapter extends BaseAdapter {
	private List items = new ArrayList();
	private Context context;
	public FooterView footer;
	View.OnClickListener footerClickListener;
	private Map valueMap = new HashMap();
	private String highlightFlag;

	private void initFooter() {
		footer = new FooterView(context);
		// Requires an Activity context; with any other Context this cast fails.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(param);
		footer.setOnClickListener(new TaskDetailFooterClickListener(this));
	}

	/**
	 * highlightFlag must not be null, since getView calls equals on it for every row.
	 */
	public TaskDetailAdapter(Context context, List items, String highlightFlag) {
		this.context = context;
		this.items = items;
		this.highlightFlag = highlightFlag;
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
		TaskDetailViewHolder holder;
		if (convertView == null) {
			holder = new TaskDetailViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.task_detail_item, null);
			holder.iconText = (TextView) convertView.findViewById(R.id.tv_soft_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_soft_title);
			convertView.setTag(holder);
		} else {
			holder = (TaskDetailViewHolder) convertView.getTag();
		}

		// When highlightFlag is "1", the first row's title is coloured red1; every other row, a
		// recycled one too, keeps the layout's colour (text_dark).
		if (highlightFlag.equals("1") && position == 0)
			holder.titleText.setTextColor(context.getResources().getColor(R.color.red1));
		else
			holder.titleText.setTextColor(context.getResources().getColor(R.color.text_dark));
		// The row number is 1-based: position 0 shows 1, and position 4 shows 5.
		holder.iconText.setText(String.valueOf(position + 1));
		// Each item must be a CharSequence, such as a String, or this cast throws.
		holder.titleText.setText((CharSequence) items.get(position));

		return convertView;
	}
}
