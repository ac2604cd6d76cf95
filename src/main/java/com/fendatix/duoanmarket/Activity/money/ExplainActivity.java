/*
 * A static page explaining consumption money; its back button calls onBackPressed, which goes
 * through the default back handling.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fendatix.duoanmarket.R;

/**
 * Explains how consumption money works. Opened from ConsumActivity, no extras.
 */
public class ExplainActivity extends Activity implements OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                // Uses onBackPressed instead of finish, so any back handling the activity adds
                // also runs here.
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        findViewById(R.id.id_back).setOnClickListener(this);
    }
}
