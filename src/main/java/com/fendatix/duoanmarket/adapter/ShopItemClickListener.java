/*
 * Starts ShopDetailActivity for the clicked shop row with the same id and url extras as
 * ShopButtonClickListener, so tapping the row or its button opens the same screen.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.money.ShopDetailActivity;
import com.fendatix.duoanmarket.model2.ShopListItem;

class ShopItemClickListener implements View.OnClickListener {
    final StreetAdapter owner;
    final ShopListItem item;

    ShopItemClickListener(StreetAdapter owner, ShopListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.context, ShopDetailActivity.class);
        i.putExtra("id", item.getShopId());
        i.putExtra("url", item.getImgUrl());
        owner.context.startActivity(i);
    }
}
