/*
 * List adapter that shows notices, each row with an underlined title, a relative publish time and
 * indented content. Rows are recycled: a new row is inflated once and its views kept in an
 * AnnouncementHolder tag that later binds reuse.
 */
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
    /**
     * The empty list is replaced by the constructor's argument; the adapter reads that same list,
     * so changes to it show after a notify.
     */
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
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnouncementHolder announcementHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.announcement_item, null);
            announcementHolder = new AnnouncementHolder(this);
            announcementHolder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
            // setFlags replaces the whole flag set, leaving underline as the only paint flag; done
            // once per inflated row.
            announcementHolder.titleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            announcementHolder.timeView = (TextView) convertView.findViewById(R.id.public_time);
            announcementHolder.contentView = (TextView) convertView.findViewById(R.id.notice_content);
            convertView.setTag(announcementHolder);
        }else{
            announcementHolder = (AnnouncementHolder) convertView.getTag();
        }
        NoticeInfo noticeInfo = (NoticeInfo) notices.get(position);
        announcementHolder.titleView.setText(noticeInfo.getNoticeTitle());
        // publicTime is read as a numeric string; a non-numeric value throws NumberFormatException
        // during this bind.
        announcementHolder.timeView.setText(ActivityUtil.formatRelativeTime(Long.parseLong(noticeInfo.getPublicTime())));
        // Three leading tabs indent the content's first line.
        announcementHolder.contentView.setText("\t\t\t"+noticeInfo.getNoticeContent());
        return convertView;
    }

}
