/*
 * Lists referral reward tiers, each showing the referral count, an HTML line with the count and
 * score in orange, a tier image and a claim button. A row's look depends first on the item's
 * status, then on its rank, then on its position, and each later rule replaces the image set
 * before it. Button taps go to a RewardClickListener for that position, which may ask the shared
 * RewardRequester to claim the reward. On success the requester marks the item claimed and redraws
 * through notifyDataSetChanged.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.RefereeInfo;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends BaseAdapter {
    List items = new ArrayList();
    Context context;
    /**
     * There is one requester per adapter, so its busy flag allows one claim request at a time
     * across all rows.
     */
    RewardRequester rewardRequester = new RewardRequester(this);

    public RewardAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.reward_item, null);
            holder = new RewardViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }
        RefereeInfo item = (RefereeInfo) this.items.get(position);
        holder.numView.setText("" + item.getRefereeCount());
        holder.contentView.setText(Html.fromHtml("推荐<font color='#e7931a'>" + item.getRefereeCount() + "</font><font color='#909090'>个用户成为有效用户获得</font><font color='#e7931a'>" + item.getScore() + "</font><font color='#909090'>积分</font>"));
        // Status -1 locks the tier, 0 makes it claimable with the button selected, and 1 marks it
        // claimed. Any other value leaves the button text and image from the recycled row's
        // earlier bind.
        int status = item.getStatus();
        if (status == -1) {
            holder.imageView.setBackgroundResource(R.drawable.reward_three);
            holder.button.setText("未解锁");
            holder.button.setSelected(false);
        } else if (status == 0) {
            holder.imageView.setBackgroundResource(R.drawable.reward_one);
            holder.button.setText("领取");
            holder.button.setSelected(true);
        } else if (status == 1) {
            holder.imageView.setBackgroundResource(R.drawable.reward_one);
            holder.button.setText("已领取");
            holder.button.setSelected(false);
        }
        // Rank 1 replaces the status image, and row 0 then replaces both; for example, row 0 with
        // status 0 shows reward_top with a selected claim button.
        if (item.getRank() == 1) {
            holder.imageView.setBackgroundResource(R.drawable.reward_two);
        }
        if (position == 0) {
            holder.imageView.setBackgroundResource(R.drawable.reward_top);
        }
        // The listener stores only the position and reads the item when tapped, so it sees any
        // status change made since this bind.
        holder.button.setOnClickListener(new RewardClickListener(this, position));
        return convertView;
    }
}
