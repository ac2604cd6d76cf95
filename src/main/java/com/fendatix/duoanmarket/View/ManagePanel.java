package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.InstalledAppAdapter;
import com.fendatix.duoanmarket.adapter.UpdateAdapter;
import com.fendatix.duoanmarket.model.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The manage tab: apps with an update (UpdateAdapter) and the installed apps (InstalledAppAdapter),
 * one list at a time, picked by the two tabs at the top.
 */
public class ManagePanel extends LinearLayout implements View.OnClickListener {
	private Context context;
	private ManagePanel initialized = null;
	private TextView updateTab;
	private TextView installedTab;
	private ListView listView;
	private List updateItems = new ArrayList();
	private List installedItems = new ArrayList();
	private UpdateAdapter updateAdapter;
	private InstalledAppAdapter installedAdapter;

	public ManagePanel(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_manage, this, true);
	}

	/**
	 * Called when the manage tab is selected. The views are bound on the first call.
	 */
	public void show() {
		if (initialized == null) {
			initialized = this;
			updateTab = (TextView) findViewById(R.id.manage_tab_update);
			installedTab = (TextView) findViewById(R.id.manage_tab_installed);
			listView = (ListView) findViewById(R.id.manage_list);
			updateTab.setOnClickListener(this);
			installedTab.setOnClickListener(this);
			updateAdapter = new UpdateAdapter(context, updateItems);
			installedAdapter = new InstalledAppAdapter(context, installedItems);
			selectTab(updateTab);
		}
		refresh();
	}

	/**
	 * Reads the installed apps again and shows them with the updates found so far. Does nothing
	 * before the tab was first shown.
	 */
	public void refresh() {
		if (initialized == null) {
			return;
		}
		AppState.loadInstalledApps(context);
		updateItems.clear();
		updateItems.addAll(AppState.updatableApps);
		installedItems.clear();
		installedItems.addAll(AppState.installedApps);
		updateTab.setText("可更新(" + updateItems.size() + ")");
		installedTab.setText("已安装(" + installedItems.size() + ")");
		updateAdapter.notifyDataSetChanged();
		installedAdapter.notifyDataSetChanged();
	}

	private void selectTab(View tab) {
		updateTab.setSelected(tab == updateTab);
		installedTab.setSelected(tab == installedTab);
		listView.setAdapter(tab == updateTab ? updateAdapter : installedAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manage_tab_update:
		case R.id.manage_tab_installed:
			selectTab(v);
			break;
		default:
			break;
		}
	}
}
