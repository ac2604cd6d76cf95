/*
 * List adapter for installed apps: each row shows an AppTask's name and icon drawable and a remove
 * button that starts uninstalling that app. Rows are recycled through an InstalledAppHolder tag,
 * and each bind attaches a fresh RemoveClickListener for the row's current item.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppAdapter extends BaseAdapter 
{
	private List items = new ArrayList();
	
	/**
	 * Package-visible so RemoveClickListener can use it to start the uninstall.
	 */
	Context context;
	private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
	private ImageLoader imageLoader;
	/**
	 * The context must be an Activity, because the icon size is read from its screen width;
	 * another Context type throws ClassCastException.
	 */
	public InstalledAppAdapter(Context context, List items)
	{
		this.context  = context;
		this.items = items;
		requestQueue = ImageLoadHelper.getRequestQueue(context);
		imageLoader = new ImageLoader( requestQueue, new BitmapCache() );
        //限制过的应用图标尺寸
        iconSize = ScreenUtil.getScreenWidth( (Activity) context )/6;
    }

    /**
     * This initializer runs before the constructor body, so the value set there is the one kept;
     * for example a 1080-pixel-wide screen gives 180.
     */
    private int iconSize = 0;

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		InstalledAppHolder holder = null;
		if ( convertView == null )
		{
			convertView = LayoutInflater.from(context).inflate( R.layout.installed_item, null );
			holder  = new InstalledAppHolder( this );
			holder.title = (TextView) convertView.findViewById( R.id.id_soft_title );
			holder.icon = (ImageView) convertView.findViewById(R.id.id_soft_icon);
            // Square icon of the size worked out in the constructor; LinearLayout params assume
            // the icon's parent is a LinearLayout.
            holder.icon.setLayoutParams( new LinearLayout.LayoutParams( iconSize, iconSize  ) );
            holder.removeButton = (Button) convertView.findViewById( R.id.id_remove );
			convertView.setTag(holder);
		}else
		{
			holder = (InstalledAppHolder) convertView.getTag();
		}
		AppTask item = (AppTask) items.get(position);
		holder.title.setText( item.getProductName() );
		// The icon comes from the item's own drawable, not from the network.
		holder.icon.setImageDrawable(item.getIcon());
        // A new listener per bind keeps a recycled row's button tied to the item now shown, not
        // the one it showed before.
        holder.removeButton.setOnClickListener(new RemoveClickListener(this,item));
		return convertView;
	}

}
