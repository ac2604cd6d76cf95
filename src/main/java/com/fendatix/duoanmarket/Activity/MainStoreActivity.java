/*
 * Shows the goods of one store category and lets the user switch category from a popup. onCreate
 * copies the categories from the intent and turns the 1-based "num" into the index string
 * selectedIndex. It then builds a list page and a two-column grid page over the same items and
 * asks loader for the chosen category. Both page footers ask loader for more of that category, the
 * title opens the popup, and the two tabs move the pager.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.HeaderGridView;
import com.fendatix.duoanmarket.adapter.PageViewsAdapter;
import com.fendatix.duoanmarket.adapter.ExchangeAdapter;
import com.fendatix.duoanmarket.adapter.GoodsAdapter;
import com.fendatix.duoanmarket.adapter.ShopAdapter;
import com.fendatix.duoanmarket.model2.CategoryInfo;
import com.fendatix.duoanmarket.model2.GoodInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of one store category, paged from the server. The "good" extra holds the categories and
 * "num" the tapped tile (1-based); the title opens a popup to pick another category. The same goods
 * show as a list (page 0) and as a grid (page 1).
 */
public class MainStoreActivity extends Activity implements View.OnClickListener {
    /**
     * Paging state: page starts at 1 and pageSize is 14.
     */
    int page = 1;
    int pageSize = 14;
    /**
     * Both adapters share this one list, so a single load fills the list page and the grid page.
     */
    List<GoodInfo> items = new ArrayList<GoodInfo>();
    GoodsAdapter listAdapter;
    ExchangeAdapter gridAdapter;
    GoodsInfoCallback loader = new GoodsInfoCallback(this);

    List<CategoryInfo> categories = new ArrayList<CategoryInfo>();
    /** Index of the shown category in categories, as ShopAdapter takes it. */
    String selectedIndex = "0";
    PopupWindow popupWindow;
    TextView categoryText;
    /**
     * Starts on page 0, the list page.
     */
    int currentTab = 0;

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_store);
        Intent intent = getIntent();
        // The extra is a raw List, and its elements are taken as CategoryInfo.
        List list = (List) intent.getSerializableExtra("good");
        if (list != null) {
            categories.addAll(list);
        }
        String num = intent.getStringExtra("num");
        if (num != null) {
            // Converts the 1-based tile number to a 0-based index; for example, "3" gives "2".
            selectedIndex = String.valueOf(Integer.valueOf(num) - 1);
        }
        initViews();
        int index = Integer.valueOf(selectedIndex);
        // An index past the end of categories leaves the title unset and loads nothing.
        if (index < categories.size()) {
            categoryText.setText(categories.get(index).getTypeName());
            // The first load passes true; the footer listeners pass false.
            loader.loadGoods(this, categories.get(index).getId(), true);
        }
    }

    private void initViews() {
        findViewById(R.id.id_back).setOnClickListener(this);
        categoryText = (TextView) findViewById(R.id.main_store_category);
        categoryText.setOnClickListener(this);
        findViewById(R.id.main_store_tab_list).setOnClickListener(this);
        findViewById(R.id.main_store_tab_grid).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.main_store_pager);

        ListView listView = new ListView(this);
        listAdapter = new GoodsAdapter(this, items);
        listAdapter.setClickListener(new MainStoreListLoadMoreClickListener(this));
        listView.addFooterView(listAdapter.getFooterView());
        listView.setAdapter(listAdapter);

        HeaderGridView gridView = new HeaderGridView(this);
        gridView.setNumColumns(2);
        gridAdapter = new ExchangeAdapter(this, items);
        gridAdapter.setClickListener(new MainStoreGridLoadMoreClickListener(this));
        gridView.addFooterView(gridAdapter.getFooterView());
        gridView.setAdapter(gridAdapter);

        // The order of the pages must match the tabs: setCurrentItem(0) shows the list and
        // setCurrentItem(1) shows the grid.
        List<View> pages = new ArrayList<View>();
        pages.add(listView);
        pages.add(gridView);
        pager.setAdapter(new PageViewsAdapter(pages));
        pager.setOnPageChangeListener(new MainStorePageChangeListener(this));
    }

    private void showCategoryPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_main_store, null);
        ListView categoryList = (ListView) contentView.findViewById(R.id.main_store_popup_list);
        categoryList.setAdapter(new ShopAdapter(this, categories, selectedIndex));
        categoryList.setOnItemClickListener(new MainStorePopupItemClickListener(this, categories));
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOnDismissListener(new MainStorePopupDismissListener(this));
        // The page is dimmed while the popup shows; the dismiss listener restores it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // An alpha of 0.5 dims the whole window behind the popup.
        params.alpha = 0.5F;
        getWindow().setAttributes(params);
        popupWindow.showAsDropDown(categoryText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_back:
            finish();
            break;
        case R.id.main_store_category:
            showCategoryPopup();
            break;
        case R.id.main_store_tab_list:
            pager.setCurrentItem(0);
            break;
        case R.id.main_store_tab_grid:
            pager.setCurrentItem(1);
            break;
        default:
            break;
        }
    }
}
