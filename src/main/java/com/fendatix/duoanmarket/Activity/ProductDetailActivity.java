/*
 * Shows one points-store good taken from the "ext_data" extra: its name, score, cooperator,
 * remarks and image. Exchange starts ExchangeActivity with the good's convert id and name. The
 * dream button has its own ScoreDreamClickListener and never reaches onClick.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.GoodInfo;
import com.fendatix.duoanmarket.util.ImageLoadHelper;

/**
 * One good of the points store ("ext_data" = GoodInfo). Exchange opens the contact form
 * (ExchangeActivity); the dream button opens ScoreDreamActivity.
 */
public class ProductDetailActivity extends Activity implements View.OnClickListener {
    GoodInfo good;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_product_detail);
        // The extra must be present, because every line below reads good.
        good = (GoodInfo) getIntent().getSerializableExtra("ext_data");

        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.product_detail_exchange).setOnClickListener(this);
        findViewById(R.id.product_detail_dream).setOnClickListener(new ScoreDreamClickListener(this));

        ((TextView) findViewById(R.id.product_detail_name)).setText(good.getName());
        ((TextView) findViewById(R.id.product_detail_score)).setText(Html.fromHtml(getString(R.string.good_score)
                + "<font color=\"#0ea0eb\">" + good.getScore() + "</font>"));
        ((TextView) findViewById(R.id.product_detail_cooperator)).setText(good.getCooperator());
        ((TextView) findViewById(R.id.product_detail_remarks)).setText(good.getRemarks());
        ImageView imageView = (ImageView) findViewById(R.id.product_detail_image);
        // ad_2 is passed for both drawable arguments of loadImage.
        ImageLoadHelper.loadImage(this, good.getImgUrl(), imageView, R.drawable.ad_2, R.drawable.ad_2);
    }

    @Override
    public void onClick(View v) {
        // Only the back and exchange buttons are registered with this listener.
        switch (v.getId()) {
        case R.id.id_back:
            finish();
            break;
        case R.id.product_detail_exchange:
            Intent intent = new Intent(this, ExchangeActivity.class);
            // The key is spelled "converid", and ExchangeActivity has to read the same key.
            intent.putExtra("converid", good.getConvertId());
            intent.putExtra("name", good.getName());
            startActivity(intent);
            break;
        default:
            break;
        }
    }
}
