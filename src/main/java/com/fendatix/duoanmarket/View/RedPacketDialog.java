/*
 * Popup activity for an unopened red packet. It shows the packet count from the intent, keeps the
 * PrizeInfo from extra "red" in redReward and animates in. Its share button posts to the
 * WEIXIN_CIRCLE target through RedPacketShareListener. Back and the close button both go through
 * close, which starts the exit animation only while busy is false.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.PrizeInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareService;

/**
 * A red packet not yet taken (extra "red", holding "num"): sharing takes it, through
 * RedPacketSureTask.
 */
public class RedPacketDialog extends Activity implements View.OnClickListener {
    boolean busy = false;
    RedPacketSureTask dialogHelper = new RedPacketSureTask(this);
    PrizeInfo redReward;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        root = findViewById(R.id.red_packet_root);
        redReward = (PrizeInfo) getIntent().getSerializableExtra("red");
        ((TextView) findViewById(R.id.red_packet_num)).setText("红包个数：" + getIntent().getStringExtra("num"));
        findViewById(R.id.red_packet_share).setOnClickListener(this);
        findViewById(R.id.red_packet_close).setOnClickListener(this);
        PopupAnimator.enter(root, new RedPacketAnimListener(this));
    }

    private void close() {
        if (!busy) {
            PopupAnimator.exit(root, new RedPacketExitListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.red_packet_share:
            ShareService.postShare(SHARE_MEDIA.WEIXIN_CIRCLE, getString(R.string.share_text),
                    new RedPacketShareListener(this));
            break;
        case R.id.red_packet_close:
            close();
            break;
        default:
            break;
        }
    }
}
