/*
 * Dialog-styled screen that greets the current user with their consecutive sign-in count and shows
 * one of two panels. The boolean extra "qiandao" picks the panel: true shows the sign-in panel,
 * while false or missing shows the other. Both buttons simply close the screen.
 */
package com.fendatix.duoanmarket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatix.duoanmarket.model.AppState;

public class DialogActivity extends Activity implements View.OnClickListener{
	private TextView tv;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
		case R.id.button2:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		tv = (TextView) findViewById(R.id.textView4);
		// AppState.currentUser must be set before this screen opens; its id and sign-in count form
		// the message.
		tv.setText(AppState.currentUser.getUserId()+"您已经连续签到" + AppState.currentUser.getSignCount() +"天了！");
		RelativeLayout qian = (RelativeLayout) findViewById(R.id.qian);
		RelativeLayout zhuxiao = (RelativeLayout) findViewById(R.id.zhuxiao);
		// A missing extra defaults to false, so callers that don't set it get the second panel.
		boolean qiandao = getIntent().getBooleanExtra("qiandao", false);
		if (qiandao) {
			qian.setVisibility(View.VISIBLE);
			zhuxiao.setVisibility(View.GONE);
		}else {
			zhuxiao.setVisibility(View.VISIBLE);
			qian.setVisibility(View.GONE);
		}
		
	}
}
