/*
 * Checkout screen where the user types an amount to pay a shop. The shop id, name and discount
 * rule arrive in the Intent from ShopDetailActivity. On every edit, ShopClearTextWatcher
 * recomputes the money field and writes the payable amount into payMoneyText. The pay button opens
 * a dialog restating that amount, and its confirm button sends a ShopPayRequest, which reads
 * moneyEdit, payMoneyText and shopId from this activity.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.DiscountInfo;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.text.DecimalFormat;

public class ShopClearActivity extends Activity implements View.OnClickListener {
	TextView payMoneyText;
	String shopId;
	private TextView shopNameText;
	private TextView reductionText;
	CheckBox checkBox;
	/**
	 * Latest text of moneyEdit as adjusted by ShopClearTextWatcher; showPayDialog parses it, so it
	 * must hold a number before the dialog opens.
	 */
	String money;
	EditText moneyEdit;
	private TextView fullReductionText;
	/**
	 * Discount rule: when the amount reaches getAllPrice, getSubPrice is taken off.
	 */
	DiscountInfo cutConfig;

	String formatMoney(double money) {
		// The pattern #0.00 gives two decimals and at least one integer digit, so 95 becomes 95.00
		// and 0.5 becomes 0.50.
		DecimalFormat df = new DecimalFormat("#0.00");
		df.format(money);
		return df.format(money);
	}

	private void initView() {
		findViewById(R.id.id_back).setOnClickListener(this);
		findViewById(R.id.clear_btn_clear).setOnClickListener(this);
		Intent intent = getIntent();
		shopId = intent.getStringExtra("id");
		cutConfig = (DiscountInfo) intent.getSerializableExtra("shop");
		if (cutConfig == null) { // the shop's detail brought no discount, or had not answered yet
			cutConfig = new DiscountInfo();
		}
		shopNameText = (TextView) findViewById(R.id.into_tv_top);
		shopNameText.setText(intent.getStringExtra("shopName"));
		moneyEdit = (EditText) findViewById(R.id.clear_edit_score);
		fullReductionText = (TextView) findViewById(R.id.clear_text1);
		reductionText = (TextView) findViewById(R.id.clear_text2);
		checkBox = (CheckBox) findViewById(R.id.clear_box);
		checkBox.setChecked(false);
		// The box is display only; the watcher ticks it when the amount qualifies for the
		// discount.
		checkBox.setEnabled(false);
		payMoneyText = (TextView) findViewById(R.id.clear_text_paymoney);
		// Only cut type 1 is described here. Any other type shows no offer text, yet the watcher
		// and dialog still apply getAllPrice and getSubPrice.
		if (cutConfig.getCutType().equals("1")) {
			fullReductionText
					.setText("满" + cutConfig.getAllPrice() + "减" + cutConfig.getSubPrice());
			reductionText.setText("-" + cutConfig.getSubPrice() + "元");
		} else {
			fullReductionText.setText("暂无活动");
			reductionText.setText("");
		}
		moneyEdit.addTextChangedListener(new ShopClearTextWatcher(this));
	}

	public void showPayDialog(Context context) {
		final Dialog dialog = new Dialog(context);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_one, null);
		TextView messageText = (TextView) dialog_view
				.findViewById(R.id.text1);
		// Same threshold rule as the watcher: with a rule of 20 off at 100, an amount of 100 asks
		// to confirm 80.00. Below the threshold, the parsed value is shown as a plain double, such
		// as 50.0.
		if(Double.valueOf(money) >= cutConfig.getAllPrice()){
			messageText.setText("是否确定支付"
				+ formatMoney(Double.valueOf(money) - cutConfig.getSubPrice())
				+ "元消费金");
		}else{
			messageText.setText("是否确定支付"+Double.valueOf(money) +"元消费金");
		}
		Button payButton = (Button) dialog_view.findViewById(R.id.btn_back);
		Button cancelButton = (Button) dialog_view.findViewById(R.id.btn_intent);
		payButton.setOnClickListener(new PayConfirmClickListener(
				this,dialog));
		cancelButton.setOnClickListener(new DialogDismissClickListener(
				this,dialog));
		// 设置显示view
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialog_view);
		// 设置dialo在屏幕中的显示位置
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
		// Measured with no size limit, so the dialog window takes its content's natural width and
		// height.
		dialog_view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		dialogParams.height = dialog_view.getMeasuredHeight();
		dialogParams.width = dialog_view.getMeasuredWidth();
		dialogWindow.setAttributes(dialogParams);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back:
			onBackPressed();
			break;
		case R.id.clear_btn_clear:
			// Only an empty field is stopped here; any other text goes on to Double.valueOf in
			// showPayDialog.
			if(!"".equals(moneyEdit.getText().toString())){
				showPayDialog(this);
			}else{
				ToastHelper.showToast(this, "请输入消费金金额");
			}
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_shop_clear);
		initView();
	}

}
