/*
 * Builds the three-page store screen: an exchange page of seven category slots, a crowdfunding
 * page and an event page, held in a ViewPager under three tabs with a sliding cursor. The
 * constructor only inflates the outer layout. The first setupPages call finds the views, places
 * the cursor, fills the pager and starts a GoodsListLoader, which later calls bindGoods with the
 * fetched categories. moveCursor keeps tab selection and cursor position in step with currentPage,
 * and onClick sends taps to tab switches or to other activities, most of them gated on a logged-in
 * user.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fendatix.duoanmarket.Activity.LuckyDrawActivity;
import com.fendatix.duoanmarket.Activity.MainStoreActivity;
import com.fendatix.duoanmarket.Activity.RemarkActivity;
import com.fendatix.duoanmarket.Activity.money.BugStreetActivity;
import com.fendatix.duoanmarket.Activity.snatch.SnacthActivity;
import com.fendatix.duoanmarket.IntegralActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.PageViewsAdapter;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.CategoryInfo;
import com.fendatix.duoanmarket.model2.RedPacketInfo;
import com.fendatix.duoanmarket.model2.RedPacketRecord;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ScreenUtil;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreView extends LinearLayout implements View.OnClickListener {
	Context context;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private TextView tabExchange, tabZc, tabEvent;
	private ImageView storeOneImage, storeTwoImage, storeThreeImage,
			storeFourImage, storeFiveImage, storeSisImage,storeSevenImage;
	private TextView storeOneName, storeTwoName, storeThreeName,
			storeFourName, storeFiveName, storeSisName,storeSevenName;
	private TextView storeOneRemark, storeTwoRemark, storeThreeRemark,
					storeFourRemark, storeFiveRemark, storeSisRemark,storeSevenRemark;;
	/**
	 * Null until the first setupPages call, then set to this; it is the guard that makes the view
	 * lookups, pager setup and goods load run once.
	 */
	private StoreView activeView = null;
	private ImageView cursor;
	private ViewPager viewPager;
	/**
	 * Left edges of the cursor under each third of the screen, computed in setupPages;
	 * targetOffset is the edge the current animation heads to.
	 */
	private int cursorWidth, cursorOffsetOne = 0, cursorOffsetTwo = 0,
			cursorOffsetThree = 0, targetOffset;
	private View exchangePage, zhongchouView, eventView;
	int currentPage = 0;
	/**
	 * Pages in adapter order: index 0 exchange, 1 crowdfunding, 2 event, matching the page numbers
	 * moveCursor handles.
	 */
	private List pageViews = new ArrayList<View>();

	/**
	 * Filled by GoodsListLoader; slots one to seven show entries 0 to 6, and openStore passes the
	 * whole list on.
	 */
	List goodsList=new ArrayList<>();
	private List extraList = new ArrayList();
	private int pageSize = 14;
	private int pageIndex = 1;
	/**
	 * Looked up in setupPages and toggled by GoodsListLoader's callbacks, so they are null until
	 * the first setupPages call.
	 */
	View loadingView, errorView;

	private RedPacketListLoader redPacketHelper;
	RedPacketOpenRequest redPacketRequest;
	RedPacketInfo redPacket;
	RedPacketRecord openedRedPacket;

	public StoreView(Context context) {
		super(context);
		this.context = context;
		// Both red-packet helpers are created with this view up front; onClick uses
		// redPacketHelper once a user is logged in.
		redPacketHelper = new RedPacketListLoader(this);
		redPacketRequest = new RedPacketOpenRequest(this);
		// Attaches the inflated layout as children of this LinearLayout, so the findViewById calls
		// in setupPages search it.
		LayoutInflater.from(this.context).inflate(R.layout.view_store, this,
				true);
	}
	/**
	 * Shows a one-button notice whose DismissClickListener only closes the dialog.
	 */
	void showNotStartedDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("活动将在10:00开始。");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DismissClickListener(this));
		builder.create().show();
	}

	/**
	 * Opens MainStoreActivity with the full goods list under "good" and the tapped slot number,
	 * "1" to "7", under "num". With no logged-in user it only shows a login toast.
	 */
	private void openStore(String num) {
		if (AppState.currentUser == null) {
			ToastHelper.showToast(context, "尚未登录，请登录后操作");
		} else {
			Intent intent = new Intent(context, MainStoreActivity.class);
			Bundle bundle=new Bundle();
			// The cast holds because goodsList is an ArrayList, which is Serializable.
			bundle.putSerializable("good",(Serializable)goodsList);
			intent.putExtras(bundle);
			intent.putExtra("num", num);
			context.startActivity(intent);
		}
	}

	/**
	 * Needs at least seven CategoryInfo entries: index 0 goes to slot one, on through index 6 to
	 * slot seven. A shorter list throws IndexOutOfBoundsException while the image requests are
	 * issued, before any name is set.
	 */
	void bindGoods(List list){
		// A new request queue and image loader are created on every call.
		requestQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(requestQueue,
				new BitmapCache());
		// Each listener shows ad_1 at once and again if the download fails; Volley puts in the
		// fetched bitmap on success.
		ImageLoader.ImageListener listenerOne = ImageLoader
				.getImageListener(storeOneImage, R.drawable.ad_1, R.drawable.ad_1);
		ImageLoader.ImageListener listenerTwo = ImageLoader
				.getImageListener(storeTwoImage, R.drawable.ad_1, R.drawable.ad_1);
		ImageLoader.ImageListener listenerThree = ImageLoader
				.getImageListener(storeThreeImage, R.drawable.ad_1,
						R.drawable.ad_1);
		ImageLoader.ImageListener listenerFour = ImageLoader
				.getImageListener(storeFourImage, R.drawable.ad_1,
						R.drawable.ad_1);
		ImageLoader.ImageListener listenerFive = ImageLoader
				.getImageListener(storeFiveImage, R.drawable.ad_1,
						R.drawable.ad_1);
		ImageLoader.ImageListener listenerSis = ImageLoader
				.getImageListener(storeSisImage, R.drawable.ad_1,
						R.drawable.ad_1);
		ImageLoader.ImageListener listenerSeven = ImageLoader
				.getImageListener(storeSevenImage, R.drawable.ad_1,
						R.drawable.ad_1);

		imageLoader.get(((CategoryInfo)list.get(0)).getImgUrl(), listenerOne);
		imageLoader.get(((CategoryInfo)list.get(1)).getImgUrl(), listenerTwo);
		imageLoader.get(((CategoryInfo)list.get(2)).getImgUrl(), listenerThree);
		imageLoader.get(((CategoryInfo)list.get(3)).getImgUrl(), listenerFour);
		imageLoader.get(((CategoryInfo)list.get(4)).getImgUrl(), listenerFive);
		imageLoader.get(((CategoryInfo)list.get(5)).getImgUrl(), listenerSis);
		imageLoader.get(((CategoryInfo)list.get(6)).getImgUrl(), listenerSeven);
		storeOneName.setText(((CategoryInfo)list.get(0)).getTypeName());
		storeTwoName.setText(((CategoryInfo)list.get(1)).getTypeName());
		storeThreeName.setText(((CategoryInfo)list.get(2)).getTypeName());
		storeFourName.setText(((CategoryInfo)list.get(3)).getTypeName());
		storeFiveName.setText(((CategoryInfo)list.get(4)).getTypeName());
		storeSisName.setText(((CategoryInfo)list.get(5)).getTypeName());
		storeSevenName.setText(((CategoryInfo)list.get(6)).getTypeName());


		storeOneRemark.setText(((CategoryInfo)list.get(0)).getTypeRemark());
		storeTwoRemark.setText(((CategoryInfo)list.get(1)).getTypeRemark());
		storeThreeRemark.setText(((CategoryInfo)list.get(2)).getTypeRemark());
		storeFourRemark.setText(((CategoryInfo)list.get(3)).getTypeRemark());
		storeFiveRemark.setText(((CategoryInfo)list.get(4)).getTypeRemark());
		storeSisRemark.setText(((CategoryInfo) list.get(5)).getTypeRemark());
		storeSevenRemark.setText(((CategoryInfo) list.get(6)).getTypeRemark());

	}

	/**
	 * Does nothing before setupPages has created the pager; otherwise jumps to page 0 without
	 * animation and slides the cursor back.
	 */
	public void resetToFirstPage() {
		if (viewPager != null) {
			viewPager.setCurrentItem(0, false);
			currentPage = 0;
			moveCursor(currentPage);
		}
	}

	/**
	 * Called when the store tab is selected, with the page to open.
	 */
	public void show(int page) {
		setupPages(page);
	}

	/**
	 * The first call builds everything and opens page. Later calls skip the build block and
	 * re-show currentPage, which onClick keeps up to date.
	 */
	public void setupPages(int page) {
		if (activeView == null) {
			currentPage = page;
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			activeView = this;
			loadingView = findViewById(R.id.loading);
			errorView = findViewById(R.id.error_loading);
			tabExchange = (TextView) findViewById(R.id.store_tv_exchang);
			tabZc = (TextView) findViewById(R.id.store_tv_zc);
			tabEvent = (TextView) findViewById(R.id.store_tv_event);
			tabExchange.setOnClickListener(this);
			tabZc.setOnClickListener(this);
			tabEvent.setOnClickListener(this);
			cursor = (ImageView) findViewById(R.id.cursor_store);
			// The cursor bitmap's width is read once so the cursor can be centred under each tab.
			cursorWidth = BitmapFactory.decodeResource(getResources(),
					R.drawable.top_nav_line).getWidth();// 获取图片宽度
			int screenWidth = ScreenUtil.getScreenWidth((Activity) context);// 获取分辨率宽度
			// Example on a 1080-pixel-wide screen with a 60-pixel cursor: each tab is 360 wide, so
			// offset one is (360 - 60) / 2 = 150, offset two is 360 + 150 = 510 and offset three
			// is 510 + 360 = 870.
			cursorOffsetOne = ((screenWidth / 3) - cursorWidth) / 2;
			cursorOffsetTwo = screenWidth / 3 + cursorOffsetOne;
			cursorOffsetThree = cursorOffsetTwo + screenWidth / 3;
			// Starting from the third offset makes the first moveCursor(0) slide the cursor from
			// the right tab to the left one, for example from 870 to 150.
			lastOffset = cursorOffsetThree;
			// This also marks the matching tab as selected, which needs the tab views found just
			// above.
			moveCursor(currentPage);
			exchangePage = inflater.inflate(R.layout.page_exchang, null);
			zhongchouView = inflater.inflate(R.layout.activity_zhongchou, null);
			zhongchouView.findViewById(R.id.top).setVisibility(View.GONE);
			// The slot views live in exchangePage, not in this layout, so they are found through
			// that page's own findViewById.
			storeOneImage = (ImageView) exchangePage
					.findViewById(R.id.store_one_image);
			storeTwoImage = (ImageView) exchangePage
					.findViewById(R.id.store_two_image);
			storeThreeImage = (ImageView) exchangePage
					.findViewById(R.id.store_three_image);
			storeFourImage = (ImageView) exchangePage
					.findViewById(R.id.store_four_image);
			storeFiveImage = (ImageView) exchangePage
					.findViewById(R.id.store_five_image);
			storeSisImage = (ImageView) exchangePage
					.findViewById(R.id.store_sis_image);
			storeSevenImage = (ImageView) exchangePage
					.findViewById(R.id.store_seven_image);
			storeOneName = (TextView) exchangePage
					.findViewById(R.id.store_one_name);
			storeTwoName = (TextView) exchangePage
					.findViewById(R.id.store_two_name);
			storeThreeName = (TextView) exchangePage
					.findViewById(R.id.store_three_name);
			storeFourName = (TextView) exchangePage
					.findViewById(R.id.store_four_name);
			storeFiveName = (TextView) exchangePage
					.findViewById(R.id.store_five_name);
			storeSisName = (TextView) exchangePage
					.findViewById(R.id.store_sis_name);
			storeSevenName = (TextView) exchangePage
					.findViewById(R.id.store_seven_name);
			storeOneRemark = (TextView) exchangePage
					.findViewById(R.id.store_one_remark);
			storeTwoRemark = (TextView) exchangePage
					.findViewById(R.id.store_two_remark);
			storeThreeRemark = (TextView) exchangePage
					.findViewById(R.id.store_three_remark);
			storeFourRemark = (TextView) exchangePage
					.findViewById(R.id.store_four_remark);
			storeFiveRemark = (TextView) exchangePage
					.findViewById(R.id.store_five_remark);
			storeSisRemark = (TextView) exchangePage
					.findViewById(R.id.store_sis_remark);
			storeSevenRemark = (TextView) exchangePage
					.findViewById(R.id.store_seven_remark);

			// Each tappable card on the exchange and event pages goes to onClick below, which
			// switches on the view id.
			exchangePage.findViewById(R.id.store_layout_exchange)
					.setOnClickListener(this);
			exchangePage.findViewById(R.id.store_layout_one)
					.setOnClickListener(this);
			exchangePage.findViewById(R.id.store_layout_two)
					.setOnClickListener(this);
			exchangePage.findViewById(R.id.store_layout_three)
					.setOnClickListener(this);
			exchangePage.findViewById(R.id.store_layout_four)
					.setOnClickListener(this);
			exchangePage.findViewById(R.id.store_layout_five)
					.setOnClickListener(this);
			exchangePage.findViewById(R.id.store_layout_sis)
					.setOnClickListener(this);
			exchangePage.findViewById(R.id.store_layout_seven)
					.setOnClickListener(this);
			zhongchouView = inflater.inflate(R.layout.activity_zhongchou, null);
			zhongchouView.findViewById(R.id.top).setVisibility(View.GONE);
			eventView = inflater.inflate(R.layout.page_event, null);
			eventView.findViewById(R.id.store_layout_event)
					.setOnClickListener(this);
			eventView.findViewById(R.id.store_layout_red)
					.setOnClickListener(this);
			eventView.findViewById(R.id.store_layout_treasure)
					.setOnClickListener(this);
			eventView.findViewById(R.id.store_layout_seckill)
					.setOnClickListener(this);
			eventView.findViewById(R.id.store_layout_zc)
					.setOnClickListener(this);
			// The order of adding fixes the page indexes that moveCursor and the tab clicks use.
			pageViews.add(exchangePage);
			pageViews.add(zhongchouView);
			pageViews.add(eventView);
			viewPager = (ViewPager) findViewById(R.id.store_pager);
			viewPager.setAdapter(new PageViewsAdapter(pageViews));
			// Jumping without animation shows the requested page at once when the screen is first
			// built.
			viewPager.setCurrentItem(currentPage, false);
			viewPager.setOnPageChangeListener(new BugStreetTabListener(this));

			// No reference to the loader is kept, and this line sits inside the one-time block, so
			// a StoreView starts its goods load only once.
			new GoodsListLoader(this).loadGoods(context);

		}
		// Runs on every call, including right after the one-time block, so the pager and cursor
		// match currentPage.
		viewPager.setCurrentItem(currentPage, false);
		moveCursor(currentPage);
	}

	/**
	 * Where the last cursor animation ended; each moveCursor starts from here so that moves chain
	 * on from the visible position.
	 */
	private int lastOffset = 0;

	/**
	 * Pages 0 to 2 pick a target offset and select exactly one tab. Any other value keeps the
	 * previous target, so the cursor animates to where it already is.
	 */
	public void moveCursor(int page) {
		if (page == 0) {
			targetOffset = cursorOffsetOne;
			tabExchange.setSelected(true);
			tabZc.setSelected(false);
			tabEvent.setSelected(false);
		} else if (page == 1) {
			targetOffset = cursorOffsetTwo;
			tabExchange.setSelected(false);
			tabZc.setSelected(true);
			tabEvent.setSelected(false);
		} else if (page == 2) {
			targetOffset = cursorOffsetThree;
			tabExchange.setSelected(false);
			tabZc.setSelected(false);
			tabEvent.setSelected(true);
		}

		// Moves only horizontally, from the last stop to the new one, for example from 150 to 510
		// when going from page 0 to page 1.
		Animation animation = new TranslateAnimation(lastOffset, targetOffset, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
		// Recording the stop lets the next animation begin at the cursor's current position.
		lastOffset = targetOffset;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Most cases first check AppState.currentUser and only show a login toast when nobody is
		// signed in. The treasure card, the seckill card and the exchange and event tabs skip that
		// check.
		switch (v.getId()) {
			case R.id.store_layout_exchange:
				if (AppState.currentUser == null) {
					ToastHelper.showToast(context, "尚未登录，请登录后操作");
				} else {
					intent = new Intent(context,
							IntegralActivity.class);
					intent.putExtra("count", 1);
					context.startActivity(intent);
				}

				break;
			case R.id.store_layout_zc:
				if (AppState.currentUser == null) {
					ToastHelper.showToast(context, "尚未登录，请登录后操作 ");
				} else {
					intent = new Intent(context, RemarkActivity.class);
					intent.putExtra("num", "2");
					context.startActivity(intent);
				}
				break;
			case R.id.store_layout_event:
				if (AppState.currentUser == null) {
					ToastHelper.showToast(context, "尚未登录，请登录后操作");
				} else {
					intent = new Intent(context,
							LuckyDrawActivity.class);
					context.startActivity(intent);
				}
				break;
			case R.id.store_layout_one:
				openStore("1");
				break;
			case R.id.store_layout_two:
				openStore("2");
				break;
			case R.id.store_layout_three:
				openStore("3");
				break;
			case R.id.store_layout_four:
				openStore("4");
				break;
			case R.id.store_layout_five:
				openStore("5");
				break;
			case R.id.store_layout_sis:
				openStore("6");
				break;
			case R.id.store_layout_seven:
				openStore("7");
				break;
			case R.id.store_tv_exchang:
				// The exchange and event tabs switch the pager with animation and record the page;
				// this code does not move the cursor for them.
				viewPager.setCurrentItem(0);
				currentPage = 0;
				break;
			case R.id.store_tv_zc:
				// The crowdfunding tab does not switch the pager. With a logged-in user it opens
				// BugStreetActivity and moves the cursor and selection to tab 1, while the pager
				// stays where it was.
				if (AppState.currentUser == null) {
					ToastHelper.showToast(context, "尚未登录，请登录后操作");
				} else {
					intent = new Intent(context, BugStreetActivity.class);
					context.startActivity(intent);
					currentPage = 1;
					moveCursor(currentPage);
				}
				break;
			case R.id.store_tv_event:
				viewPager.setCurrentItem(2);
				currentPage = 2;
				break;
			case R.id.store_layout_treasure:
				intent = new Intent(context, SnacthActivity.class);
				context.startActivity(intent);
				break;
			case R.id.store_layout_red:
				if (AppState.currentUser == null) {
					ToastHelper.showToast(context, "尚未登录，请登录后操作");
				} else {
					// Loads the red-packet list through the helper made in the constructor, using
					// this view's context.
					redPacketHelper.loadRedPackets(context);
				}
				break;
			case R.id.store_layout_seckill:
				// The seckill card only shows a not-started toast.
				ToastHelper.showToast(context, "活动未开始,敬请期待。");
				break;
		}
	}
}
