/*
 * Backs the friends list, where each row shows a friend's name and three buttons. The buttons'
 * click listeners are rebuilt on every bind from the row's ActionItem. A FooterView built in the
 * constructor serves for paging, and its taps go to a GatedClickListener given this adapter. The
 * host supplies loadMoreListener and friendListener through their setters. The Context must be an
 * Activity, because the footer width is read from its screen.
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
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.FooterView;
import com.fendatix.duoanmarket.model2.ActionItem;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表的Adapter：每行显示好友账号和三个按钮（积分详情、赠送积分、删除），列表底部是分页的footer
 */
public class FriendsAdapter extends BaseAdapter {
    private List items = new ArrayList();
    Context context;
    public FooterView footer; // 每个列表最下面的view
    StringCallback friendListener; // 删除按钮把好友账号交给它
    View.OnClickListener loadMoreListener; // footerView的单击事件

    public FriendsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        initFooter();
    }

    private void initFooter() {
        footer = new FooterView(context);
        // The cast throws ClassCastException for a Context that is not an Activity.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ScreenUtil.getScreenWidth((Activity) context),
                AbsListView.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);
        // The gate receives the adapter itself, not one of its listeners.
        footer.setOnClickListener(new GatedClickListener(this));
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

    public void setFriendListener(StringCallback listener) {
        friendListener = listener;
    }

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
        // Positions serve as ids, so removing a friend shifts the ids of every row after it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        if (convertView == null) {
            // The holder keeps a back reference to this adapter.
            holder = new FriendViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.friend_item_name);
            holder.detailButton = (Button) convertView.findViewById(R.id.friend_item_detail);
            holder.sendButton = (Button) convertView.findViewById(R.id.friend_item_send);
            holder.deleteButton = (Button) convertView.findViewById(R.id.friend_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        // Elements must be ActionItem; each bind passes the current item and this adapter to all
        // three button listeners.
        ActionItem item = (ActionItem) items.get(position);
        holder.title.setText(item.getName());
        // 新的监听器每次绑定都会替换，复用的行总是作用于当前的好友
        holder.detailButton.setOnClickListener(new JifenDetailClickListener(this, item));
        holder.sendButton.setOnClickListener(new JifenDetailShortcutListener(this, item));
        holder.deleteButton.setOnClickListener(new ActionClickListener(this, item));
        return convertView;
    }
}
