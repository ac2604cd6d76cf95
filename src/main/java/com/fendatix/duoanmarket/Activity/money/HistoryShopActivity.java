/*
 * Lets the user pick a start and end date and lists consumption records between them in a
 * PayHistoryAdapter with a footer. initViews gathers the six date text views, the two date-picker
 * views and the submit button into one DateRangeHolder, which the reload, retry and date-picker
 * listeners all share. It fills in a default range from one month back to today and attaches the
 * list and footer. buildDateString reads a date back from the holder's text views as
 * year-month-day, and dateToUnixSeconds turns such a string into seconds since the epoch.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.PayHistoryAdapter;
import com.fendatix.duoanmarket.model.AppConfig;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_BANNER_SIZE;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_LOCATION;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryShopActivity extends Activity implements
        OnClickListener {

    PayHistoryAdapter adapter;

    private ListView recordList;

    /**
     * records is the list the adapter displays, and pageNumber starts at 1.
     */
    List records = new ArrayList();
    ConsumeRecordCallback loader = new ConsumeRecordCallback(
            this);
    int pageNumber = 1;

    private void initViews() {
        findViewById(R.id.id_back).setOnClickListener(this);
        // One holder is shared by every listener, so they all read and write the same date views.
        DateRangeHolder holder = new DateRangeHolder(this);
        holder.startYearView = (TextView) findViewById(R.id.id_start_year);
        holder.startMonthView = (TextView) findViewById(R.id.id_start_month);
        holder.startDayView = (TextView) findViewById(R.id.id_start_day);

        holder.endYearView = (TextView) findViewById(R.id.id_end_year);
        holder.endMonthView = (TextView) findViewById(R.id.id_end_month);
        holder.endDayView = (TextView) findViewById(R.id.id_end_day);

        holder.startTimeView = findViewById(R.id.id_start_time);
        holder.endTimeView = findViewById(R.id.id_end_time);

        this.recordList = (ListView) findViewById(R.id.id_rec_result);

        holder.actionButton = (Button) findViewById(R.id.id_submit);
        // The submit button and the footer retry listener get the same holder, so each reads
        // whatever dates are currently shown.
        holder.actionButton.setOnClickListener(new HistoryShopReloadClick(this, holder));

        // The default dates must be written before any listener reads the holder's text views.
        this.setDefaultDate(holder.startTimeView, holder);

        this.setDefaultDate(holder.endTimeView, holder);

        // Both date views use DatePickerClick with the same holder, but each gets its own listener
        // instance.
        holder.startTimeView.setOnClickListener(new DatePickerClick(this, holder));
        holder.endTimeView.setOnClickListener(new DatePickerClick(this, holder));

        this.adapter = new PayHistoryAdapter(this,
                this.records);
        // The footer goes in before setAdapter, which older platform versions require.
        this.recordList.addFooterView(this.adapter.getFooter());
        this.recordList.setAdapter(this.adapter);
        this.adapter.setOnFooterClickListener(new HistoryShopRetryClick(this, holder));
        this.adapter.setFooterStatus(0);

        Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT,
                FLOAT_LOCATION.BOTTOM);


    }

    /**
     * The start is the same day a month back: Calendar.add keeps the day within that month, so
     * March 31 starts on the last day of February. The end is today. Calendar.MONTH is zero-based,
     * so adding 1 gives the shown month.
     */
    private void setDefaultDate(View timeView, DateRangeHolder holder) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month;

        if (timeView.getId() == R.id.id_start_time) {
            calendar.add(Calendar.MONTH, -1);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
        } else {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        // With MONTH = 2, start shows month 2 and end shows month 3. With MONTH = 0, start shows
        // month 12 of the previous year.
        if (month == 0) {
            year = year - 1;
            month = 12;
        } else if (month == 13) {
            year = year + 1;
            month = 1;
        }
        if (timeView.getId() == R.id.id_start_time) {
            holder.startYearView.setText(year + "");
            holder.startMonthView.setText(month + "");
            holder.startDayView.setText(calendar.get(Calendar.DAY_OF_MONTH)
                    + "");
        } else {
            holder.endYearView.setText(year + "");
            holder.endMonthView.setText(month + "");
            holder.endDayView.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        }
    }

    /**
     * Joins the year, month and day texts of the chosen side with dashes and no padding, so the
     * texts "Y", "3" and "5" become "Y-3-5". Any view whose id is not id_start_time reads the end
     * date.
     */
    final String buildDateString(View timeView, DateRangeHolder holder) {
        String result = null;

        if (timeView.getId() == R.id.id_start_time) {
            result = holder.startYearView.getText().toString() + "-"
                    + holder.startMonthView.getText().toString() + "-"
                    + holder.startDayView.getText().toString();
        } else {
            result = holder.endYearView.getText().toString() + "-"
                    + holder.endMonthView.getText().toString() + "-"
                    + holder.endDayView.getText().toString();
        }

        return result;
    }

    /**
     * Parses a yyyy-MM-dd date as midnight in the default time zone and returns whole seconds,
     * dividing the millisecond value by 1000. A ParseException is logged and 0 is returned.
     * Single-digit months and days, as buildDateString produces, still parse because each numeric
     * field is followed by a dash.
     */
    public static long dateToUnixSeconds(String date) {

        long timestamp = 0;
        SimpleDateFormat sdfHas = new SimpleDateFormat("yyyy-MM-dd");

        try {
            timestamp = sdfHas.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp / 1000;
    }

    @Override
    public void onClick(View v) {
        // Only the back button reaches this method; the other views have their own listeners.
        switch (v.getId()) {
            case R.id.id_back:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_history);
        this.initViews();
    }
}
