/*
 * List adapter for limited tasks: each row shows a remote image, name, score and remaining count,
 * with separate click listeners for the detail button and the whole row. It also owns a full-width
 * FooterView whose status and click listener callers set. Images load through Volley's ImageLoader
 * on the shared queue with a BitmapCache.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.fendatix.duoanmarket.model2.TaskSummary;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LimitTaskAdapter extends BaseAdapter {
	
	private List items = new ArrayList();
    /**
     * Created in the constructor, so it is non-null unless reassigned from outside.
     */
    public FooterView footer;
    /**
     * Set by setOnFooterClickListener; package-visible for the footer's click handler.
     */
    View.OnClickListener clickListener;
	Context context;
	private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
	private ImageLoader imageLoader;
	public LimitTaskAdapter(Context context, List items)
	{
		this.context  = context;
		this.items = items;
		requestQueue = ImageLoadHelper.getRequestQueue(context);
		imageLoader = new ImageLoader( requestQueue, new BitmapCache() );
        initFooter();
	}
    private void initFooter()
    {
        footer = new FooterView( context );
        // Full screen width, so the context must be an Activity; otherwise the cast throws
        // ClassCastException.
        AbsListView.LayoutParams params  = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth((Activity)context), AbsListView.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams( params );
        footer.setOnClickListener(new LimitTaskFooterClickListener(this));
    }
    public FooterView getFooter()
    {
        return footer;
    }
    public void setFooterStatus( int status )
    {
        // Covers a footer set to null from outside, since the field is public.
        if( footer != null )
            footer.setStatus(status);
    }
    public void setOnFooterClickListener( View.OnClickListener listener)
    {
        clickListener = listener;
    }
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
		LimitTaskHolder holder = null;
		if ( convertView == null )
		{
			holder = new LimitTaskHolder( this );
			convertView = LayoutInflater.from( context ).inflate( R.layout.limit_task_item, null );
			holder.image = (ImageView) convertView.findViewById( R.id.limit_list_iamge );
			holder.title = (TextView) convertView.findViewById(R.id.limit_list_title);
			holder.score = (TextView) convertView.findViewById(R.id.limit_list_score);
			holder.count = (TextView) convertView.findViewById(R.id.limit_list_num);
			holder.button = (ImageView) convertView.findViewById(R.id.limit_list_btn);
			convertView.setTag(holder);
		}else
		{
			holder = (LimitTaskHolder) convertView.getTag();
		}
		TaskSummary item = (TaskSummary) items.get(position);	
		// The same placeholder is shown while loading and on error.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.image, R.drawable.defualt_rank, R.drawable.defualt_rank);
		if (holder.imageRequest != null) { // a recycled row drops the request for its earlier item's image
			holder.imageRequest.cancelRequest();
		}
		// The returned container is kept so the next bind of this row can cancel it.
		holder.imageRequest = imageLoader.get(item.getImgUrl(), listener);
		holder.score.setText(item.getScore());
		holder.title.setText(item.getTaskName());
		// Appending an empty string makes the count text, so setText does not read a number as a
		// resource id.
		holder.count.setText( item.getLimitNum()+"" );
		// Listeners are rebuilt each bind so they carry the item now in this row.
		holder.button.setOnClickListener(new LimitDetailClickListener(this,item));
        convertView.setOnClickListener(new LimitTaskItemClickListener(this,item));
        return convertView;
	}

}
