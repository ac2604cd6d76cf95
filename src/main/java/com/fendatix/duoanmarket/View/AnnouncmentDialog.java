/*
 * Title-less activity that fills in the title, relative publish time and content of the NoticeInfo
 * it is given. It records the content in SharedPrefsHelper as soon as it is shown, and closes on
 * its OK button.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.NoticeInfo;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

/**
 * Shows the newest announcement (extra "id") and stores its content under "Announcements", so
 * DAMarketActivity shows it only once.
 */
public class AnnouncmentDialog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_announcement);
        // A missing extra leaves the layout's own texts and stores nothing.
        NoticeInfo notice = (NoticeInfo) getIntent().getSerializableExtra("id");
        // publicTime must be a numeric string; otherwise Long.parseLong throws and the activity
        // fails to start.
        if (notice != null) {
            ((TextView) findViewById(R.id.announcement_title)).setText(notice.getNoticeTitle());
            ((TextView) findViewById(R.id.announcement_time)).setText(ActivityUtil.formatRelativeTime(Long.parseLong(notice.getPublicTime())));
            ((TextView) findViewById(R.id.announcement_content)).setText(notice.getNoticeContent());
            // DAMarketActivity compares String.valueOf(content) with this value
            SharedPrefsHelper.putString(this, "Announcements", String.valueOf(notice.getNoticeContent()));
        }
        findViewById(R.id.announcement_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The announcement was already recorded in onCreate, so leaving by back and leaving by OK
        // both count as seen.
        finish();
    }
}
