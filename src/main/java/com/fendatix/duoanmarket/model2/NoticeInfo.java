/*
 * Announcement with a title, a publish time string and content, filled by fromJson; it is
 * Serializable. The defaults are empty strings, so the getters never return null before parsing.
 */
package com.fendatix.duoanmarket.model2;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticeInfo extends JsonModel implements Serializable
{
    private String noticeTitle = "";

    private String publicTime = "";

    private String noticeContent = "";

    private int id = 0;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void fromJson(JSONObject json)
    {
        noticeTitle = getString(json, "noticeTitle");
        publicTime = getString(json, "publicTime");
        noticeContent = getString(json,"noticeContent");
        // The id is read into an int but has no getter here.
        id = getInt(json, "id");
    }

    public String getPublicTime() {
        return publicTime;
    }

    public String getNoticeContent()
    {
        return noticeContent;
    }
}
