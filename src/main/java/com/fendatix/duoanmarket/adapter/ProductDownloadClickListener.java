/*
 * Forwards a download-button click to the adapter's handleButtonClick, using the AppTask that
 * getView stored in the button's tag.
 */
package com.fendatix.duoanmarket.adapter;

import android.view.View;
import android.widget.Button;

import com.fendatix.duoanmarket.model2.AppTask;

class ProductDownloadClickListener implements View.OnClickListener {
	final ProductAdapter adapter;

	ProductDownloadClickListener(ProductAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {
		AppTask task = (AppTask) v.getTag();
		adapter.handleButtonClick(task, (Button) v);
	}
}
