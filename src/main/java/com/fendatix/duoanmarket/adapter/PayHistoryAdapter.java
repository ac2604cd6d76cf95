/*
 * List adapter for payment records: each row shows a ShopOrder's shop name, pay time and amount
 * with a 元 suffix. It owns a full-width FooterView with a settable status and click listener, and
 * PayFooterClickListener decides when a footer click reaches that listener. Rows are recycled
 * through a PayHistoryHolder kept in the row's tag.
 */
package com.fendatix.duoanmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;
import com.fendatix.duoanmarket.model2.ShopOrder;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayHistoryAdapter extends BaseAdapter {

	private List items = new ArrayList();
	public FooterView footer;
	private Context context;
	/**
	 * Set through setOnFooterClickListener and read by PayFooterClickListener.
	 */
	View.OnClickListener clickListener;

	public PayHistoryAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
        initFooter();
	}
    private void initFooter()
    {
        footer = new FooterView( context );
        // Width of the whole screen; the context has to be an Activity for this cast.
        AbsListView.LayoutParams params  = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth((Activity)context), AbsListView.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams( params );
        footer.setOnClickListener(new PayFooterClickListener(this));
    }
    //返回footer
    public FooterView getFooter()
    {
        return footer;
    }
    //设置footer的状态
    public void setFooterStatus( int status )
    {
        // The footer is made in the constructor; the check covers it being cleared through the
        // public field.
        if( footer != null )
            footer.setStatus(status);
    }

    //设置footer的点击事件
    public void setOnFooterClickListener( View.OnClickListener listener)
    {
        clickListener = listener;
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

		PayHistoryHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_history, null);
			// The holder finds its child views in its constructor, so the lookups happen once per
			// inflated row.
			holder = new PayHistoryHolder( this, convertView );
			convertView.setTag(holder);

		} else {
			holder = (PayHistoryHolder) convertView.getTag();
		}
		ShopOrder item = (ShopOrder) items.get(position);
		holder.title.setText(item.getShopName());
		holder.time.setText(formatDate(item.getPayTime()));
		// The amount is printed as is, followed by the currency character.
		holder.money.setText(item.getPayMoney()+"元");
		return convertView;
	}
	/**
	 * Reads date as milliseconds since the epoch and prints it in the device's default time zone,
	 * with two spaces between date and time; a new SimpleDateFormat is made on each call.
	 */
	private String formatDate( long date )
	{
		Date value = new Date( date );
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		return sdf.format( value );
	}

}
