/*
 * A dialog-styled activity that picks its text and join button from the intent extras, then plays
 * an enter animation on its root. The join, share and close buttons each go to one handler, and
 * the back key also leads to close(), which plays the exit animation unless busy is set.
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
 * With extra "dialog" (a crowd funding id) it asks to join that crowd funding; with extra "d"
 * it confirms an exchange. A share earns points either way.
 */
public class MyDialog extends Activity implements View.OnClickListener {
    /**
     * While this is true, both the back key and the close button do nothing.
     */
    boolean busy = false;
    private View root;
    private String crowdFundId;
    private CrowdFundJoinTask joinTask = new CrowdFundJoinTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my);
        root = findViewById(R.id.my_dialog_root);
        TextView text = (TextView) findViewById(R.id.my_dialog_text);
        View joinButton = findViewById(R.id.my_dialog_join);
        crowdFundId = getIntent().getStringExtra("dialog");
        // Without a crowd funding id the join button is hidden, and only share and close remain.
        if (crowdFundId != null) {
            text.setText("确定参与该众筹吗？");
            joinButton.setVisibility(View.VISIBLE);
        } else {
            text.setText("兑换成功！" + getIntent().getStringExtra("d") + "\n分享给好友还可获得积分");
            joinButton.setVisibility(View.GONE);
        }
        joinButton.setOnClickListener(this);
        findViewById(R.id.my_dialog_share).setOnClickListener(this);
        findViewById(R.id.my_dialog_close).setOnClickListener(this);
        // The root starts at half size and transparent and grows in.
        PopupAnimator.enter(root, new DialogAnimListener(this));
    }

    private void close() {
        if (!busy) {
            PopupAnimator.exit(root, new DialogExitListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_dialog_join:
            joinTask.join(this, crowdFundId);
            break;
        case R.id.my_dialog_share:
            // Posts the share text to the WeChat Moments target of the social share service, with
            // this activity given as both arguments of the result listener.
            ShareService.postShare(SHARE_MEDIA.WEIXIN_CIRCLE, getString(R.string.share_text),
                    new ShareResultListener(this, this));
            break;
        case R.id.my_dialog_close:
            close();
            break;
        default:
            break;
        }
    }
}
