/*
 * Title-less activity that plays PopupAnimator's enter animation on its root view, then waits for
 * a tap. Open calls GreedOpenRequest.requestOpen, while close and back run the exit animation
 * through close(). handler and scoreView are package-visible fields built around this activity.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;

/**
 * The new-user gift: opening it asks GreedOpenRequest for the points, then the second part of
 * the dialog shows them.
 */
public class DialogGreed extends Activity implements View.OnClickListener {
    /**
     * Read only by close(); while it is true, neither the close button nor back does anything.
     */
    boolean busy = false;
    Handler handler = new GreedScoreHandler(this);
    TextView scoreView;
    private View root;
    /**
     * Built once with the activity, so every open tap goes through the same request object.
     */
    private GreedOpenRequest openRequest = new GreedOpenRequest(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_greed);
        root = findViewById(R.id.dialog_greed_root);
        scoreView = (TextView) findViewById(R.id.dialog_greed_score);
        findViewById(R.id.dialog_greed_open).setOnClickListener(this);
        findViewById(R.id.dialog_greed_close).setOnClickListener(this);
        PopupAnimator.enter(root, new GreedAnimStartListener(this));
    }

    private void close() {
        if (!busy) {
            PopupAnimator.exit(root, new GreedAnimEndListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through close() instead of finishing at once, so the exit animation plays and
        // busy is respected.
        close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_greed_open:
            openRequest.requestOpen(this);
            break;
        case R.id.dialog_greed_close:
            close();
            break;
        default:
            break;
        }
    }
}
