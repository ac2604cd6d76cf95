/*
 * Closes the exchange screen's floating banner whenever the watched view gains focus; losing focus
 * does nothing.
 */
package com.fendatix.duoanmarket;

import android.view.View;

class IntegralFocusListener implements View.OnFocusChangeListener {
	final IntegralActivity activity;

	IntegralFocusListener(IntegralActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.floatBannerAd.closeAds();
		}
	}

}
