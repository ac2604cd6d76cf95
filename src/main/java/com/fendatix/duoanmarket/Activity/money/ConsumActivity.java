/*
 * Shows the user's money and score, reloads them through MoneyDetailLoader on every resume, and
 * routes taps to the audit, pay history and explanation screens or to MoneyIntoActivity. Both
 * transfer buttons open MoneyIntoActivity and are told apart by the "money" extra: "0" for
 * exchanging score, carrying scoreForExchange, and "1" for transferring out, carrying
 * moneyForInto. Both values travel under the "score" key.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppConfig;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_BANNER_SIZE;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_LOCATION;
import com.qhad.ads.sdk.interfaces.IQhFloatbannerAd;

public class ConsumActivity extends Activity implements OnClickListener {

    TextView moneyText;
    TextView scoreText;
    TextView convertMoneyText;

    /**
     * This class never assigns these fields; they start null and are read only when a transfer
     * button is tapped. MoneyIntoActivity parses the "score" extra with Double.valueOf, so by then
     * the value must be a numeric string.
     */
    String moneyForInto;
    String scoreForExchange;

    private Button intoButton;

    private IQhFloatbannerAd floatAd;

    private MoneyDetailLoader resumeLoader = new MoneyDetailLoader(this);

    private void initViews() {
        this.moneyText = (TextView) findViewById(R.id.consum_money);
        this.scoreText = (TextView) findViewById(R.id.consum_score);
        this.convertMoneyText = (TextView) findViewById(R.id.consum_money2);
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.con_layout_audit).setOnClickListener(this);
        findViewById(R.id.con_layout_history).setOnClickListener(this);
        findViewById(R.id.con_layout_explain).setOnClickListener(this);
        findViewById(R.id.con_btn_exchange).setOnClickListener(this);
        this.intoButton = (Button) findViewById(R.id.con_btn_into);
        this.intoButton.setOnClickListener(this);

        this.floatAd = Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT,
                FLOAT_LOCATION.BOTTOM);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                this.onBackPressed();
                break;
            case R.id.con_layout_audit:
                startActivity(new Intent(this,
                        AuditActivity.class));
                break;
            case R.id.con_layout_history:
                startActivity(new Intent(this,
                        PayHistoryActivity.class));
                break;
            case R.id.con_layout_explain:
                startActivity(new Intent(this,
                        ExplainActivity.class));
                break;
            case R.id.con_btn_exchange:
                Intent i = new Intent(this, MoneyIntoActivity.class);
                // MoneyIntoActivity treats "0" as a transfer in and shows the passed value as a
                // points balance.
                i.putExtra("money", "0");
                i.putExtra("score", this.scoreForExchange);
                this.startActivity(i);
                break;
            case R.id.con_btn_into:
                Intent i2 = new Intent(this, MoneyIntoActivity.class);
                // "1" switches MoneyIntoActivity to its transfer-out texts and shows the passed
                // value as a money balance.
                i2.putExtra("money", "1");
                i2.putExtra("score", this.moneyForInto);
                this.startActivity(i2);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.floatAd.closeAds();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs after onCreate and on every return, for example after a transfer in
        // MoneyIntoActivity, so the shown values are refreshed.
        this.resumeLoader.load(this);
    }
}
