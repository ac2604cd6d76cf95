/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package com.fendatix.duoanmarket.model2;

import android.view.View;

public interface ItemClickListener {
	public void onItemClick(View view, int position);
}
