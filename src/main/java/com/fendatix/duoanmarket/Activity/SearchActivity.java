/*
 * Screen that places a SearchView inside the search container and runs a search on the entered
 * text when the search icon is tapped; the back button leaves the screen. onCreate sets the layout
 * before initView, which needs it because initView looks up views by id.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.SearchView;
import com.fendatix.duoanmarket.util.ToastHelper;

public class SearchActivity extends Activity implements View.OnClickListener {
    private SearchView searchView;
    private Context context = null;
    private RelativeLayout searchContainer;
    private EditText searchInput;

    public void initView() {
        searchView = new SearchView(this);
        searchView.init();
        searchContainer = (RelativeLayout) findViewById(R.id.search);
        searchContainer.addView(searchView);

        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.iv_search:
                // An empty query shows a hint toast and breaks out without searching; text made
                // only of spaces is not empty and is searched.
                if (searchInput.getText().toString().equals("")){
                    ToastHelper.showToast(SearchActivity.this,"请输入搜索词");
                    break;
                }
                // Last case of the switch, so no break is needed after it.
                searchView.search(searchInput.getText().toString());
        }
    }
}
