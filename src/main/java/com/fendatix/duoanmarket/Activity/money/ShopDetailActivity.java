/*
 * Shows a shop's details and hands off to the checkout screen. initView builds the views and
 * starts a ShopDetailRequest for the shop id in the Intent. That request later calls bindShop and
 * fills shopName, cutConfig and typeText. The checkout button passes the id, name and discount
 * rule on to ShopClearActivity.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.DiscountInfo;
import com.fendatix.duoanmarket.model2.ShopInfo;
import com.fendatix.duoanmarket.util.BitmapCache;

public class ShopDetailActivity extends Activity implements View.OnClickListener {
	private TextView nameText;
	private TextView remarksText;
	private TextView phoneText;
	private TextView worktimeText;
	TextView typeText;
	private String shopId;
	/**
	 * Filled by ShopDetailRequest when the reply arrives; null until then.
	 */
	String shopName;
	private ImageView shopImage;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private ShopDetailRequest shopRequest = new ShopDetailRequest(this);
	/**
	 * Set by ShopDetailRequest only when the reply has a cutConfig; ShopClearActivity substitutes
	 * a fresh DiscountInfo when it arrives null.
	 */
	DiscountInfo cutConfig;
	private void initView() {
		findViewById(R.id.id_back).setOnClickListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.shop_detail_name);
		remarksText = (TextView) findViewById(R.id.shop_detail_remarks);
		phoneText = (TextView) findViewById(R.id.shop_detail_phone);
		worktimeText = (TextView) findViewById(R.id.shop_detail_worktime);
		shopImage = (ImageView) findViewById(R.id.shop_detail_image);
		typeText = (TextView) findViewById(R.id.shop_detail_type);
		shopId = getIntent().getStringExtra("id");
		// bindShop uses imageLoader, which is created just below, after this request is sent.
		shopRequest.requestShopDetail(this,shopId);
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue,
				new BitmapCache());
	}

	final void bindShop(ShopInfo shop) {
		nameText.setText(shop.getShopName());
		remarksText.setText(shop.getRemarks());
		phoneText.setText(shop.getPhone());
		worktimeText.setText(shop.getWorkTime());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(shopImage, R.drawable.ad_1,
				R.drawable.ad_1);
		// The image URL comes from the Intent, not from the detail reply; ad_1 shows while loading
		// and on failure.
		imageLoader.get(getIntent().getStringExtra("url"),
				listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back:
			onBackPressed();
			break;
		case R.id.btn_clear:
			Intent intent = new Intent(this,
					ShopClearActivity.class);
			intent.putExtra("id", shopId);
			// Whatever has arrived so far is sent; before the detail reply comes back, the id is
			// sent but the name and rule are null.
			intent.putExtra("shop", cutConfig);
			intent.putExtra("shopName", shopName);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley queue so pending image loads end with the screen.
		if (requestQueue != null) requestQueue.stop();
	}

}
