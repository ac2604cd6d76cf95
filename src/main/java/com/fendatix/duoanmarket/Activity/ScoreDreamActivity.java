/*
 * Collects the score dream details in six text fields. Submit checks the required ones and hands
 * the activity to ScoreDreamSubmitCallback.submitDream; otherwise it shows a toast.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fendatix.duoanmarket.R;

/**
 * "积分梦想" form: name, phone, weixin, qq, the score offered and the dream. Submit posts it through
 * ScoreDreamSubmitCallback, which closes the screen when the server accepts it.
 */
public class ScoreDreamActivity extends Activity implements View.OnClickListener {
    /**
     * Package-visible fields, found once in onCreate.
     */
    EditText nameEdit, phoneEdit, weixinEdit, qqEdit, scoreEdit, dreamEdit;
    private ScoreDreamSubmitCallback submitter = new ScoreDreamSubmitCallback(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_score_dream);
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.score_dream_submit).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.score_dream_name);
        phoneEdit = (EditText) findViewById(R.id.score_dream_phone);
        weixinEdit = (EditText) findViewById(R.id.score_dream_weixin);
        qqEdit = (EditText) findViewById(R.id.score_dream_qq);
        scoreEdit = (EditText) findViewById(R.id.score_dream_score);
        dreamEdit = (EditText) findViewById(R.id.score_dream_dream);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_back:
            finish();
            break;
        case R.id.score_dream_submit:
            // Name, phone, score and dream are needed; weixin and qq are optional.
            if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(phoneEdit.getText().toString())
                    && !TextUtils.isEmpty(scoreEdit.getText().toString()) && !TextUtils.isEmpty(dreamEdit.getText().toString())) {
                submitter.submitDream(this);
            } else {
                // One message covers every missing field, without naming which one is missing.
                Toast.makeText(this, "梦想信息不能为空", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }
}
