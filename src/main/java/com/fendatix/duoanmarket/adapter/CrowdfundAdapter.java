/*
 * Backs the crowdfund list. getView inflates or recycles a row, fills in the name, score and
 * target from a ShopItem, and loads its picture through Volley. A separate FooterView, built once
 * in the constructor and reached through getFooter and setFooterStatus, forwards taps to a
 * load-more listener; it is not counted among the getCount rows. The Context must be an Activity,
 * because the footer width is taken from its screen.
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
import com.fendatix.duoanmarket.model2.ShopItem;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹列表的Adapter：每行显示图片、名称、积分和目标积分，列表底部是分页的footer。
 * 行的单击由宿主的OnItemClickListener处理。
 */
public class CrowdfundAdapter extends BaseAdapter {
    private List items = new ArrayList();
    private Context context;
    private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
    private ImageLoader imageLoader;
    public FooterView footer; // 每个列表最下面的view
    View.OnClickListener loadMoreListener; // footerView的单击事件

    public CrowdfundAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        requestQueue = ImageLoadHelper.getRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        initFooter();
    }

    private void initFooter() {
        footer = new FooterView(context);
        // The cast throws ClassCastException if the adapter was built with a Context that is not
        // an Activity.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ScreenUtil.getScreenWidth((Activity) context),
                AbsListView.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);
        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap passes through only when a listener is set and the status is neither 0 nor
                // 2; statuses 1 and 3, for example, trigger a load.
                if (loadMoreListener != null
                        && footer.getStatus() != 0
                        && footer.getStatus() != 2) {
                    loadMoreListener.onClick(view);
                }
            }
        });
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
     * Until this is called, footer taps are ignored.
     */
    public void setLoadMoreListener(View.OnClickListener listener) {
        loadMoreListener = listener;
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
        // Row ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CrowdfundHolder holder;
        if (convertView == null) {
            holder = new CrowdfundHolder();
            // Because the row is inflated without a parent, the layout_ attributes of the row root
            // are ignored and ListView supplies default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.crowdfund_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.crowdfund_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.crowdfund_item_name);
            holder.score = (TextView) convertView.findViewById(R.id.crowdfund_item_score);
            holder.target = (TextView) convertView.findViewById(R.id.crowdfund_item_target);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the CrowdfundHolder tag that the branch above set when it was
            // inflated.
            holder = (CrowdfundHolder) convertView.getTag();
        }
        ShopItem item = (ShopItem) items.get(position);
        holder.name.setText(item.getItemName());
        holder.score.setText("积分：" + item.getScore());
        holder.target.setText("目标：" + item.getItemScore());
        // 图片路径直接接在端口后面，和众筹详情页一样
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.icon,
                R.drawable.ad_1, R.drawable.ad_1);
        if (holder.imageRequest != null) { // a recycled row drops the request for its earlier item's image
            holder.imageRequest.cancelRequest();
        }
        // The path from getImgUrl is appended right after the fixed host and port, so a path such
        // as "/img/a.png" must bring its own leading slash.
        holder.imageRequest = imageLoader.get("http://market.example:8000" + item.getImgUrl(), listener);
        return convertView;
    }

    static class CrowdfundHolder {
        ImageView icon;
        ImageLoader.ImageContainer imageRequest; // the icon asked for the row's item
        TextView name;
        TextView score;
        TextView target;
    }
}
