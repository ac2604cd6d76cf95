/*
 * Builds the market home screen: a three-page pager holding a recommend grid, a rank list and a
 * must list, plus the banner, shortcut tiles and a tab underline. The layout is inflated in the
 * constructor, but pages, listeners and the first requests are set up only on the first show or
 * initView call. Its package-private fields are shared state for the loaders and listeners of this
 * package, which read and write page counters, data lists, adapters and views through the back
 * reference each one holds.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.Activity.MyKeFuActivity;
import com.fendatix.duoanmarket.Activity.RemarkActivity;
import com.fendatix.duoanmarket.Activity.SearchActivity;
import com.fendatix.duoanmarket.Activity.money.BugStreetActivity;
import com.fendatix.duoanmarket.Activity.snatch.SnacthActivity;
import com.fendatix.duoanmarket.adapter.ProductAdapter;
import com.fendatix.duoanmarket.adapter.RecommendAdapter;
import com.fendatix.duoanmarket.adapter.PageViewsAdapter;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.ScreenUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeView extends LinearLayout implements
		View.OnClickListener {
	
	
	private View recommendPage;

	/**
	 * Handles the error view's refresh button, the search box and the header tiles. Refresh
	 * reloads whichever tab currentTab names; currentTab becomes 1 or 2 only in
	 * HomeTabPageListener, which builds that tab's adapter first, so the rank and must loaders
	 * find their adapters here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			if(currentTab==0){
				recommendLoader.loadRecommendList(context);
			}else if (currentTab==1){
				rankLoader.loadRankList(context);
			}else if(currentTab==2) {
				mustLoader.loadMustList(context);
			}
			break;
		case R.id.edit_sousuo:
			Intent sousuoIntent = new Intent(context, SearchActivity.class);
			context.startActivity(sousuoIntent);
			break;
			
		case R.id.id_jifen_dream:
			// Every tile except search and customer service needs a logged-in user; without one
			// only a toast is shown.
			if(AppState.currentUser==null){
				ToastHelper.showToast(context, "尚未登录，请登录后操作 ");
			}else{
				Intent intent = new Intent(context, RemarkActivity.class);
				intent.putExtra("num", "1");
				context.startActivity(intent);
			}
			
			break;
		case R.id.id_zhong_chou:
			if(AppState.currentUser==null){
				ToastHelper.showToast(context, "尚未登录，请登录后操作 ");
			}else{
			Intent intent=new Intent(context,BugStreetActivity.class);
			context.startActivity(intent);
			
			}
			break;
		// The friend tile switches the hosting activity's tab instead of starting an activity, so
		// context must be a DAMarketActivity.
		case R.id.id_friend:
			if(AppState.currentUser==null){
				ToastHelper.showToast(context, "尚未登录，请登录后操作 ");
			}else{
				((DAMarketActivity)context).selectTab(2);
			}
			
			break;
		case R.id.id_sign://我的客服
			Intent keFuIntent = new Intent(context, MyKeFuActivity.class);
			context.startActivity(keFuIntent);
			
			break;
		case R.id.id_score_snatch:
			if(AppState.currentUser==null){
				ToastHelper.showToast(context, "尚未登录，请登录后操作 ");
			}else{
				Intent intent=new Intent(context,SnacthActivity.class);
				context.startActivity(intent);
			}
			
			break;	
		default:
			break;
		}
	}
	
	Context context = null;
	/**
	 * Set to this on the first initView call and used only as a was-initialized flag.
	 */
	private HomeView initialized = null;

	/**
	 * Sent with each rank and must request and compared with the returned page size to decide
	 * whether more pages exist.
	 */
	int pageSize = 12;

	int typeNew = 1;

	int typeRank = 2;

	int typeMust = 3;

	/**
	 * Next page to request for each list; starts at 1 and is advanced by the loaders only when a
	 * page arrives with a payload.
	 */
	int recommendPageNumber = 1;
	int rankPage = 1;
	int mustPage = 1;
	/**
	 * X positions of the tab underline for the three tabs, computed once in initView.
	 */
	private int tabOffsetRecommend = 0;
	private int tabOffsetRank = 0;
	private int tabOffsetMust = 0;
	int currentTab = 0;
	// 横线图片宽度
	private int lineWidth;
	private int lastOffset = 0;
	private int targetOffset = 0;

	private List pageViews = new ArrayList();
	private ViewPager mainPager;
	List recommendData = new ArrayList();
	RecommendAdapter recommendAdapter;
	RecommendLoader recommendLoader = new RecommendLoader(this);

	/**
	 * rankData and mustData end with a null marker after each loaded page, which the loaders strip
	 * before adding the next page.
	 */
	List rankData = new ArrayList();
	ProductAdapter rankAdapter;
	RankListLoader rankLoader = new RankListLoader(this);

	ListView rankList;
	ProductAdapter mustAdapter;
	ListView mustList;
	List mustData = new ArrayList();
	MustListLoader mustLoader = new MustListLoader(this);
	private AdBannerLoader adLoader = new AdBannerLoader(this);
	private int screenHeight;
	AuroraDotView dotView;
	LoopViewPager bannerPager;
	float scrollY = 0;
	/**
	 * Height and top of list items keyed by adapter position, filled by HomeScrollListener and
	 * read by getScrollMyY.
	 */
	SparseArray<ScrollItemInfo> itemInfos = new SparseArray<ScrollItemInfo>(0);
	int firstVisiblePosition = 0;

	public HomeView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_home, this, true);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	RelativeLayout topBar;
	View loadingView;
	View errorView;
	private Button refreshButton;
	HeaderGridView gridView;

	// 根据记录的各项高度计算列表已滚动的像素距离
	final int getScrollMyY() {
		// Sums the recorded heights of every item above the first visible one and subtracts that
		// item's top, which is zero or negative once scrolled. Example: positions 0 and 1 recorded
		// at 300 each, first visible 2 with top -50 gives 600 + 50 = 650. Positions with no record
		// add nothing.
		int height = 0;
		for (int position = 0; position < this.firstVisiblePosition; position++) {

			ScrollItemInfo scrollItemInfo = itemInfos.get(position);
			if (scrollItemInfo == null) {
				continue;
			}
			height += scrollItemInfo.height;
		}
		ScrollItemInfo firstInfo = itemInfos
				.get(this.firstVisiblePosition);
		if (firstInfo == null) {
			firstInfo = new ScrollItemInfo(this);
		}
		return height - firstInfo.top;
	}

	/**
	 * Called when the home tab is selected.
	 */
	public void show() {
		initView();
	}

	public void initView() {
		// Only the first call builds the pages and sends the first banner and recommend requests;
		// later calls just refresh the indicator.
		if (initialized == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			initialized = this;
			// 获取横线的宽度
			lineWidth = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.top_nav_line).getWidth();
			int screenWidth = ScreenUtil.getScreenWidth((Activity) context);// 屏幕的宽度
			// 计算图层的偏移量
			tabOffsetRecommend = (screenWidth / 3 - lineWidth) / 2;
			tabOffsetRank = tabOffsetRecommend + screenWidth / 3;
			tabOffsetMust = tabOffsetRank + screenWidth / 3;
			lastOffset = tabOffsetRecommend;

			recommendPage = inflater.inflate(R.layout.recommandpage, null);
			topBar = (RelativeLayout) recommendPage
					.findViewById(R.id.top_home);
			View searchEdit = recommendPage.findViewById(R.id.edit_sousuo);
			searchEdit.setOnClickListener(this);
			loadingView = recommendPage.findViewById(R.id.loading);
			errorView = recommendPage.findViewById(R.id.error_loading);
			refreshButton = (Button) errorView.findViewById(R.id.refresh);
			gridView = (HeaderGridView) recommendPage
					.findViewById(R.id.gridview);
			refreshButton.setOnClickListener(this);
			recommendAdapter = new RecommendAdapter(context, recommendData);
			recommendAdapter
					.setFooterClickListener(new HomeRefreshClickListener(this));
			View headerView = inflater.inflate(R.layout.da_recommand_head,
					null);
			gridView.addHeaderView(headerView);
			gridView.addFooterView(recommendAdapter.getFooter());

			bannerPager = (LoopViewPager) headerView
					.findViewById(R.id.id_headview_pager);
			dotView = (AuroraDotView) headerView
					.findViewById(R.id.id_dot_layout);
			dotView.setSelectDot(0);
			bannerPager.setOnPageChangeListener(pageChangeListener);
			bannerPager
					.setMylistener(new NoticeClickListener(this));
			gridView.setAdapter(recommendAdapter);
			gridView.setOnScrollListener(new HomeScrollListener(this));
			// Both requests go out only after the pager, dots, adapter and scroll listener exist,
			// since their callbacks write into them.
			adLoader.loadAds(context);
			recommendLoader.loadRecommendList(context);

			jifenLayout = (RelativeLayout) headerView
					.findViewById(R.id.id_jifen_dream);
			zhongChouLayout = (RelativeLayout) headerView
					.findViewById(R.id.id_zhong_chou);
			friendLayout = (RelativeLayout) headerView
					.findViewById(R.id.id_friend);
			signLayout = (RelativeLayout) headerView
					.findViewById(R.id.id_sign);

			headerView.findViewById(R.id.id_score_snatch)
					.setOnClickListener(this);
			jifenLayout.setOnClickListener(this);
			zhongChouLayout.setOnClickListener(this);
			friendLayout.setOnClickListener(this);
			signLayout.setOnClickListener(this);

			// 将要分页显示的View装入数组中
			pageViews.add(recommendPage);
			// The order of pages here fixes the tab index used everywhere: 0 recommend, 1 rank, 2
			// must.
			pageViews.add(rankList = new ListView(context));
			pageViews.add(mustList = new ListView(context));
			mainPager = (ViewPager) this.findViewById(R.id.mainpager);
			// 每个页面的Controler
			mainPager.setAdapter(new PageViewsAdapter(pageViews));
			mainPager.setCurrentItem(0);
			mainPager.setOnPageChangeListener(new HomeTabPageListener(this));

		}
		updateIndicator();
	}

	private RelativeLayout jifenLayout;
	private RelativeLayout zhongChouLayout;

	private RelativeLayout friendLayout;

	private RelativeLayout signLayout;

	private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(
			this);

	/**
	 * Picks the underline target for currentTab and records it as the start of the next move; for
	 * any other tab value the previous target is kept.
	 */
	public void updateIndicator() {
		if (currentTab == 0) {
			targetOffset = tabOffsetRecommend;
		} else if (currentTab == 1) {
			targetOffset = tabOffsetRank;
		} else if (currentTab == 2) {
			targetOffset = tabOffsetMust;
		}
		Animation animation = new TranslateAnimation(lastOffset, targetOffset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		lastOffset = targetOffset;

	}


	/**
	 * Runs each list that has an adapter through AppState.mergeApps and redraws it; the rank and
	 * must lists are skipped until their tabs have been opened.
	 */
	public void refreshAdapters() {
		Log.d("appdebug", "onResume()");
		if (recommendAdapter != null) {
			AppState.mergeApps(recommendData);
			recommendAdapter.notifyDataSetChanged();
		}
		if (rankAdapter != null) {
			AppState.mergeApps(rankData);
			rankAdapter.notifyDataSetChanged();
		}
		if (mustAdapter != null) {
			AppState.mergeApps(mustData);
			mustAdapter.notifyDataSetChanged();
		}
	}

	

}
