/*
 * Two-page footprint panel with a tab bar and a sliding highlight cursor. initViews inflates one
 * page layout twice and fills a FootprintPageHolder for each page. It sets default start and end
 * dates and wires the submit buttons to ScoreHistoryLoader for page 0 and FriendScoreLoader for
 * page 1, each with its own FootprintAdapter over firstData or secondData. Tab clicks change the
 * ViewPager item, and FootprintPageChangeListener then writes currentPage and calls updateCursor,
 * which places the cursor and selects the matching tab. The package-private fields are left open
 * for those listeners.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.PageViewsAdapter;
import com.fendatix.duoanmarket.adapter.FootprintAdapter;
import com.fendatix.duoanmarket.util.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 足迹：软件足迹、朋友评分
 *
 */
public class FootprintView extends LinearLayout implements View.OnClickListener {
	private FootprintView self;
	Context context;
	private ViewPager pager;

	/**
	 * Built during field initialization with this view, but only attached to the pager at the end
	 * of initViews.
	 */
	private android.support.v4.view.ViewPager.OnPageChangeListener pageListener = new FootprintPageChangeListener(
			this);

	private View firstPage;
	private ListView firstList;
	FootprintAdapter firstAdapter;

	private View secondPage;
	private ListView secondList;
	FootprintAdapter secondAdapter;

	/**
	 * 顶部页签
	 */
	private View softwareTab;
	private View friendScoreTab;

	/**
	 * 页签高亮条
	 */
	ImageView cursor;
	/**
	 * X offsets of the cursor under the first and second tab, computed from the screen width in
	 * initViews; the page listener interpolates between them during a swipe.
	 */
	int cursorStartX = 0;
	int cursorSecondX = 0;
	/**
	 * Index of the selected page, 0 or 1; for any other value updateCursor keeps the previous
	 * cursor position.
	 */
	int currentPage = 0;
	private int cursorBaseX = 0;
	private int cursorCurrentX = 0;
	private int cursorWidth;

	/**
	 * Each loader is built with this view; firstData and secondData are the lists given to the two
	 * adapters.
	 */
	ScoreHistoryLoader firstSubmitter = new ScoreHistoryLoader(this);
	List firstData = new ArrayList();
	FriendScoreLoader secondSubmitter = new FriendScoreLoader(this);

	List secondData = new ArrayList();

	public FootprintView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.footprint_view, this,
				true);
		initViews();
	}

	//时间转时间戳
	public static long dateToSeconds(String date) {
		// Parses a yyyy-MM-dd string in the device's default time zone and returns Unix seconds
		// for that midnight. One-digit months and days parse because the fields are separated by
		// dashes. If parsing fails, second stays 0, so the result is 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long second = 0;
		try {
			second = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Integer division drops the milliseconds, which are already 0 for a date parsed without a
		// time.
		return second / 1000;
	}

	/**
	 * 设置默认时间
	 */
	private void setDefaultDate(final View view, final FootprintPageHolder holder) {
		// Start fields get the date one month before today and end fields get today. Calendar.add
		// rolls the year back when needed and clamps the day, so a 31st that follows a 30-day
		// month becomes the 30th.
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth;
		if (view.getId() == R.id.id_start_time) {
			calendar.add(Calendar.MONTH, -1);
			currentYear = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so adding 1 gives the month from 1 to 12 that is
			// shown.
			currentMonth = calendar.get(Calendar.MONTH) + 1;
		} else {
			currentMonth = calendar.get(Calendar.MONTH) + 1;
		}

		// 月份越界时调整年份
		if (currentMonth == 0) {
			currentMonth = 12;
			currentYear--;
		} else if (currentMonth == 13) {
			currentMonth = 1;
			currentYear++;
		}

		// Both branches read the day from the same calendar, which for the start field has already
		// been shifted back a month.
		if (view.getId() == R.id.id_start_time) {
			holder.startYearView.setText("" + currentYear);
			holder.startMonthView.setText("" + currentMonth);
			holder.startDayView.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			holder.endYearView.setText("" + currentYear);
			holder.endMonthView.setText("" + currentMonth);
			holder.endDayView.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
		}
	}

	/**
	 * Joins the holder's year, month and day texts with dashes, picking the start or end set by
	 * the id of the given view. No zero padding is added, which the yyyy-MM-dd pattern in
	 * dateToSeconds still accepts.
	 */
	final String readDate(View view, FootprintPageHolder holder) {
		if (view.getId() == R.id.id_start_time) {
			return holder.startYearView.getText().toString() + "-" + holder.startMonthView.getText().toString() + "-"
					+ holder.startDayView.getText().toString();
		} else {
			return holder.endYearView.getText().toString() + "-" + holder.endMonthView.getText().toString() + "-"
					+ holder.endDayView.getText().toString();
		}
	}

	private void initViews() {
		Log.d("dev", "FootprintsView initView() ");
		// The cast requires the context to be an Activity. Both pages are inflated with no parent
		// and are later passed to the pager through PageViewsAdapter.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		self = this;
		softwareTab = findViewById(R.id.software);
		friendScoreTab = findViewById(R.id.friend_score);
		softwareTab.setOnClickListener(this);
		friendScoreTab.setOnClickListener(this);

		cursor = (ImageView) findViewById(R.id.cursor);
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.top_nav_line);
		// The cursor width comes from the pixel width of the top_nav_line bitmap.
		cursorWidth = b.getWidth();

		int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
		// Centres the cursor in the left half of the screen, and the second position uses the same
		// offset in the right half. For example, with a 720 px screen and a 120 px bitmap, start =
		// (360 − 120) / 2 = 120 and second = 360 + 120 = 480.
		cursorStartX = (screenWidth / 2 - cursorWidth) / 2;
		cursorSecondX = screenWidth / 2 + cursorStartX;

		cursorBaseX = cursorStartX;

		firstPage = inflater.inflate(R.layout.foot_print_layout,
				null);
		FootprintPageHolder firstHolder = new FootprintPageHolder(this);
		// 顶部 开始时间 结束时间 按钮布局
		firstHolder.startYearView = (TextView) firstPage
				.findViewById(R.id.id_start_year);
		firstHolder.startMonthView = (TextView) firstPage
				.findViewById(R.id.id_start_month);
		firstHolder.startDayView = (TextView) firstPage
				.findViewById(R.id.id_start_day);
		firstHolder.endYearView = (TextView) firstPage
				.findViewById(R.id.id_end_year);
		firstHolder.endMonthView = (TextView) firstPage
				.findViewById(R.id.id_end_month);
		firstHolder.endDayView = (TextView) firstPage.findViewById(R.id.id_end_day);
		// 两个日期控件可以点击，并且进入时显示默认离当前一个月的日期
		firstHolder.startTimeView = firstPage.findViewById(R.id.id_start_time);
		firstHolder.endTimeView = firstPage.findViewById(R.id.id_end_time);
		firstList = (ListView) firstPage.findViewById(R.id.id_result);
		firstHolder.submitButton = (Button) firstPage.findViewById(R.id.id_submit);

		// Both pages share one layout, and only the visibility of these two title views tells them
		// apart.
		firstPage.findViewById(R.id.id_footprint_tile2).setVisibility(View.GONE);
		firstPage.findViewById(R.id.id_footprint_tile).setVisibility(View.VISIBLE);

		firstHolder.submitButton.setOnClickListener(new FirstSubmitListener(this,
				firstHolder));

		// setDefaultDate chooses start or end by the id of the view it is given, so the holder's
		// time views must already be looked up here.
		setDefaultDate(firstHolder.startTimeView, firstHolder);
		setDefaultDate(firstHolder.endTimeView, firstHolder);
		firstHolder.startTimeView.setOnClickListener(new FootprintDatePickerListener(this, firstHolder));
		firstHolder.endTimeView.setOnClickListener(new FootprintDatePickerListener(this, firstHolder));

		// Type 0 marks the first page's list and type 1 the second's; each adapter wraps the data
		// list of its page.
		firstAdapter = new FootprintAdapter(context, firstData, 0);
		firstList.setAdapter(firstAdapter);

		secondPage = inflater.inflate(R.layout.foot_print_layout,
				null);
		FootprintPageHolder secondHolder = new FootprintPageHolder(this);
		// 顶部 开始时间 结束时间 按钮布局
		secondHolder.startYearView = (TextView) secondPage
				.findViewById(R.id.id_start_year);
		secondHolder.startMonthView = (TextView) secondPage
				.findViewById(R.id.id_start_month);
		secondHolder.startDayView = (TextView) secondPage
				.findViewById(R.id.id_start_day);
		secondHolder.endYearView = (TextView) secondPage
				.findViewById(R.id.id_end_year);
		secondHolder.endMonthView = (TextView) secondPage
				.findViewById(R.id.id_end_month);
		secondHolder.endDayView = (TextView) secondPage
				.findViewById(R.id.id_end_day);
		// 两个日期控件可以点击，并且进入时显示默认离当前一个月的日期
		secondHolder.startTimeView = secondPage.findViewById(R.id.id_start_time);
		secondHolder.endTimeView = secondPage.findViewById(R.id.id_end_time);
		secondList = (ListView) secondPage.findViewById(R.id.id_result);

		secondPage.findViewById(R.id.id_footprint_tile).setVisibility(View.GONE);
		secondPage.findViewById(R.id.id_footprint_tile2).setVisibility(View.VISIBLE);

		secondHolder.submitButton = (Button) secondPage
				.findViewById(R.id.id_submit);
		secondHolder.submitButton.setOnClickListener(new SecondSubmitListener(this, secondHolder));

		setDefaultDate(secondHolder.startTimeView, secondHolder);
		setDefaultDate(secondHolder.endTimeView, secondHolder);
		secondHolder.startTimeView.setOnClickListener(new FootprintDatePickerListener(this, secondHolder));
		secondHolder.endTimeView.setOnClickListener(new FootprintDatePickerListener(this, secondHolder));

		secondAdapter = new FootprintAdapter(context, secondData, 1);
		secondList.setAdapter(secondAdapter);

		List list = new ArrayList();
		list.add(firstPage);
		list.add(secondPage);

		pager = (ViewPager) findViewById(R.id.mainpager);
		// The order of this list fixes the pager indices 0 and 1 that onClick, updateCursor and
		// the page listener rely on.
		pager.setAdapter(new PageViewsAdapter(list));
		pager.setCurrentItem(0);
		// The page listener is attached after setCurrentItem(0), so the initial cursor position
		// comes from the direct updateCursor call that follows.
		pager.setOnPageChangeListener(pageListener);

		updateCursor();
	}

	/**
	 * Moves the cursor to the stored X for currentPage and marks only the matching tab as
	 * selected, so the cursor and the tab state change together.
	 */
	public void updateCursor() {
		Log.d("dev", "FootprintsView resetCursor()");
		if (currentPage == 0) {
			cursorCurrentX = cursorStartX;
			softwareTab.setSelected(true);
			friendScoreTab.setSelected(false);
		} else if (currentPage == 1) {
			cursorCurrentX = cursorSecondX;
			softwareTab.setSelected(false);
			friendScoreTab.setSelected(true);
		}

		cursor.setTranslationX(cursorCurrentX);
	}

	@Override
	public void onClick(View v) {
		// A tab click only changes the pager item; the page listener updates currentPage and the
		// cursor once scrolling settles.
		switch (v.getId()) {
		case R.id.software:
			pager.setCurrentItem(0);
			break;
		case R.id.friend_score:
			pager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("dev", "onDraw.......");
		super.onDraw(canvas);
	}

}
