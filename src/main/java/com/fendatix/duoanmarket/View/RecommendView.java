/*
 * Shows a start and end date, by default the same day last month and today, with a list of
 * referral records for that range fetched page by page. The constructor inflates the layout, and
 * initViews wires one DateViews holder to the submit button, both date layouts and the list
 * footer, so every listener reads the same date text. page, pageSize, items and adapter are
 * package-visible state that RecommendListTask and the click listeners read and change. items is
 * the same list handed to the adapter, so appending to it and calling notifyDataSetChanged updates
 * the screen.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.RecommendedUserAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecommendView extends LinearLayout implements View.OnClickListener {

    private ListView resultList;

    /**
     * Pages count from 1. SubmitClickListener sets this back to 1 for a new search.
     */
    int page = 1;
    int pageSize = 14;
    Context context;
    RecommendedUserAdapter adapter;
    /**
     * One task per view, so its busy flag stops overlapping requests from both the submit button
     * and the footer.
     */
    RecommendListTask loader = new RecommendListTask(this);
    /**
     * Raw list shared with the adapter. RecommendListTask appends ScoreLog records to it.
     */
    List items = new ArrayList();

    public RecommendView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_recommended, this, true);
        initViews();
    }

    /**
     * Parses dash-joined year-month-day text in the default time zone and returns whole seconds at
     * local midnight. When parsing, SimpleDateFormat accepts single-digit months and days, so
     * unpadded text from readDateText works. Integer division drops milliseconds, e.g. 86,400,999
     * ms gives 86,400. A ParseException yields 0.
     */
    public static long parseDateSeconds(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long millis = 0L;
        try {
            millis = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis / 1000;
    }

    private void initViews() {

        DateViews holder = new DateViews(this);
        holder.startYear = (TextView) findViewById(R.id.id_start_year);
        holder.startMonth = (TextView) findViewById(R.id.id_start_month);
        holder.startDay = (TextView) findViewById(R.id.id_start_day);
        holder.endYear = (TextView) findViewById(R.id.id_end_year);
        holder.endMonth = (TextView) findViewById(R.id.id_end_month);
        holder.endDay = (TextView) findViewById(R.id.id_end_day);
        holder.startLayout = findViewById(R.id.id_start_time);
        holder.endLayout = findViewById(R.id.id_end_time);

        this.resultList = (ListView) findViewById(R.id.id_rec_result);

        holder.submitButton = (Button) findViewById(R.id.id_submit);
        // Submit and the footer listener share this holder, so a load-more request uses whatever
        // dates are shown at that moment.
        holder.submitButton.setOnClickListener(new SubmitClickListener(this, holder));

        // 填入默认日期
        fillToday(holder.startLayout, holder);
        // fillToday tells start from end by the layout's id, so the same call fills either side.
        fillToday(holder.endLayout, holder);

        holder.startLayout.setOnClickListener(new RecommendDatePickerListener(this, holder));
        holder.endLayout.setOnClickListener(new RecommendDatePickerListener(this, holder));

        adapter = new RecommendedUserAdapter(context, items);
        // The footer is added before setAdapter, because older Android ListView releases accept
        // addFooterView only before an adapter is set.
        this.resultList.addFooterView(adapter.getFooter());
        this.resultList.setAdapter(adapter);
        adapter.setFooterClickListener(new LoadMoreClickListener(this, holder));

        // The footer starts at status 0 before anything has been loaded.
        adapter.setFooterStatus(0);
    }

    /**
     * 默认日期：开始为上个月的今天，结束为今天
     */
    private void fillToday(View v, DateViews viewHolder) {
        int month = 1;
        int year;
        Calendar cal = Calendar.getInstance();

        year = cal.get(Calendar.YEAR);

        if (v.getId() == R.id.id_start_time) {
            // Calendar.add also moves the year back when the current month is the first, and
            // clamps a day missing from the shorter month, so the 31st becomes that month's last
            // day.
            cal.add(Calendar.MONTH, -1);
            year = cal.get(Calendar.YEAR);
            // Calendar months are 0-based, so adding 1 gives 1 to 12 for display.
            month = cal.get(Calendar.MONTH) + 1;
        } else {
            month = cal.get(Calendar.MONTH) + 1;
        }

        if (month == 0) {
            month = 12;
            year = year - 1;
        } else if (month == 13) {
            month = 1;
            year = year + 1;
        }
        if (v.getId() == R.id.id_start_time) {
            viewHolder.startYear.setText(year + "");
            viewHolder.startMonth.setText(month + "");
            // The day is read from the same calendar, so the start side shows the shifted day.
            viewHolder.startDay.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        } else {
            viewHolder.endYear.setText(year + "");
            viewHolder.endMonth.setText(month + "");
            viewHolder.endDay.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        }
    }

    /**
     * Joins the three text views of one side with dashes and no zero padding, e.g. month "3" and
     * day "5" give "…-3-5". Any layout other than the start one reads the end fields.
     */
    final String readDateText(View dateLayout, DateViews viewHolder) {

        if (dateLayout.getId() == R.id.id_start_time) {
            return viewHolder.startYear.getText().toString() + "-" + viewHolder.startMonth.getText().toString() + "-" +
                    viewHolder.startDay.getText().toString();
        } else {
            return viewHolder.endYear.getText().toString() + "-" + viewHolder.endMonth.getText().toString() + "-" +
                    viewHolder.endDay.getText().toString();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Logs each draw pass, then draws normally.
        Log.d("RecommendView", "onDraw.......");
        super.onDraw(canvas);
    }
}
