/*
 * Shows the activity explanation built from AppState.scoreRemarks. "num" equal to "2" means crowd
 * funding; any other value, null included, means score dream. The same test picks both the title
 * and the screen that the join button opens.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;

/**
 * Explains an activity before the user joins it: "num" "1" is the score dream (ScoreDreamActivity),
 * "2" the crowd funding (CrownFundActivity). The text is the score remarks that AppState loaded,
 * each kept as title + "!@_@!" + remark.
 */
public class RemarkActivity extends Activity implements View.OnClickListener {
    private String num;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_remark);
        num = getIntent().getStringExtra("num");
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.remark_join).setOnClickListener(this);
        ((TextView) findViewById(R.id.remark_title)).setText("2".equals(num) ? "众筹" : "积分梦想");

        // Builds title, remark and a blank line for each item; for example, "规则!@_@!每天一次" becomes
        // "规则\n每天一次\n\n".
        StringBuilder text = new StringBuilder();
        for (Object item : AppState.scoreRemarks) {
            // A limit of 2 keeps any later separators inside the remark. An item without a
            // separator yields only its title line.
            String[] parts = String.valueOf(item).split("!@_@!", 2);
            text.append(parts[0]).append("\n");
            if (parts.length > 1) {
                text.append(parts[1]).append("\n");
            }
            text.append("\n");
        }
        ((TextView) findViewById(R.id.remark_content)).setText(text.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_back:
            finish();
            break;
        case R.id.remark_join:
            // Same rule as the title: only "2" opens CrownFundActivity.
            if ("2".equals(num)) {
                startActivity(new Intent(this, CrownFundActivity.class));
            } else {
                startActivity(new Intent(this, ScoreDreamActivity.class));
            }
            break;
        default:
            break;
        }
    }
}
