/*
 * Keeps the checkout's money field, discount box and payable amount in step with each edit of the
 * amount field; only onTextChanged does any work.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.text.Editable;
import android.text.TextWatcher;

class ShopClearTextWatcher implements TextWatcher {

	final ShopClearActivity activity;

	ShopClearTextWatcher(ShopClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.money = activity.moneyEdit.getText().toString();
		if (activity.money.contains(".")) {
			// Appending 0 keeps a trailing point parseable, so 12. becomes 12.0, while 12.5
			// becomes 12.50, the same value.
			activity.money += "0";

		}
		// Empty input, or input with a doubled point, clears the payable amount instead of being
		// parsed.
		if ("".equals(activity.money) || activity.money.contains("..")) {
			activity.payMoneyText.setText("");
		} else {
			if(Double.valueOf(activity.money) >= activity.cutConfig.getAllPrice()){
				activity.checkBox.setChecked(true);
				activity.payMoneyText
				.setText(activity.formatMoney(Double.valueOf(activity.money) - activity.cutConfig.getSubPrice())
						+ "元");
			}else{
				activity.checkBox.setChecked(false);
				activity.payMoneyText
				.setText(Double.valueOf(activity.money) + "元");
			}
			
		}
	}

}
