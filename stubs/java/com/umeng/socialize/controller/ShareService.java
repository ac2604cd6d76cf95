// Stand-in for the social share SDK, which can't be had: it posts nothing and reports every share as done
// (status 200) to the listener.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public final class ShareService {

    private ShareService() {
    }

    public static void postShare(SHARE_MEDIA platform, String content, SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, 200, new SocializeEntity(content));
    }
}
