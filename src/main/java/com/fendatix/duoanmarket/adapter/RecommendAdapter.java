/*
 * Binds AppTask items to recommendation rows using the view-holder pattern. A new row is inflated
 * and its widgets stored in a RecommendViewHolder tag, while a recycled row reuses that holder.
 * Each bind cancels the icon request left on the holder and starts one for the new item. It also
 * sets a download button with one fixed label, and attaches listeners that open the detail screen
 * for the bound position. A FooterView built at construction forwards clicks to the listener given
 * to setFooterClickListener when its status allows.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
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
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	List items = new ArrayList();
	Context context;

	private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
	private ImageLoader imageLoader;
	private int iconSize = 0;

	private LayoutInflater inflater;

	public FooterView footer; // 每个列表最下面的view
	View.OnClickListener footerClickListener; // footerView的单击事件

	/**
	 * Maps each list position to the download button most recently bound there; cacheButton fills
	 * it.
	 */
	private SparseArray buttonCache = new SparseArray();

	public RecommendAdapter(Context context, List apps) {
		this.context = context;
		this.items = apps;
		requestQueue = ImageLoadHelper.getRequestQueue(context);
		this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// Screen width divided by 5.5, truncated to an int; for example, 1080 px gives 196.
		this.iconSize = (int) (ScreenUtil.getScreenWidth((Activity) context) / 5.5);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initFooter();
	}

	private void cacheButton(Button button, int position) {
		// Replaces the entry only when a different button is now bound at this position; the same
		// button leaves it as it is, and an empty slot is filled.
		Button cachedButton = (Button) buttonCache.get(position);
		if (cachedButton != null) {
			if (!cachedButton.equals(button)) {
				buttonCache.remove(position);
				buttonCache.put(position, button);
			}

		} else {
			buttonCache.put(position, button);
		}
	}

	private void initFooter() {
		footer = new FooterView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ScreenUtil.getScreenWidth((Activity) context),
				AbsListView.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		// Footer clicks go through RecommendFooterClickListener, which checks the footer status
		// first.
		footer.setOnClickListener(new RecommendFooterClickListener(this));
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
		RecommendViewHolder vh;
		// Only a brand-new row inflates the layout and looks up its widgets; recycled rows take
		// them from the holder in the tag.
		if (convertView == null) {
			vh = new RecommendViewHolder(this);
			convertView = inflater.inflate(R.layout.recommend_item, null);
			vh.titleView = (TextView) convertView
					.findViewById(R.id.id_soft_title);
			vh.ratingView = (TextView) convertView
					.findViewById(R.id.id_soft_rating);
			vh.sizeView = (TextView) convertView
					.findViewById(R.id.id_soft_size);
			vh.iconView = (ImageView) convertView
					.findViewById(R.id.id_icon_recommend);
			vh.downloadButton = (Button) convertView
					.findViewById(R.id.id_donwload);
			convertView.setTag(vh);
		} else {
			vh = (RecommendViewHolder) convertView.getTag();
		}
		// Every field below is rebound on each call, because a recycled row still shows its
		// previous item.
		AppTask task = (AppTask) items.get(position);
		vh.titleView.setText(task.getProductName());
		vh.ratingView.setText(task.getRewardPoints() + "");
		vh.sizeView.setText("大小:" + ActivityUtil.formatMegabytes(task.getProductSize()));
		ImageListener listener = ImageLoader.getImageListener(vh.iconView,
				R.drawable.defualt_rank, R.drawable.defualt_rank);
		if (vh.imageRequest != null) { // a recycled row drops the request for its earlier item's image
			vh.imageRequest.cancelRequest();
		}
		vh.imageRequest = imageLoader.get(task.getIconUrl(), listener);
		vh.downloadButton.setTag(task);
		// The listeners capture the position at bind time and read items at that index when
		// clicked.
		vh.downloadButton
				.setOnClickListener(new RecommendDownloadClickListener(this,
						position));
		cacheButton(vh.downloadButton, position);
		// Every row gets the same fixed label, whatever the task's state.
		vh.downloadButton.setText("下载");
		convertView.setOnClickListener(new RecommendItemClickListener(this,
				position));

		return convertView;
	}

}
