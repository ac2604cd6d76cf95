package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

/**
 * The hint on how to earn points, shown on the first app detail after an install or update. It
 * clears the "hint" flag so it is shown only once.
 */
public class HintDialog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        SharedPrefsHelper.putString(this, "hint", "");
        findViewById(R.id.hint_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
