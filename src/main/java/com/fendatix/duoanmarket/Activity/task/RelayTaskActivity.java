/*
 * Shows a task list screen. initViews runs from onCreate, binds a TaskAdapter to the shared items
 * list and starts a TaskTypeRequest with this activity. It also opens a full-width floating banner
 * ad at the bottom and gives the horizontal RecyclerView a horizontal LinearLayoutManager.
 * onDestroy closes that banner.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.TaskAdapter;
import com.fendatix.duoanmarket.adapter.TextRecyclerAdapter;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.model2.KeyValueFlag;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_BANNER_SIZE;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_LOCATION;
import com.qhad.ads.sdk.interfaces.IQhFloatbannerAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelayTaskActivity extends Activity implements OnClickListener {
	
	TaskAdapter listAdapter;
	TextRecyclerAdapter horizontalAdapter;
	
	int pageSize = 100;
	int pageIndex = 1;
		
	private ListView listView;
	
	RecyclerView horizontalList;
	
	/**
	 * This raw list is handed to TaskAdapter as the same instance, so entries added here are what
	 * the adapter reads.
	 */
	List items = new ArrayList();
	
	TaskListRequest taskListRequest = new TaskListRequest(this);
	
	List<KeyValueFlag> horizontalItems = new ArrayList<KeyValueFlag>();

	private IQhFloatbannerAd floatBannerAd;
	
	private void initViews() {
		findViewById(R.id.id_back).setOnClickListener(this);			
		
		this.listView = (ListView) findViewById(R.id.task_listView);
		horizontalList = (RecyclerView) findViewById(R.id.recycler_horizontal);
		
		// 创建适配器
		this.listAdapter = new TaskAdapter(this, items);
	
		// 绑定适配器
		this.listView.setAdapter(this.listAdapter);
		
		TaskTypeRequest taskTypeRequest = new TaskTypeRequest(this);

		//网络请求
		taskTypeRequest.loadTaskTypes(this);
		
		floatBannerAd = Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT, FLOAT_LOCATION.BOTTOM);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// A RecyclerView lays out nothing without a layout manager; this one scrolls sideways.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向布局
		horizontalList.setLayoutManager(layoutManager);
		
	}


	public static boolean isArrayEmpty(JSONArray array)
	{
		// Null and a zero-length array both count as empty, so callers need no separate null
		// check.
		if(array == null || array.length()==0){
			return true;
		}
		return false;

	}


	public static boolean isObjectNull(JSONObject json)
	{
		if(json == null)
		{
			return true;
		}

		return false;

	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_back) {
			onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_task);
		
		initViews();
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// floatBannerAd is assigned only in initViews, so this relies on onCreate having run it.
		floatBannerAd.closeAds();
		
	}

}
