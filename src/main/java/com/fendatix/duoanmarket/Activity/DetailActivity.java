/*
 * Shows one app's detail page and drives its download button. onCreate looks up the AppTask for
 * the "packageName" extra in AppState.packageMap, or uses a new empty AppTask if there is none. It
 * then fills the header views, asks ProductDetailCallback for more data and registers this screen
 * as a listener, so onProductReady redraws the button when the task changes. onResume checks the
 * installed packages again and redraws, and onDestroy closes the banner and unregisters the
 * listener. The button's label and its click action both branch on the task's state string and its
 * status number.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.HintDialog;
import com.fendatix.duoanmarket.View.MyListView;
import com.fendatix.duoanmarket.adapter.ExperienceAdapter;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.ProductCallback;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;
import com.fendatix.duoanmarket.util.ToastHelper;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.interfaces.IQhFloatbannerAd;

import java.util.List;

public class DetailActivity extends Activity implements View.OnClickListener, ProductCallback {
	private TextView nameText, sizeText, scoreText;
	private ImageView iconView;
	private Button refreshButton;
	ScrollView mainScrollView;
	ExperienceAdapter experienceAdapter;
	MyListView taskList;
	TextView contentText;
	Button downloadButton;
	View loadingView, errorLoadingView;
	private Button detailButton;


	/**
	 * The object comes from the global packageMap, so any state change made here also changes the
	 * entry that other screens read from that map.
	 */
	AppTask appInfo = null;
	/**
	 * Created during field initialisation; requestDetail is sent once in onCreate and again each
	 * time the error view's refresh button is pressed.
	 */
	private ProductDetailCallback detailRefresher = new ProductDetailCallback(this);

	private IQhFloatbannerAd floatBannerAd;

	/** 初始化控件 */
	private void initViews() {
		findViewById(R.id.id_back).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.text_detail_name);
		sizeText = (TextView) findViewById(R.id.text_detail_size);
		scoreText = (TextView) findViewById(R.id.text_detail_score);
		iconView = (ImageView) findViewById(R.id.icon);
		taskList = (MyListView) findViewById(R.id.tasklist);
		contentText = (TextView) findViewById(R.id.text_detail_content);
		downloadButton = (Button) findViewById(R.id.btn_detail_down);
		loadingView = findViewById(R.id.loading);
		errorLoadingView = findViewById(R.id.error_loading);
		// Looked up inside the error view, so the refresh button that gets the listener is the one
		// in the error layout.
		refreshButton = (Button) errorLoadingView.findViewById(R.id.refresh);
		mainScrollView = (ScrollView) findViewById(R.id.main);
		detailButton = (Button) findViewById(R.id.text_detail_btn);

		refreshButton.setOnClickListener(this);
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		// initViews reads appInfo, so onCreate must assign appInfo (never null at this point)
		// before calling it.
		nameText.setText(appInfo.getProductName());
		sizeText.setText("大小：" + ActivityUtil.formatMegabytes((appInfo.getProductSize())));
		// Concatenating with "" turns the points into a String, so setText shows them as text.
		scoreText.setText("" +  appInfo.getRewardPoints());
		ImageLoadHelper.loadImage(this, appInfo.getIconUrl(), iconView, R.drawable.ic_launcher, R.drawable.ic_launcher);
		// 横幅广告
		floatBannerAd = Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, Qhad.FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT, Qhad.FLOAT_LOCATION.BOTTOM);

	}

	private void showHintIfNeeded(Context mContext) {
		// The hint dialog opens only when the stored "hint" value is exactly "t"; any other value
		// shows nothing.
		String str = SharedPrefsHelper.getString(mContext, "hint");
		if (str.equals("t"))
			startActivity(new Intent(mContext, HintDialog.class));

	}

	/*
	 *  刷新状态
	 *  当前包已安装时，将appInfo的状态更新为已安装
	 */
	private void refreshInstalledState() {
		// The installed list is reloaded first, so the scan below sees packages installed while
		// this screen was in the background.
		AppState.loadInstalledApps(this);
		// This only ever sets the state to "installed"; a task already marked installed is not
		// reset here if its package is no longer found.
		for(AppTask installedApp : (List<AppTask>) AppState.installedApps){
			if(this.appInfo.getPackageName().equals(installedApp.getPackageName())){
				appInfo.setState("installed");
			}
		}
	}

	private void updateDownloadButton(AppTask appinfo,Button buttonDown) {
		// Every status other than 0 hides the detail button.
		if (appinfo.getStatus() == 0) { // 表示已经下架的应用
			detailButton.setVisibility(View.VISIBLE);
		} else {
			detailButton.setVisibility(View.GONE);
		}
		// Each known state picks a label; for "start" the label is the stage plus a percent sign,
		// e.g. stage 42 gives "42%". A state not listed leaves the current label unchanged.
		if (appinfo.getState() == "nomal") {	//未下载的情况
			buttonDown.setText("立即下载");
		} else if (appinfo.getState() == "start") { //已经开始下载的情况
			buttonDown.setText(appinfo.getStage() + "%");
		} else if (appinfo.getState() == "wait") {
			buttonDown.setText("等待");
		} else if (appinfo.getState() == "pause") {
			buttonDown.setText("暂停");
		} else if (appinfo.getState() == "finish") {
			buttonDown.setText("安装");
		} else if (appinfo.getState() == "update") {
			buttonDown.setText("升级");
		} else if (appinfo.getState() == "installed") {
			buttonDown.setText("打开");
		}


	}

	/**
	 * Called through the listener that onCreate added, with the task that changed; it redraws only
	 * the download button.
	 */
	@Override
	public void onProductReady(AppTask appTask) {
		updateDownloadButton(appTask, downloadButton);
	}

	public void onDownloadClick(AppTask appinfo,Button buttonDown) {
		// Start is tried only from "nomal", "pause" or "wait". "start" pauses, "finish" calls
		// finish, "installed" calls prepareDownload, and any other state, such as "update", does
		// nothing.
		if (appinfo.getState() == "nomal" || appinfo.getState() == "pause" || appinfo.getState() == "wait")
		{	//开始下载
			// Only status 1 starts a download and status 0 shows a toast; any other status value
			// does nothing.
			if (appinfo.getStatus() == 1) {
				appinfo.start(this);
				// The label is set at once, and later listener callbacks through onProductReady
				// replace it with the real state.
				buttonDown.setText("准备");
			} else if (appinfo.getStatus() == 0) {
				ToastHelper.showToast(this, "该软件已下架，无法进行下载！");
			}

		}else if (appinfo.getState() == "start") {
			appinfo.pause(this);
		}else if (appinfo.getState() == "finish") {
			appinfo.finish(this);
		} else if (appinfo.getState() == "installed") {
			appinfo.prepareDownload(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back:
			onBackPressed();
			break;
		case R.id.refresh:
			detailRefresher.requestDetail(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// 从跳转过来的Intent中获取需要的
		String productPackageName = getIntent().getStringExtra("packageName");
		// get returns null for an unknown or missing package name, which the check below covers.
		appInfo = (AppTask) AppState.packageMap.get(productPackageName);
		//如果没找到相应的包文件，则新建一个appinfo
		if(appInfo == null){
			appInfo = new AppTask();
		}
		initViews();
		// The detail request is sent before the listener is added, so the button is drawn from
		// local state first.
		detailRefresher.requestDetail(this);
		// 根据状态更新下载事件
		updateDownloadButton(appInfo,downloadButton);
		// This must be balanced by the removal in onDestroy.
		appInfo.addListener(this); // 添加回调，在点击完下载后，实现按钮的更新
     	// 显示提示框
     	showHintIfNeeded(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// floatBannerAd is assigned in initViews during onCreate, so it is set by the time the
		// screen is destroyed.
		floatBannerAd.closeAds();
		appInfo.listeners.remove(this); // the shared AppTask no longer redraws this closed screen
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注意此时app状态与installedApp进行比较
		refreshInstalledState();
		updateDownloadButton(appInfo,downloadButton);
	}


}
