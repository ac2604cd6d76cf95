/*
 * Lists the snatch records of one item, whose id comes from the intent's "id" extra. initViews
 * builds an AccountLogAdapter over the records list and starts the first load through
 * SnatchHistoryLoader. It then adds the adapter's footer with a load-more listener and shows the
 * loading view while hiding the list. A reload listener is wired to the error view's refresh
 * button.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.AccountLogAdapter;

import java.util.ArrayList;
import java.util.List;

public class SnatchHistoryActivity extends Activity implements View.OnClickListener {
  List records = new ArrayList<>();
  SnatchHistoryLoader historyRequest = new SnatchHistoryLoader(this);
  AccountLogAdapter adapter;
  View loadingView;
  LinearLayout listLayout;
  View errorView;
  String indianaId;
  int pageSize;
  int page;

  public SnatchHistoryActivity() {
    // Paging starts at page 1, with 14 records per page.
    pageSize = 14;
    page = 1;
  }

  private ListView listView;
  private TextView titleView;

  private void initViews() {
    indianaId = this.getIntent().getStringExtra("id");

    findViewById(R.id.id_back).setOnClickListener(this);

    titleView = (TextView) findViewById(R.id.text_top);
    titleView.setText("夺宝记录");

    listLayout = (LinearLayout) findViewById(R.id.layout_list);

    loadingView = findViewById(R.id.loading);
    errorView = findViewById(R.id.error_loading);
    errorView.findViewById(R.id.refresh).setOnClickListener(new HistoryReloadClickListener(this));

    listView = (ListView) findViewById(R.id.zhonghou_list);

    // initViews runs only from onCreate, so with this guard the first request, footer and adapter
    // are set up once per activity instance.
    if (adapter == null) {
      adapter = new AccountLogAdapter(this, records);
      // The request starts before the footer view is added and the adapter is set, and
      // addFooterView comes before setAdapter here.
      historyRequest.requestRecords(this);

      adapter.setFooterClickListener(new HistoryLoadMoreClickListener(this));
      listView.addFooterView(adapter.getFooter());
      listView.setAdapter(adapter);

      loadingView.setVisibility(View.VISIBLE);
      listLayout.setVisibility(View.GONE);
    }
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
    setContentView(R.layout.activity_zhongchou);
    initViews();
  }
}
