/*
 * Binds a list of AppTask items to app rows that show an icon, name, reward points, size and a
 * download button whose label follows the task's state. Each bound row is recorded in
 * viewByPackage under the package name it shows. That record lets getView reuse the row for the
 * same package, and lets onProductReady, called back by tasks the adapter registered with, find
 * the row and relabel its button. Clicks go through three helper listeners: the button calls
 * handleButtonClick, the row opens the detail screen, and the footer forwards to the listener
 * given to setFooterClickListener. The item at the last position is drawn as the footer view
 * instead of an app row.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.ProductCallback;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductAdapter extends BaseAdapter implements ProductCallback {

	private LayoutInflater inflater;
	/**
	 * ProductItemClickListener reads this list by position. The constructor replaces it with the
	 * caller's list, so later changes the caller makes to that list show up here.
	 */
	List items = new ArrayList();
	Context context;
	private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
	private ImageLoader imageLoader;
	/**
	 * Icon edge length in pixels, a sixth of the screen width; for example, a 1080 px wide screen
	 * gives 180.
	 */
	private int iconSize = 0;

	public FooterView footer; // 每个列表最下面的view
	View.OnClickListener footerClickListener; // footerView的单击事件

	/**
	 * These row widgets are adapter fields, not per-row holders, so after each bind they point at
	 * whichever row getView bound last.
	 */
	private TextView titleView;
	private TextView ratingView;
	private TextView sizeView;
	private ImageView iconView;
	private Button downloadButton;
	/**
	 * Maps each row view produced by getView to the package name of the task it shows; this class
	 * only adds entries and never removes them.
	 */
	private Map viewByPackage = new HashMap();

	public ProductAdapter(Context context, List apps) {
		this.context = context;
		this.items = apps;
		requestQueue = ImageLoadHelper.getRequestQueue(context);
		// Each adapter wraps the shared queue in its own ImageLoader with a fresh BitmapCache.
		this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// The context must be an Activity, because the screen width is read through a cast to one.
		this.iconSize = ScreenUtil.getScreenWidth((Activity) context) / 6;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initFooter();
	}

	private void initFooter() {
		footer = new FooterView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ScreenUtil.getScreenWidth((Activity) context),
				AbsListView.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		// Footer clicks pass through ProductFooterClickListener, which checks the footer status
		// before it calls footerClickListener.
		footer.setOnClickListener(new ProductFooterClickListener(this));
	}

	private void setButtonText(AppTask task, Button button) {
		// Maps each task state string to a button label; a state outside these seven leaves the
		// label unchanged. In the start state the label is the stage followed by a percent sign,
		// so stage 42 shows "42%".
		if (task.getState() == "nomal") {
			button.setText("下载");
		} else if (task.getState() == "start") {
			button.setText(task.getStage() + "%");
		} else if (task.getState() == "wait") {
			button.setText("等待");
		} else if (task.getState() == "pause") {
			button.setText("暂停");
		} else if (task.getState() == "finish") {
			button.setText("安装");
		} else if (task.getState() == "update") {
			button.setText("升级");
		} else if (task.getState() == "installed") {
			button.setText("打开");
		}
	}

	/**
	 * Returns the first recorded row view whose package equals packageName. Returns null for an empty name,
	 * an empty map, or no match.
	 */
	public View findViewByPackage(String packageName) {
		View view = null;
		if (TextUtils.isEmpty(packageName)) {
			return view;
		}
		if (viewByPackage.size() == 0) {
			return view;
		}
		// Scans every recorded row in turn; if several rows map to the same package, the one
		// returned depends on HashMap iteration order.
		Iterator i = viewByPackage.keySet().iterator();
		while (i.hasNext()) {
			View v = (View) i.next();
			String viewPackage = (String) viewByPackage.get(v);
			if (viewPackage.equals(packageName)) {
				view = v;
				break;
			} else {
				view = null;
			}
		}
		return view;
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
		View view;
		// The last position is always drawn as the footer, so a list of n items shows n-1 app
		// rows; convertView is not used.
		if (position == items.size() - 1) {
			view = footer;
		} else {
			AppTask task = (AppTask) items.get(position);
			// Reuses the row already recorded for this package if there is one, otherwise inflates
			// a new one. The lookup scans the map twice when it succeeds.
			if (findViewByPackage(task.getPackageName()) != null) {
				view = findViewByPackage(task.getPackageName());
			} else {
				view = inflater.inflate(R.layout.product_item, null);
			}
			titleView = (TextView) view.findViewById(R.id.id_soft_title);
			ratingView = (TextView) view.findViewById(R.id.id_soft_rating);
			sizeView = (TextView) view.findViewById(R.id.id_soft_size);
			iconView = (ImageView) view.findViewById(R.id.id_soft_icon);
			// Forces a square icon whose edge is iconSize.
			iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize,
					iconSize));
			downloadButton = (Button) view.findViewById(R.id.download);

			titleView.setText(task.getProductName());
			ratingView.setText(task.getRewardPoints() + "");
			sizeView.setText("大小:" + ActivityUtil.formatMegabytes(task.getProductSize()));
			ImageListener listener = ImageLoader.getImageListener(iconView,
					R.drawable.defualt_rank, R.drawable.defualt_rank);
			imageLoader.get(task.getIconUrl(), listener);
			// Stores the task in the button's tag so ProductDownloadClickListener can read it back
			// on a click.
			downloadButton.setTag(task);
			downloadButton.setOnClickListener(new ProductDownloadClickListener(
					this));
			// Records the row under its package so later getView calls and onProductReady can find
			// it.
			viewByPackage.put(view, task.getPackageName());
			setButtonText(task, downloadButton);
			// Subscribes this adapter to the task's callbacks; every bind calls addListener again
			// on the same task.
			task.addListener(this);
			// ProductItemClickListener parses this position tag to find the item.
			view.setTag(position);
			view.setOnClickListener(new ProductItemClickListener(this));
		}
		return view;
	}

	@Override
	public void onProductReady(AppTask task) {
		View item = findViewByPackage(task.getPackageName());
		Button button = (Button) item.findViewById(R.id.download);
		setButtonText(task, button);
	}

	public void handleButtonClick(AppTask task, Button button) {
		// The nomal, pause, wait and update states start the task and show an interim label at
		// once. The start state pauses the task, finish calls finish, and installed calls
		// prepareDownload.
		if (task.getState() == "nomal" || task.getState() == "pause"
				|| task.getState() == "wait" || task.getState() == "update") {
			task.start(context);
			button.setText("准备");
		} else if (task.getState() == "start") {
			task.pause(context);
		} else if (task.getState() == "finish") {
			task.finish(context);
		} else if (task.getState() == "installed") {
			task.prepareDownload(context);
		}
	}

}
