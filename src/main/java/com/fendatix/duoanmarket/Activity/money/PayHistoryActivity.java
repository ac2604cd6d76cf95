/*
 * Shows the payment history list with a footer view, loading and error views, and a query button
 * that opens HistoryShopActivity. initViews attaches the adapter and footer and wires a refresh on
 * the error view and a footer retry listener. It then asks PayHistoryListRequest for the first
 * page.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.PayHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryActivity extends Activity implements OnClickListener {

    ListView listView;
    PayHistoryAdapter adapter;

    View loadingView;
    View errorView;

    List records = new ArrayList();

    PayHistoryListRequest loader = new PayHistoryListRequest(
            this);

    /**
     * Paging starts at page 1 with 14 records per page.
     */
    int pageNumber = 1;
    int pageSize = 14;

    private void initViews() {
        this.loadingView = findViewById(R.id.loading);
        this.errorView = findViewById(R.id.error_loading);
        this.errorView.findViewById(R.id.refresh).setOnClickListener(new PayHistoryClickListener(this));
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.pay_history_query).setOnClickListener(this);

        this.adapter = new PayHistoryAdapter(this,
                this.records);
        this.listView = (ListView) findViewById(R.id.pay_list);
        // The footer is added before setAdapter, which older platform versions require.
        this.listView.addFooterView(this.adapter.getFooter());
        this.adapter.setOnFooterClickListener(new PayHistoryRetryClickListener(this));

        this.listView.setAdapter(this.adapter);

        // The request is made last, after the list, adapter and listeners all exist.
        this.loader.requestPayHistory(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                this.onBackPressed();
                break;
            case R.id.pay_history_query:
                startActivity(new Intent(this, HistoryShopActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_history);
        this.initViews();
    }
}
