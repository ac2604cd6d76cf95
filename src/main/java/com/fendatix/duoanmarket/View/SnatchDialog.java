/*
 * Popup activity for the last step of joining a snatch. It shows the participant count from extra
 * "num", keeps the snatch id from extra "id", and offers either a share to the WEIXIN_CIRCLE
 * target through ShareListener or a close. Back and the close button both go through close, which
 * starts the exit animation only while isAnimating is false.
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
 * The last step of joining a snatch (extras "id" and "num"): a share submits the entry.
 */
public class SnatchDialog extends Activity implements View.OnClickListener {
    boolean isAnimating = false;
    SnatchSubmitCallback callback = new SnatchSubmitCallback(this);
    String snatchId;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView so that the title bar is dropped before the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_snatch);
        root = findViewById(R.id.snatch_dialog_root);
        snatchId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.snatch_dialog_num)).setText("参与人次：" + getIntent().getStringExtra("num"));
        findViewById(R.id.snatch_dialog_share).setOnClickListener(this);
        findViewById(R.id.snatch_dialog_close).setOnClickListener(this);
        PopupAnimator.enter(root, new SnatchDialogAnimatorListener(this));
    }

    private void close() {
        if (!isAnimating) {
            PopupAnimator.exit(root, new SnatchDialogEndListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.snatch_dialog_share:
            ShareService.postShare(SHARE_MEDIA.WEIXIN_CIRCLE, getString(R.string.share_text),
                    new ShareListener(this));
            break;
        case R.id.snatch_dialog_close:
            close();
            break;
        default:
            break;
        }
    }
}
