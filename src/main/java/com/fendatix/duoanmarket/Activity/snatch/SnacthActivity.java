/*
 * Shows the snatch item list in a grid. The constructor binds a SnatchListCallback to this
 * activity and sets up an empty item list, page 1 and page size 50. onCreate wires the views and
 * adapter. Every onResume asks the callback for the list again; the callback then replaces the
 * items and switches between the loading, error and list views.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.SnatchAdapter;
import com.fendatix.duoanmarket.model.AppConfig;
import com.qhad.ads.sdk.adcore.Qhad;

import java.util.ArrayList;
import java.util.List;

public class SnacthActivity extends Activity implements View.OnClickListener {
    SnatchListCallback listRequest;
    SnatchAdapter adapter;
    List items;
    View loadingView;
    LinearLayout listLayout;
    View errorView;
    int pageSize;
    int page;
    private GridView gridView;

    public SnacthActivity() {
        // The callback touches loadingView and the other views in onStart, so requests must come
        // after initViews; onCreate always runs before onResume, which keeps that order.
        listRequest =  new SnatchListCallback(this);
        items = new ArrayList<>();
        page = 1;
        pageSize = 50;
    }

    private void initViews() {
        findViewById(R.id.id_back).setOnClickListener(this);

        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error_loading);
        errorView.findViewById(R.id.refresh).setOnClickListener(new RefreshClickListener(this));

        listLayout = (LinearLayout) findViewById(R.id.snatch_layout_store);
        gridView = (GridView) findViewById(R.id.snatch_gv_store);

        // The adapter wraps the same list the callback clears and refills, so notifyDataSetChanged
        // is enough to show new data.
        adapter = new SnatchAdapter(this, items);
        gridView.setAdapter(adapter);
        Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, Qhad.FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT, Qhad.FLOAT_LOCATION.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                this.onBackPressed();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snatch);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listRequest.requestList(this);
    }
}
