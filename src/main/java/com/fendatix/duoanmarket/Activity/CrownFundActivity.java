/*
 * Shows a paged crowdfunding list. On its first run, initViews creates the CrowdfundAdapter over
 * items, starts the list request through loader, attaches a load-more footer and shows the loading
 * view until data arrives. The refresh button inside the error view gets a reload listener. Each
 * run also sets the item click listener and shows a floating banner ad at the bottom.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.CrowdfundAdapter;
import com.fendatix.duoanmarket.model.AppConfig;
import com.qhad.ads.sdk.adcore.Qhad;

import java.util.ArrayList;
import java.util.List;

public class CrownFundActivity extends Activity {
	LinearLayout contentLayout;
	View loadingView;
	View errorView;

	private ListView listView;
	CrowdfundAdapter adapter;
	List items = new ArrayList();

	CrownFundListCallback loader = new CrownFundListCallback(this);

	int pageSize = 14;
	int page = 1;

	private void initViews() {
		this.contentLayout = ((LinearLayout)findViewById(R.id.layout_list));
		this.loadingView = findViewById(R.id.loading);
		this.errorView = findViewById(R.id.error_loading);
		this.errorView.findViewById(R.id.refresh).setOnClickListener(new CrownFundReloadClickListener(this));
		this.listView = ((ListView)findViewById(R.id.zhonghou_list));
		// The null check limits adapter creation and the first request to one time, even if
		// initViews runs again.
		if (this.adapter == null) {
			this.adapter = new CrowdfundAdapter(this, this.items);
			this.loader.requestCrownFundList(this);
			this.adapter.setLoadMoreListener(new CrownFundLoadMoreClickListener(this));
			// The footer goes in before setAdapter, as older ListView versions require.
			this.listView.addFooterView(this.adapter.getFooter());
			this.listView.setAdapter(this.adapter);
			// The loading view is shown and the list is hidden until data arrives.
			this.loadingView.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.GONE);
		}
		this.listView.setOnItemClickListener(new CrownFundItemClickListener(this));
		Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, Qhad.FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT, Qhad.FLOAT_LOCATION.BOTTOM);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_zhongchou);
		initViews();
		findViewById(R.id.id_back).setOnClickListener(new CrownFundBackClickListener(this));
	}
}
