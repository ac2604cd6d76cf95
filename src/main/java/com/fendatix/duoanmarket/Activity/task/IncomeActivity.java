/*
 * Shows one of two income layouts, chosen by the "num" intent extra, with a start-date row, an
 * end-date row and a list of reward records. Each date row shows its year, month and day in three
 * text views. updateDate fills these with a month back and today; formatDate joins them into a
 * year-month-day string, which parseDateToSeconds turns into Unix seconds. Taps on the date rows
 * go to DatePickListener, and the query button goes to IncomeRefreshListener; both are given this
 * activity and the shared IncomeViewHolder. The records list is handed to the RewardRecordAdapter
 * together with num.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.RewardRecordAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IncomeActivity extends Activity implements View.OnClickListener{

	private ListView resultList;
	RewardRecordAdapter incomeAdapter;
	ScoreHistoryLoader scoreHistoryLoader = new ScoreHistoryLoader(this);
	RefereeHistoryLoader refereeHistoryLoader = new RefereeHistoryLoader(this);
	int pageNumber = 1;
	List records = new ArrayList();
	IncomeViewHolder dateFields;
	private TextView titleText;
	private LinearLayout incomeLayoutOne;
	String num;
	private LinearLayout incomeLayoutTwo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		initViews();
		
	}
	private void initViews(){
		findViewById(R.id.id_back).setOnClickListener(this);
		findViewById(R.id.id_submit).setOnClickListener(this);
		Intent intent = getIntent();
		num = intent.getStringExtra("num");
		resultList = (ListView) findViewById(R.id.id_result);
		titleText = (TextView) findViewById(R.id.income_text_top);
		incomeLayoutTwo = (LinearLayout) findViewById(R.id.income_layout_two);
		incomeLayoutOne = (LinearLayout) findViewById(R.id.income_layout_one);
		// The "num" extra must be present. "0" shows the second layout, and any other value shows
		// the first, each with its own title.
		if (num.equals("0")) {
			incomeLayoutTwo.setVisibility(View.VISIBLE);
			incomeLayoutOne.setVisibility(View.GONE);
			titleText.setText("推荐人收益");
		}else {
			incomeLayoutOne.setVisibility(View.VISIBLE);
			incomeLayoutTwo.setVisibility(View.GONE);
			titleText.setText("推荐人数详情");
		}
		// A single holder carries all six date views and both rows, so each listener reads and
		// writes the same fields.
		dateFields = new IncomeViewHolder(this);
		dateFields.startYearView = (TextView) findViewById(R.id.id_start_year);
		dateFields.startMonthView = (TextView) findViewById(R.id.id_start_month);
		dateFields.startDayView = (TextView) findViewById(R.id.id_start_day);
		dateFields.endYearView = (TextView) findViewById(R.id.id_end_year);
		dateFields.endMonthView = (TextView) findViewById(R.id.id_end_month);
		dateFields.endDayView = (TextView) findViewById(R.id.id_end_day);
		dateFields.startTimeRow = findViewById(R.id.id_start_time);
		dateFields.endTimeRow = findViewById(R.id.id_end_time);
		dateFields.queryButton = (Button) findViewById(R.id.id_submit);
		// A view keeps one click listener, so this replaces the activity listener set on id_submit
		// above. The query then goes to IncomeRefreshListener.
		dateFields.queryButton.setOnClickListener(new IncomeRefreshListener(this));
		// 初始化起始时间为一个月前，结束时间为当前日期
		updateDate(dateFields.startTimeRow, dateFields);
		updateDate(dateFields.endTimeRow, dateFields);
		// 增加起始和结束时间的设置监听
		dateFields.startTimeRow.setOnClickListener(new DatePickListener(this, dateFields));
		dateFields.endTimeRow.setOnClickListener(new DatePickListener(this, dateFields));
		// 初始化列表显示
		incomeAdapter = new RewardRecordAdapter(this, records,num);
		resultList.setAdapter(incomeAdapter);
	}
	
	/**
	 * Parses the date as midnight in the default time zone and returns whole seconds. Lenient
	 * parsing also accepts the one-digit months and days that formatDate writes. A string that
	 * fails to parse is logged and yields 0.
	 */
	public static long parseDateToSeconds(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		long seconds = 0;
		try {
			seconds = formatter.parse(strDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		seconds /= 1000;
		return seconds;
	}

	/**
	 * Only the back button is handled here.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	/**
	 * Fills either the start row or the end row, chosen by the view's id, from the current
	 * Calendar. Months are shown 1-based, so January reads 1.
	 */
	private void updateDate(View view, IncomeViewHolder holder) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month;
		if(view.getId() == R.id.id_start_time) {
			// A month back; Calendar keeps the day within that month (31 March gives the end of
			// February) and the year right in January.
			c.add(Calendar.MONTH, -1);
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
		}else {
			month = c.get(Calendar.MONTH) + 1;
		}
		
		
		if (month == 0) {
			month = 12;
			year -= 1;
		} else if (month == 13) {
			month = 1;
			year += 1;
		}
		// The end row uses today's day of the month, the start row that day a month back.
		int day = c.get(Calendar.DAY_OF_MONTH);
		if(view.getId() == R.id.id_start_time) {
			holder.startYearView.setText(""+year);
			holder.startMonthView.setText("" + month);
			holder.startDayView.setText("" + day);
		}else {
			holder.endYearView.setText(""+year);
			holder.endMonthView.setText("" + month);
			holder.endDayView.setText("" + day);
		}
		
		
	}
	
	/**
	 * Returns the row's text joined with hyphens, with no zero padding. Any view other than the
	 * start row reads the end row.
	 */
	final String formatDate(View view, IncomeViewHolder holder) {
		String date = null;
		if (view.getId() == R.id.id_start_time) {
			date = holder.startYearView.getText().toString() + "-"
					+ holder.startMonthView.getText().toString() + "-"
					+ holder.startDayView.getText().toString();
		} else {
			date = holder.endYearView.getText().toString() + "-"
					+ holder.endMonthView.getText().toString() + "-"
					+ holder.endDayView.getText().toString();
		}

		return date;
	}
}
