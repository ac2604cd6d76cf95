/*
 * Click handler that hands the value of the ActionItem captured at creation to the adapter's
 * friendListener; if that listener is null the click does nothing.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;

import com.fendatix.duoanmarket.model2.ActionItem;

class ActionClickListener implements View.OnClickListener
{
    ActionClickListener(FriendsAdapter friendsAdapter, ActionItem item)
    {
        adapter = friendsAdapter;
        this.item = item;
    }

    final FriendsAdapter adapter;
    final ActionItem item;
    @Override
    public void onClick(View v)
    {
        if(adapter.friendListener != null)
        {
            adapter.friendListener.onResult( item.getValue() );
        }
    }
}
