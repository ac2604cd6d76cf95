/*
 * Starts ShopDetailActivity for one shop, passing its id under "id" and its image URL under "url";
 * StreetAdapter attaches it to the button in each row.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Intent;
import android.view.View;

import com.fendatix.duoanmarket.Activity.money.ShopDetailActivity;
import com.fendatix.duoanmarket.model2.ShopListItem;

class ShopButtonClickListener implements View.OnClickListener {
    final StreetAdapter owner;
    final ShopListItem item;

    ShopButtonClickListener(StreetAdapter owner, ShopListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Starts from the adapter's context, the one the list was built with.
        Intent i = new Intent(owner.context, ShopDetailActivity.class);

        i.putExtra("id", item.getShopId());

        i.putExtra("url", item.getImgUrl());
        owner.context.startActivity(i);

    }
}
