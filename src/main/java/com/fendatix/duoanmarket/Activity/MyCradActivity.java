/*
 * Builds the user's invite link from a fixed address with the current user's id as the referee
 * parameter, and shows both the id and the link. A long press on the link calls copyUrl through
 * MyCardLongClickListener. Each share button passes the link and a MyCardShareListener to
 * ShareService.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareService;

/**
 * The user's invite card: the account that friends enter as referee when they register, and a link
 * with it. A long press copies the link; the buttons share it.
 */
public class MyCradActivity extends Activity implements View.OnClickListener {
    private String inviteUrl;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_card);
        // AppState.currentUser must be set before this screen opens.
        String userId = AppState.currentUser.getUserId();
        inviteUrl = "http://www.market.example:8000/?referee=" + userId;
        ((TextView) findViewById(R.id.my_card_user)).setText(userId);
        TextView urlText = (TextView) findViewById(R.id.my_card_url);
        urlText.setText(inviteUrl);
        urlText.setOnLongClickListener(new MyCardLongClickListener(this));
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.my_card_share_weixin).setOnClickListener(this);
        findViewById(R.id.my_card_share_circle).setOnClickListener(this);
        findViewById(R.id.my_card_share_qq).setOnClickListener(this);
    }

    /**
     * Puts the link on the clipboard as plain text labelled "url", then shows a short toast.
     */
    void copyUrl() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", inviteUrl));
        Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * The platform constant comes from the button that was tapped in onClick.
     */
    private void share(SHARE_MEDIA platform) {
        ShareService.postShare(platform, inviteUrl, new MyCardShareListener(this));
    }

    @Override
    public void onClick(View v) {
        // The back button and the three share buttons share this one listener.
        switch (v.getId()) {
        case R.id.id_back:
            finish();
            break;
        case R.id.my_card_share_weixin:
            share(SHARE_MEDIA.WEIXIN);
            break;
        case R.id.my_card_share_circle:
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
            break;
        case R.id.my_card_share_qq:
            share(SHARE_MEDIA.QQ);
            break;
        default:
            break;
        }
    }
}
