package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.NoticeInfo;
import com.fendatix.duoanmarket.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {

    private Context context;
    private List notices = new ArrayList();

    public AnnouncementAdapter(Context context, List notices) {
        super();
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int arg0) {
        return notices.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        AnnouncementHolder announcementHolder = null;
        if(arg1 == null){
            arg1 = LayoutInflater.from(context).inflate(R.layout.announcement_item, null);
            announcementHolder = new AnnouncementHolder(this);
            announcementHolder.titleView = (TextView) arg1.findViewById(R.id.notice_title);
            announcementHolder.titleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            announcementHolder.timeView = (TextView) arg1.findViewById(R.id.public_time);
            announcementHolder.contentView = (TextView) arg1.findViewById(R.id.notice_content);
            arg1.setTag(announcementHolder);
        }else{
            announcementHolder = (AnnouncementHolder) arg1.getTag();
        }
        NoticeInfo noticeInfo = (NoticeInfo) notices.get(arg0);
        announcementHolder.titleView.setText(noticeInfo.getNoticeTitle());
        announcementHolder.timeView.setText(ActivityUtil.formatRelativeTime(Long.parseLong(noticeInfo.getPublicTime())));
        announcementHolder.contentView.setText("\t\t\t"+noticeInfo.getNoticeContent());
        return arg1;
    }

}
