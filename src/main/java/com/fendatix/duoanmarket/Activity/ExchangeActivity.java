/*
 * Collects contact details for a points exchange. onCreate reads the "converid" and "name" extras
 * and wires the three buttons. OK checks that contact, address, phone and QQ are non-empty, hands
 * the request to ExchangeCallback and closes the screen. Back and cancel just close it.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fendatix.duoanmarket.R;

public class ExchangeActivity extends Activity implements View.OnClickListener {
    EditText contactsEdit, addressEdit, phoneEdit, qqEdit, remarkEdit;
    /**
     * Filled from intent extras in onCreate; each is null if its extra is absent.
     */
    String contactName, converId;
    /**
     * Built during field initialisation with this activity, which it receives again in
     * submitExchange.
     */
    private ExchangeCallback exchangeSubmitter = new ExchangeCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_back:
        // Back and cancel fall through to the same finish.
        case R.id.id_cancel:
            finish();
            break;
        case R.id.id_ok:
            // The remark field is optional; only the other four must be non-empty.
            if(!TextUtils.isEmpty(contactsEdit.getText().toString())&&!TextUtils.isEmpty(addressEdit.getText().toString())
                   && !TextUtils.isEmpty(phoneEdit.getText().toString())   && !TextUtils.isEmpty(qqEdit.getText().toString()))
            {
                exchangeSubmitter.submitExchange(this);
                // The screen closes right after the request is handed off, without waiting for its
                // result.
                finish();
            }else{
                Toast.makeText(this, "兑换信息不能为空", Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange);
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.id_cancel).setOnClickListener(this);
        findViewById(R.id.id_ok).setOnClickListener(this);
        contactsEdit = (EditText) findViewById(R.id.id_contacts);
        addressEdit = (EditText) findViewById(R.id.id_contact_address);
        phoneEdit = (EditText) findViewById(R.id.id_contact_phone);
        qqEdit = (EditText) findViewById(R.id.id_contact_qq);
        remarkEdit = (EditText) findViewById(R.id.id_contact_remark);
        Intent intent = getIntent();
        converId = intent.getStringExtra("converid");
        contactName = intent.getStringExtra("name");
    }

}
