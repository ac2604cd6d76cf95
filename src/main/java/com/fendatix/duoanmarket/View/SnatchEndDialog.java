/*
 * Popup activity announcing that a snatch has ended and naming the winner; a missing "name" or
 * "id" extra appears as "null" in the text. The OK button and Back both close it through close,
 * which runs the exit animation only while isAnimating is false.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

/**
 * Tells that the snatch of extra "name" has ended and who won it (extra "id").
 */
public class SnatchEndDialog extends Activity implements View.OnClickListener {
    boolean isAnimating = false;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_snatch_end);
        root = findViewById(R.id.snatch_end_root);
        ((TextView) findViewById(R.id.snatch_end_text)).setText("“" + getIntent().getStringExtra("name")
                + "”已夺宝结束\n获奖用户：" + getIntent().getStringExtra("id"));
        findViewById(R.id.snatch_end_ok).setOnClickListener(this);
        PopupAnimator.enter(root, new SnatchEndAnimatorListener(this));
    }

    private void close() {
        if (!isAnimating) {
            PopupAnimator.exit(root, new SnatchEndDismissListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is registered, so every click that arrives here closes the dialog.
        close();
    }
}
