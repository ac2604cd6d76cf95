/*
 * Caches the name view and the detail, send and delete buttons of one FriendsAdapter row; getView
 * assigns and fills them.
 */
package com.fendatix.duoanmarket.adapter;

import android.widget.Button;
import android.widget.TextView;

class FriendViewHolder
{
    FriendViewHolder(FriendsAdapter friendsAdapter)
    {
        owner = friendsAdapter;
    }

    final FriendsAdapter owner;
    TextView title;
    Button detailButton;
    Button sendButton;
    Button deleteButton;
}
