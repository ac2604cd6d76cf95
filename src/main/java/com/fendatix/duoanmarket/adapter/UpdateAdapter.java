/*
 * Lists AppTask entries, each with a title, reward points, a version, an icon and an action button
 * whose label follows the task's state. Each bind records in packageByHolder which package a
 * holder now shows, and registers the adapter as a listener of the task. When a task reports
 * progress through onProductReady, findHolder finds the holder showing that package, and only its
 * button label is refreshed, without rebuilding the list. Button clicks go through
 * UpdateButtonClickListener to performAction, which starts, pauses, finishes or prepares the task
 * according to its state.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.ProductCallback;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateAdapter extends BaseAdapter implements ProductCallback {
	private List items = new ArrayList();
	private Context context;
	private int itemWidth = 0;

	/**
	 * Maps each holder to the package name it currently shows. Because a recycled holder's entry
	 * is overwritten on rebind, the map holds at most one entry per holder.
	 */
	private Map packageByHolder = new HashMap();

	private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
	private ImageLoader imageLoader;

	public UpdateAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		requestQueue = ImageLoadHelper.getRequestQueue(context);
		this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// The icon side in pixels is a sixth of the screen width (for example 1080 / 6 = 180), and
		// icons are made square. The cast requires an Activity context.
		itemWidth = ScreenUtil.getScreenWidth((Activity) context) / 6;

	}

	/**
	 * Sets a label for each known state. For "start" it shows the progress stage with a percent
	 * sign, so stage 40 gives "40%". A state that matches none of the branches leaves the text as
	 * it was.
	 */
	private void updateButton(AppTask task, Button button) {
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
	 * Scans every entry for the first holder whose package equals the given name. It returns null
	 * for a null or empty name, an empty map, or no match, so callers must check for null.
	 */
	public UpdateViewHolder findHolder(String packageName) {

		if (TextUtils.isEmpty(packageName) || packageByHolder.size() == 0)
			return null;
		Iterator iter = packageByHolder.keySet().iterator();
		while (iter.hasNext()) {
			UpdateViewHolder key = (UpdateViewHolder) iter.next();
			String val = (String) packageByHolder.get(key);
			if (val.equals(packageName))
				return key;
		}
		return null;

	}

	@Override
	public void onProductReady(AppTask task) {
		// update progress
		UpdateViewHolder holder = this.findHolder(task.getPackageName());
		// Null means no row currently shows this package, for example because it was scrolled away
		// and its holder rebound, so there is nothing to update.
		if (holder != null)
			updateButton(task, holder.button);

	}

	/**
	 * nomal, pause, wait and update start the task and show the preparing label at once, before
	 * any progress callback arrives. start pauses the task, finish calls finish, and installed
	 * calls prepareDownload.
	 */
	public void performAction(AppTask task, Button button) {
		if (task.getState() == "nomal" || task.getState() == "pause" || task.getState() == "wait" || task.getState() == "update") {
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
		UpdateViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.update_item, null);
			holder = new UpdateViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.id_soft_title);
			holder.rating = (TextView) convertView.findViewById(R.id.id_soft_rating);
			holder.size = (TextView) convertView.findViewById(R.id.id_soft_size);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_soft_icon);
			holder.icon.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
			holder.button = (Button) convertView.findViewById(R.id.update);

			convertView.setTag(holder);
		} else {
			holder = (UpdateViewHolder) convertView.getTag();
		}

		AppTask task = (AppTask) items.get(position);
		holder.title.setText(task.getProductName());
		holder.rating.setText("积分:" + task.getRewardPoints());
		holder.size.setText("版本:" + task.getVersion());

		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.icon, R.drawable.defualt_rank,
				R.drawable.defualt_rank);
		if (holder.imageRequest != null) { // a recycled row drops the request for its earlier item's image
			holder.imageRequest.cancelRequest();
		}
		holder.imageRequest = this.imageLoader.get(task.getIconUrl(), listener);
		// The task travels on the button's tag, so the shared click listener can read the item
		// this row shows now.
		holder.button.setTag(task);
		holder.button.setOnClickListener(new UpdateButtonClickListener(this));
		// This entry is what lets a later onProductReady find this row by the task's package name.
		packageByHolder.put(holder, task.getPackageName());
		updateButton(task, holder.button);
		// Registers for the task's progress, so that onProductReady can update this row's button.
		task.addListener(this);

		return convertView;
	}

}
