/*
 * Title-less activity that shows a lucky-draw result. With a name extra it congratulates the user
 * on that prize; without one it says no draws are left. The share button posts the share text to
 * WeChat Moments through Umeng's ShareService, and DrawShareListener receives the result. Close
 * and back run PopupAnimator's exit animation unless animating is set.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareService;

/**
 * The lucky draw result (extra "name" = the prize), or without it the notice that no draw is
 * left. A share earns one more draw.
 */
public class DrawDialog extends Activity implements View.OnClickListener {
    /**
     * Checked by close(); while it is true, close and back are ignored.
     */
    boolean animating = false;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draw);
        root = findViewById(R.id.draw_dialog_root);
        String name = getIntent().getStringExtra("name");
        TextView text = (TextView) findViewById(R.id.draw_dialog_text);
        // Only a null extra counts as no draw left; an empty name still shows the congratulation.
        if (name != null) {
            text.setText("恭喜您抽中：" + name);
        } else {
            text.setText("您的抽奖机会已用完，分享给好友可再获得一次抽奖机会");
        }
        findViewById(R.id.draw_dialog_share).setOnClickListener(this);
        findViewById(R.id.draw_dialog_close).setOnClickListener(this);
        PopupAnimator.enter(root, new DrawAnimStartListener(this));
    }

    private void close() {
        if (!animating) {
            PopupAnimator.exit(root, new DrawAnimEndListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.draw_dialog_share:
            // Sharing is offered on both the prize screen and the no-draw screen, since the button
            // is wired either way.
            ShareService.postShare(SHARE_MEDIA.WEIXIN_CIRCLE, getString(R.string.share_text),
                    new DrawShareListener(this));
            break;
        case R.id.draw_dialog_close:
            close();
            break;
        default:
            break;
        }
    }
}
