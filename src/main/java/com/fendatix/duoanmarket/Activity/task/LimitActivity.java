/*
 * Lists limited tasks with a load-more footer, and shows a full-width float banner ad at the
 * bottom while the activity is open. initViews starts LimitListLoader and wires the error view's
 * refresh button to LimitRetryListener and the footer to LimitLoadListener. Each of these is given
 * this activity. items, pageSize, pageNumber and the views are package-visible so they can reach
 * them.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.LimitTaskAdapter;
import com.fendatix.duoanmarket.model.AppConfig;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.interfaces.IQhFloatbannerAd;

import java.util.ArrayList;
import java.util.List;

public class LimitActivity extends Activity implements View.OnClickListener {

    private IQhFloatbannerAd floatBannerAd;
    View loadingView;
    View errorLoadingView;

    List items = new ArrayList();
    private ListView listView;
    LimitTaskAdapter limitAdapter;

    LimitListLoader loader = new LimitListLoader(this);
    /**
     * Package-visible paging values: 14 per page, numbered from 1.
     */
    int pageSize = 14;
    int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit);
        initViews();
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading);
        errorLoadingView = findViewById(R.id.error_loading);
        Button reloadButton = (Button) errorLoadingView.findViewById(R.id.refresh);
        reloadButton.setOnClickListener(new LimitRetryListener(this));
        findViewById(R.id.id_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.limit_list);
        limitAdapter = new LimitTaskAdapter(this, items);
        //初始化ListView
        loader.loadList(this);
        // The footer is added before setAdapter, which ListView needs for footers on older Android
        // versions.
        listView.addFooterView(limitAdapter.getFooter());
        listView.setAdapter(limitAdapter);
        limitAdapter.setOnFooterClickListener(new LimitLoadListener(this));


        floatBannerAd = Qhad.showFloatbannerAd(LimitActivity.this,
                AppConfig.appSecret, false,
                Qhad.FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT,
                Qhad.FLOAT_LOCATION.BOTTOM);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * The ad is closed with the activity. floatBannerAd is set in initViews, so onCreate must have
     * run first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        floatBannerAd.closeAds();
    }
}
