/*
 * Shows a grid of goods, each row giving a name, a score line with the score in blue, and a
 * picture loaded over the network. Tapping a row hands its item to a ProductClickListener. The
 * constructor keeps the caller's list itself, so later changes to that list show after
 * notifyDataSetChanged. It also builds the image loader on the request queue from ImageLoadHelper
 * and creates a full-width footer. The footer passes taps to the listener given to
 * setClickListener, but only for some footer statuses, which callers change through
 * setFooterStatus.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;
import com.fendatix.duoanmarket.model2.GoodInfo;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangeAdapter extends BaseAdapter {
	Context context;
	private List items = new ArrayList();
	private ImageLoader imageLoader;
	private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
	public FooterView footerView;
	View.OnClickListener clickListener;
	public ExchangeAdapter(Context context,List list){
		this.items=list;
		this.context = context;
		requestQueue = ImageLoadHelper.getRequestQueue(context);
	    imageLoader = new ImageLoader(requestQueue,new BitmapCache());
	    initFooter();
	}
	private void initFooter(){
		footerView = new FooterView(context);
		// The context must be an Activity, because the cast used to read the screen width fails
		// for any other Context.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ScreenUtil.getScreenWidth((Activity)context),AbsListView.LayoutParams.WRAP_CONTENT
				);
		footerView.setLayoutParams(params);
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A tap passes through only when a listener is set and the footer status is
				// neither 0 nor 2; for example, status 1 forwards the tap, while status 2 drops
				// it.
				if(clickListener != null
						&& footerView.getStatus()!= 0
						&& footerView.getStatus() != 2){
					clickListener.onClick(view);
				}
			}
		});
	}
	public FooterView getFooterView(){
		return footerView;
	}
	/**
	 * The status set here also decides whether later footer taps reach the click listener.
	 */
	public void setFooterStatus(int status){
		if(footerView!=null){
			footerView.setStatus(status);
		}
	}
	public void setClickListener(View.OnClickListener listener){
		this.clickListener = listener;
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
		// The row index doubles as the id, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExchangeViewHolder holder;
		// A newly inflated row stores its holder in the view tag, so a recycled row skips the
		// findViewById lookups.
		if(convertView == null){
			holder = new ExchangeViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exchang_item_grid, null);
			holder.image = (ImageView) convertView.findViewById(R.id.id_icon);
			holder.title = (TextView) convertView.findViewById(R.id.id_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.id_jifen);
			convertView.setTag(holder);
		}else{
			holder = (ExchangeViewHolder) convertView.getTag();
		}
		GoodInfo item = (GoodInfo) items.get(position);
		holder.title.setText(item.getName());
		// The localized label is followed by the score inside a font tag, so Html.fromHtml colours
		// only the number; a score of 500 shows the label and then 500 in blue.
		holder.subtitle.setText(Html.fromHtml(context.getString(R.string.good_score)+
				"<font color=\"#0ea0eb\">"+String.valueOf(item.getScore())+"</font>"
				));
		if (holder.imageRequest != null) { // a recycled row drops the request for its earlier item's image
			holder.imageRequest.cancelRequest();
		}
		// The returned container is kept in the holder so that the next reuse of this row can
		// cancel it, and the listener is tied to this holder's views.
		holder.imageRequest = imageLoader.get(item.getImgUrl(), new BitmapLoadListener(this,holder));
		// A new listener is made on every bind and captures the current item, so a recycled row
		// opens the item it now shows, not the first one it showed.
		convertView.setOnClickListener(new ProductClickListener(this,item));
		return convertView;
	}
}
