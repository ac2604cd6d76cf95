/*
 * Shows ProductBrief entries as task rows with an icon, title, score and a button, and reuses rows
 * through a TaskViewHolder stored in each row's tag. Each bind cancels the holder's earlier icon
 * request before it asks the shared queue for the new image. The button goes through
 * TaskLoginClickListener to the task detail screen, and the whole row gets a TaskItemClickListener
 * for the same brief. A footer created with the adapter forwards clicks through
 * TaskFooterClickListener to footerClickListener when its status allows.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;
import com.fendatix.duoanmarket.model2.ProductBrief;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {

	/**
	 * The constructor assigns the caller's list here; getCount, getItem and getView read it
	 * directly.
	 */
	private List items = new ArrayList();
	Context context;
	private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
	private ImageLoader imageLoader;
	public FooterView footer; // 每个列表最下面的view
	View.OnClickListener footerClickListener; // footerView的单击事件

	public TaskAdapter(Context context, List apps) {
		this.context = context;
		this.items = apps;
		requestQueue = ImageLoadHelper.getRequestQueue(context);
		// Each adapter wraps the shared queue in its own ImageLoader with a fresh BitmapCache.
		this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		initFooter();
	}

	private void initFooter() {
		footer = new FooterView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ScreenUtil.getScreenWidth((Activity) context),
				AbsListView.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		footer.setOnClickListener(new TaskFooterClickListener(this));
	}

	/**
	 * 返回列表最下面的footerView
	 */
	public FooterView getFooter() {
		return footer;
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
		TaskViewHolder vh;
		// New rows are inflated and their four widgets cached in the holder; recycled rows take
		// the holder from their tag.
		if (convertView == null) {
			vh = new TaskViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.product_task_item, null);
			vh.icon = (ImageView) convertView
					.findViewById(R.id.task_list_iamge);
			vh.title = (TextView) convertView
					.findViewById(R.id.task_list_title);
			vh.score = (TextView) convertView
					.findViewById(R.id.task_list_score);
			vh.button = (Button) convertView.findViewById(R.id.task_list_btn);
			convertView.setTag(vh);
		} else {
			vh = (TaskViewHolder) convertView.getTag();
		}

		ProductBrief productBrief = (ProductBrief) items.get(position);
		ImageListener listener = ImageLoader.getImageListener(vh.icon,
				R.drawable.defualt_rank, R.drawable.defualt_rank);
		if (vh.imageRequest != null) { // a recycled row drops the request for its earlier item's image
			vh.imageRequest.cancelRequest();
		}
		// Keeps the container so the next bind of this row can cancel it.
		vh.imageRequest = imageLoader.get(productBrief.getImgUrl(), listener);

		String score = "";
		String title = "";
		if (productBrief != null) {
			// Concatenation turns the score into text before it is displayed.
			score = productBrief.getScore() + "";
			title = productBrief.getName();
			vh.score.setText(score);
			vh.title.setText(title);
		}

		// Both listeners are built fresh on every bind, so they carry the brief shown now, not the
		// one the recycled row showed before.
		vh.button
				.setOnClickListener(new TaskLoginClickListener(this, productBrief));
		convertView
				.setOnClickListener(new TaskItemClickListener(this, productBrief));

		return convertView;

	}

}
