/*
 * A static page whose only action is the back button, which finishes the activity.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fendatix.duoanmarket.R;

/**
 * "我的客服": how to reach customer service, opened from the home page.
 */
public class MyKeFuActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_kefu);
        findViewById(R.id.id_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view routed here does nothing.
        if (v.getId() == R.id.id_back) {
            finish();
        }
    }
}
