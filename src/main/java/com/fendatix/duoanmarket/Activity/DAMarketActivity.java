/*
 * Main market screen: a five-page pager (soft, task, store, me, manage) driven by a row of tab
 * buttons, plus a search overlay. initViews stores the buttons and pages in parallel lists, so
 * currentTab indexes both, and updateTabs or selectTab moves the pager and marks one button as
 * selected. onCreate records the static instance, checks announcements and app updates, and posts
 * a delayed load task. onResume refreshes the panels and applies any tab requested through
 * AppState.pendingTab. Profile pictures pass from onActivityResult through cropImage to
 * saveBitmap, which writes into the file behind mePanel's image URI.
 */
package com.fendatix.duoanmarket.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.AnnouncmentDialog;
import com.fendatix.duoanmarket.View.CustomViewPager;
import com.fendatix.duoanmarket.View.DialogMian;
import com.fendatix.duoanmarket.View.HomeView;
import com.fendatix.duoanmarket.View.ManagePanel;
import com.fendatix.duoanmarket.View.MeView;
import com.fendatix.duoanmarket.View.SearchView;
import com.fendatix.duoanmarket.View.StoreView;
import com.fendatix.duoanmarket.View.TaskCenterView;
import com.fendatix.duoanmarket.adapter.PageViewsAdapter;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.NoticeInfo;
import com.fendatix.duoanmarket.util.ImageUtil;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DAMarketActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static DAMarketActivity instance = null;

	/**
	 * Time of the last back press that showed the exit toast; 0 means there has been none yet.
	 */
	private long lastBackTime = 0;

	private RelativeLayout topBar;
	private RelativeLayout mainLayout;
	private RelativeLayout searchLayout;
	private ImageView searchButton;
	private EditText searchEdit;
	private EditText sousuoEdit;
	private ImageView backView;
	private TextView titleView;
	private ImageView downloadView;
	private LinearLayout homeLayout;

	private Button softButton;
	private Button taskButton;
	private Button storeButton;
	private Button meButton;
	private Button manageButton;

	public HomeView softPanel;
	public TaskCenterView taskPanel;
	public StoreView storePanel;
	public MeView mePanel;
	public ManagePanel managePanel;
	private SearchView searchView;

	private int currentTab = 0;
	private CustomViewPager pager;

	private List tabButtons = new ArrayList();
	private List pages = new ArrayList();

	/**
	 * True while the search overlay replaces the main layout; onBackPressed checks it first.
	 */
	private boolean searchMode = false;

	/**
	 * Set to true by selectTab and to false by updateTabs.
	 */
	boolean tabSwitching = false;

	private AppUpdateCheckCallback startupHelper = new AppUpdateCheckCallback();

	Handler handler = new DAMarketHandler(this);

	/**
	 * The stored "Announcements" value is compared with the first notice's content. A different
	 * value shows that notice in AnnouncmentDialog, and the same value opens DialogMian instead.
	 * If noticeList is still empty after loadNotices, neither dialog opens.
	 */
	private void checkAnnouncement() {
		String id = SharedPrefsHelper.getString(this, "Announcements");
		if (AppState.noticeList.size() == 0) {
			AppState.noticeLoader.loadNotices(this);
		}
		if (AppState.noticeList.size() > 0) {
			final NoticeInfo data = (NoticeInfo) AppState.noticeList.get(0);
			// String.valueOf turns a null content into the text "null" instead of throwing.
			if (!String.valueOf(data.getNoticeContent()).equals(id)) {
				Intent i = new Intent(DAMarketActivity.this, AnnouncmentDialog.class);
				i.putExtra("id", data);
				DAMarketActivity.this.startActivity(i);
			}
			else {
				openMainDialog();
			}
		}
	}

	private void handleCropResult(Intent intent) {
		Bundle extras = intent.getExtras();
		// No extras means the crop returned no bitmap, so nothing is saved.
		if (extras == null)
		{
			return;
		}
		saveBitmap((Bitmap)extras.getParcelable("data"));
	}

	private void saveBitmap(Bitmap mBitmap)  {
		// The bitmap overwrites the file at mePanel's image URI path. A failure to create that
		// file is ignored, and the open step below decides whether the save goes ahead.
		File headerFile = new File(mePanel.getImageUri().getPath());
		try
		{
			headerFile.createNewFile();
		}
		catch (IOException e) {
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(headerFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A file that cannot be opened ends the save without writing.
		if (outputStream == null) {
			return;
		}
		// PNG is lossless, so the quality of 100 has no effect.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		try {
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void openMainDialog() {
		this.startActivity(new Intent(DAMarketActivity.this, DialogMian.class));
	}

	/**
	 * setBackground needs API 16, hence the suppressed lint check. Entering search mode swaps the
	 * main layout for the search layout, focuses the edit box and asks for the soft keyboard.
	 * Leaving reverses the visibility and clears the focusability and the hint.
	 */
	@SuppressLint("NewApi") 
	private void setSearchMode(boolean searchMode) {
		if (searchMode) {
			this.searchMode = true;
			mainLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);

			searchEdit.setVisibility(View.VISIBLE);

			searchEdit.setBackgroundColor(Color.parseColor("#AAB69C"));
			searchEdit.setFocusable(true);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			searchEdit.setHint("搜索你喜欢的应用和游戏");
			searchEdit.setHintTextColor(Color.parseColor("#000000"));
			InputMethodManager mgr = (InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(searchEdit, 0);
		}
		else {
			this.searchMode = false;
			mainLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			searchEdit.setVisibility(View.GONE);
			searchEdit.setBackground(null);
			searchEdit.setFocusable(false);
			searchEdit.setHint("");
		}
	}

	private void initViews() {
		softPanel = new HomeView(this);
		taskPanel = new TaskCenterView(this);
		storePanel = new StoreView(this);
		mePanel = new MeView(this);
		managePanel = new ManagePanel(this);
		searchView = new SearchView(this);
		topBar = (RelativeLayout) findViewById(R.id.top);
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		searchLayout = (RelativeLayout) findViewById(R.id.search);
		// The SearchView is added once here; btn_search only calls its init before the overlay is
		// shown.
		searchLayout.addView(searchView);
		
		searchButton = (ImageView) findViewById(R.id.btn_search);
		searchEdit = (EditText) findViewById(R.id.et_search);
		sousuoEdit = (EditText) findViewById(R.id.edit_sousuo);
		sousuoEdit.setOnClickListener(this);
		softButton = (Button) findViewById(R.id.btn_home_soft);
		taskButton = (Button) findViewById(R.id.btn_home_task);
		storeButton = (Button) findViewById(R.id.btn_home_store);
		meButton = (Button) findViewById(R.id.btn_home_me);
		manageButton = (Button) findViewById(R.id.btn_home_manage);
		pager = (CustomViewPager) findViewById(R.id.page);
		downloadView = (ImageView) findViewById(R.id.xiazai);
		homeLayout = (LinearLayout) findViewById(R.id.shouye);
		homeLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		backView = (ImageView) findViewById(R.id.id_back);
		backView.setOnClickListener(this);
		tabButtons.add(softButton);
		tabButtons.add(taskButton);
		tabButtons.add(storeButton);
		tabButtons.add(meButton);
		// The add order fixes the indexes at 0 soft, 1 task, 2 store, 3 me and 4 manage. These
		// match the pages below and the currentTab values used in onClick and onResume.
		tabButtons.add(manageButton);
		pages.add(softPanel);
		pages.add(taskPanel);
		pages.add(storePanel);
		pages.add(mePanel);
		pages.add(managePanel);
		pager.setAdapter(new PageViewsAdapter(pages));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new DAMarketPageChangeListener(this));
		searchButton.setOnClickListener(this);
		softButton.setOnClickListener(this);
		taskButton.setOnClickListener(this);
		storeButton.setOnClickListener(this);
		meButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		// The activity starts on tab 0 with the top bar hidden; softPanel is the only panel whose
		// initView runs here.
		updateTabs();
		softPanel.initView();
		setTopBarVisible(false);
	}

	private void updateTabs() {
		// Applies currentTab; the loop bound of 5 equals the number of tab buttons.
		tabSwitching = false;
		pager.setCurrentPage(currentTab, false);
		for (int i = 0; i < 5; i ++) {
			if (i == currentTab) {
				((Button)tabButtons.get(i)).setSelected(true);
			}
			else {
				((Button)tabButtons.get(i)).setSelected(false);
			}
		}
	}

	public void selectTab(int tab) {
		// Unlike updateTabs, this takes the tab as an argument, leaves currentTab unchanged and
		// leaves tabSwitching true.
		tabSwitching = true;
		pager.setCurrentPage(tab, false);
		for (int i = 0; i < 5; i ++) {
			if (i == tab) {
				((Button)tabButtons.get(i)).setSelected(true);
			}
			else {
				((Button)tabButtons.get(i)).setSelected(false);
			}
		}
	}

	public void cropImage(Uri uri)
	{
		// Asks a crop activity for a 1:1 crop scaled to 150 by 150 pixels, with the bitmap
		// returned in the result extras. Request code 2 sends the result on to handleCropResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	public void setTopBarVisible(boolean isVisible) {
		if (isVisible) {
			topBar.setVisibility(View.VISIBLE);
		}
		else {
			topBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The title shows only together with the back arrow; the download icon and the shouye layout
	 * are toggled together.
	 */
	public void setTitleBar(boolean showBack, String title, boolean showDownload) {
		backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
		if (showBack) {
			titleView.setVisibility(View.VISIBLE);
		}
		else {
			titleView.setVisibility(View.GONE);
		}
		titleView.setText(title);
		if (showDownload) {
			downloadView.setVisibility(View.VISIBLE);
			homeLayout.setVisibility(View.VISIBLE);
		}
		else {
			downloadView.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other results than RESULT_OK, and the call to super, are skipped. Code 0 crops the
		// returned URI, code 1 crops the URI from mePanel, and code 2 saves the crop.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				cropImage(data.getData());
				break;
			case 1:
				// Without a mounted SD card the photo cannot be stored, so only a toast is shown.
				if (mePanel.isSdCardMounted()) {
					cropImage(mePanel.getImageUri());
				}
				else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				if (data != null) {
					handleCropResult(data);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Order matters: search mode closes first, then the me tab may consume the press, and on
		// the store tab the press is ignored.
		if (searchMode) {
			setSearchMode(false);
			return;
		}
		if (currentTab == 3 && mePanel != null) {
			// A false return from handleBackPress means the panel handled the press itself.
			if (!mePanel.handleBackPress()) {
				return;
			}
		}
		if (currentTab == 2 && storePanel != null) {
			return ;
		}
		// Two presses within 2000 ms exit. A press at 5000 ms shows the toast; another at 6500 ms
		// gives a gap of 1500, which is not over 2000, so super.onBackPressed closes the activity.
		// Because lastBackTime starts at 0, the first press always shows the toast.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back:
			// The keyboard is hidden before handing over to the shared back logic.
			ImageUtil.hideKeyboard(DAMarketActivity.this, getCurrentFocus());
			onBackPressed();
			break;
		case R.id.edit_sousuo:
			// edit_sousuo opens SearchActivity, while btn_search uses the in-page overlay.
			startActivity(new Intent(DAMarketActivity.this, SearchActivity.class) );
			break;
		case R.id.btn_search:
			searchView.init();
			setSearchMode(true);
			break;
		// The shouye layout and the soft button both go to tab 0.
		case R.id.shouye:
		case R.id.btn_home_soft:
			currentTab = 0;
			updateTabs();
			break;
		case R.id.btn_home_task:
			currentTab = 1;
			updateTabs();
			break;
		case R.id.btn_home_store:
			currentTab = 2;
			updateTabs();
			tabSwitching = false;
			break;
		case R.id.btn_home_me:
			currentTab = 3;
			updateTabs();
			break;
		case R.id.btn_home_manage:
			currentTab = 4;
			updateTabs();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_damarket);
		instance = this;
		initViews();

		checkAnnouncement();
		startupHelper.checkAppUpdate(this);
		// DAMarketLoadRunnable runs about 100 ms later through the handler.
		handler.postDelayed(new DAMarketLoadRunnable(this), 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.saveAndReset(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every panel is refreshed on each return to the screen, not only the visible one.
		if (softPanel != null) {
			softPanel.refreshAdapters();
		}
		if (storePanel != null) {
			storePanel.resetToFirstPage();
		}
		if (mePanel != null) {
			mePanel.refreshUserInfo();
		}
		if (managePanel != null) {
			managePanel.refresh();
		}
		// pendingTab maps to a tab: 1 to 0, 2 to 2, 3 to 1, 4 to 3, and 5 to 2. It is reset to 0
		// so the switch happens only once.
		if (AppState.pendingTab == 1) {
			AppState.pendingTab = 0;
			currentTab = 0;
			updateTabs();
		}
		else if (AppState.pendingTab == 2) {
			AppState.pendingTab = 0;
			currentTab = 2;
			updateTabs();
		}
		else if (AppState.pendingTab == 3) {
			AppState.pendingTab = 0;
			currentTab = 1;
			updateTabs();
		}
		else if (AppState.pendingTab == 4) {
			AppState.pendingTab = 0;
			currentTab = 3;
			updateTabs();
		}else if (AppState.pendingTab == 5) {
			AppState.pendingTab = 0;
			currentTab = 2;
			updateTabs();
			// For value 5, selectTab follows updateTabs and leaves tabSwitching true, unlike value
			// 2, which also shows tab 2.
			selectTab(2);
		}
	}
}
