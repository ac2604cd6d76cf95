/*
 * Shows one crowdfunding item's details. initViews reads the ShopItem passed as the "crowd" extra
 * and starts a CrownFundDetailCallback request. bindData then fills the remark, the current,
 * target and own scores and the remaining days from detail, and loads the icon with Volley. The
 * join button opens MyDialog with the item id, and onDestroy stops the request queue.
 */
package com.fendatix.duoanmarket.Activity;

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
import com.fendatix.duoanmarket.View.MyDialog;
import com.fendatix.duoanmarket.model2.ScoreDetail;
import com.fendatix.duoanmarket.model2.ShopItem;
import com.fendatix.duoanmarket.util.BitmapCache;

public class CrownFundDetailActivity extends Activity implements View.OnClickListener {
    private ImageView iconView;
    private TextView finishView;
    private TextView targetView;
    private TextView scoreView;
    private TextView timeView;
    private TextView remarksView;
    
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
    
	ShopItem data;
	ScoreDetail detail;
    
    private void initViews() {
    	findViewById(R.id.id_back).setOnClickListener(this);
    	findViewById(R.id.btn_back).setOnClickListener(this);
    	findViewById(R.id.btn_join).setOnClickListener(this);
    	this.iconView = ((ImageView)findViewById(R.id.zc_detail_icon));
    	this.finishView = ((TextView)findViewById(R.id.zc_detail_finish));
    	this.targetView = ((TextView)findViewById(R.id.zc_detail_target));
    	this.scoreView = ((TextView)findViewById(R.id.zc_detail_score));
    	this.timeView = ((TextView)findViewById(R.id.zc_detail_time));
    	this.remarksView = ((TextView)findViewById(R.id.zc_detail_remarks));
    	// The join button reads its item id from this object, which comes only from the "crowd"
    	// extra.
    	data = (ShopItem)this.getIntent().getSerializableExtra("crowd");
    	CrownFundDetailCallback fetcher = new CrownFundDetailCallback(this);
    	// No text is filled here; that is left to bindData.
    	fetcher.requestCrownFundDetail(this);
    }
    
    /**
     * Call this only after detail is set, because every field is read from it. Each call creates a
     * new request queue and image loader; onDestroy stops the queue.
     */
    final void bindData() {
    	this.remarksView.setText(detail.getRemark());
    	// The concatenation makes setText receive a string; an int passed alone would select the
    	// setText overload that takes a resource id.
    	this.finishView.setText("" + detail.getCurrentScore());
    	this.targetView.setText(detail.getItemScore() + "");
    	this.scoreView.setText(detail.getScore() + "");
    	// The remaining days get the 天 (day) suffix.
    	this.timeView.setText(detail.getDiffDate() + "天");
    	this.requestQueue = Volley.newRequestQueue(this);
    	this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    	// ad_1 is shown both while the image loads and when the load fails.
    	ImageLoader.ImageListener listener = ImageLoader.getImageListener(this.iconView, R.drawable.ad_1, R.drawable.ad_1);
    	// The image path from detail is appended to a fixed server address.
    	String url = "http://market.example:8000" + detail.getImgUrl();
    	this.imageLoader.get(url, listener);
    }
    
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.id_back:
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_join:
			Intent intent = new Intent(this, MyDialog.class);
			intent.putExtra("dialog", data.getItemId());
			this.startActivity(intent);
			break;
		}
	}

    @Override
    protected void onCreate(Bundle bundle)
    {
    	super.onCreate(bundle);
    	setContentView(R.layout.activity_zc_detail);
    	initViews();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The queue exists only after bindData has run, hence the null check.
    	if (requestQueue != null) requestQueue.stop();
    }
}
