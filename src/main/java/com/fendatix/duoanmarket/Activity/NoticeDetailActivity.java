/*
 * Shows the title, relative publish time and content of the first entry of AppState.noticeList.
 * When the list is empty, only the title is set, to "暂无公告".
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.NoticeInfo;
import com.fendatix.duoanmarket.util.ActivityUtil;

/**
 * The newest notice (the first of AppState.noticeList), opened from the home banner.
 */
public class NoticeDetailActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notice_detail);
        findViewById(R.id.id_back).setOnClickListener(this);
        if (AppState.noticeList.size() > 0) {
            // noticeList holds plain objects, so the entry is cast to NoticeInfo.
            NoticeInfo notice = (NoticeInfo) AppState.noticeList.get(0);
            ((TextView) findViewById(R.id.notice_title)).setText(notice.getNoticeTitle());
            ((TextView) findViewById(R.id.notice_time)).setText(ActivityUtil.formatRelativeTime(Long.parseLong(notice.getPublicTime())));
            ((TextView) findViewById(R.id.notice_content)).setText(notice.getNoticeContent());
        } else {
            ((TextView) findViewById(R.id.notice_title)).setText("暂无公告");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        if (v.getId() == R.id.id_back) {
            finish();
        }
    }
}
