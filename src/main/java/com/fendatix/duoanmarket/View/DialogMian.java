package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fendatix.duoanmarket.R;

/**
 * The dialog shown on the main screen at start when there is no new announcement: how points
 * are earned and spent.
 */
public class DialogMian extends Activity implements View.OnClickListener {
    boolean animating = false;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mian);
        root = findViewById(R.id.dialog_mian_root);
        findViewById(R.id.dialog_mian_ok).setOnClickListener(this);
        PopupAnimator.enter(root, new MianAnimStartListener(this));
    }

    private void close() {
        if (!animating) {
            PopupAnimator.exit(root, new MianAnimEndListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        close();
    }
}
