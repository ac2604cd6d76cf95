/*
 * Profile screen built from AppState.currentUser. onCreate fills a statistics block and a set of
 * edit fields from the user's getters. The edit icon swaps the read view for the edit view, and
 * the save button sends an update through ProfileUpdateCallback only when a field changed and a
 * password was entered. Logout asks for confirmation in a dialog whose buttons are handled by
 * LogoutClickListener and CancelClickListener.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.ToastHelper;

public class IndividualCenterActivity extends Activity implements View.OnClickListener {

	private TextView titleText, inviteCountText, signInDaysText,
			totalScoreText, pendingText, withdrawText, userIdText,
			friendsText;
	private View changeInfoView, userInfoView;
	EditText userNameEdit, qqEdit, phoneEdit, alipayEdit, passwordEdit;
	private ImageView changeUserInfoIcon;
	/**
	 * Set to this in onCreate before initViews, so it is non-null for the toasts and for the
	 * dialog builder.
	 */
	Context context = null;
	View loadingView;
	private View errorLoadingView;

	/**
	 * Built during field initialisation with this activity and used only by the save button.
	 */
	private ProfileUpdateCallback userInfoUpdater = new ProfileUpdateCallback(this);

	private void showLogoutDialog() {
		// Needs context, which onCreate assigns before any click can happen.
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setMessage("真的需要注销吗？");
		adb.setPositiveButton("确定", new LogoutClickListener(this));
		adb.setNegativeButton("返回", new CancelClickListener(this));
		adb.show();
	}

	public void initViews() {
		totalScoreText = (TextView) findViewById(R.id.tx1);
		signInDaysText = (TextView) findViewById(R.id.tx3);
		inviteCountText = (TextView) findViewById(R.id.tx5);
		withdrawText = (TextView) findViewById(R.id.tx7);
		friendsText = (TextView) findViewById(R.id.tx9);
		pendingText = (TextView) findViewById(R.id.tx11);
		titleText = (TextView) findViewById(R.id.center_tv_title);
		findViewById(R.id.zhuxiao).setOnClickListener(this);
		loadingView = findViewById(R.id.loading);
		errorLoadingView = findViewById(R.id.error_loading);

		userInfoView = findViewById(R.id.user_info);
		changeInfoView = findViewById(R.id.change_info);
		findViewById(R.id.id_back).setOnClickListener(this);
		changeUserInfoIcon = (ImageView) findViewById(R.id.iv_change_userinfo);
		changeUserInfoIcon.setOnClickListener(this);
		findViewById(R.id.btn_one).setOnClickListener(this);
		// initUserFields must come before showUserInfo, which writes into the views it finds.
		initUserFields();
		showUserInfo();

	}

	public void initUserFields() {
		userIdText = (TextView) findViewById(R.id.center_user_id);
		userNameEdit = (EditText) findViewById(R.id.center_user_name);
		alipayEdit = (EditText) findViewById(R.id.center_user_zhifubao);
		qqEdit = (EditText) findViewById(R.id.center_user_qq);
		phoneEdit = (EditText) findViewById(R.id.center_user_phone);
		passwordEdit = (EditText) findViewById(R.id.center_user_password);
	}

	public void showStatistics() {
		// Each value is concatenated with "", so a null getter shows as the text "null". Here and
		// in showUserInfo, currentUser must be non-null when the screen is created.
		totalScoreText.setText(AppState.currentUser.getUserId()+"");
		signInDaysText.setText(AppState.currentUser.getUserName()+"");
		inviteCountText.setText(AppState.currentUser.getPhone() + "");
		withdrawText.setText(AppState.currentUser.getAlipay() + "");
		friendsText.setText(AppState.currentUser.getQq() + "");
		pendingText.setText(AppState.currentUser.getFriendCount() + "");
	}

	public void showUserInfo() {
		userIdText.setText(AppState.currentUser.getUserId() + "");
		userNameEdit.setText(AppState.currentUser.getUserName() + "");
		phoneEdit.setText(AppState.currentUser.getPhone() + "");
		alipayEdit.setText(AppState.currentUser.getAlipay() + "");
		qqEdit.setText(AppState.currentUser.getQq() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_back:
				onBackPressed();
				break;
			case R.id.zhuxiao:
				// Only the logout button checks for a missing user before acting.
				if (AppState.currentUser == null) {
					ToastHelper.showToast(context, "尚未登录，请登录后操作 ");
				} else {
					showLogoutDialog();
				}
				break;
			case R.id.iv_change_userinfo:
				// 切换到修改资料界面
				titleText.setText("修改资料");
				changeUserInfoIcon.setVisibility(View.GONE);
				userInfoView.setVisibility(View.GONE);
				changeInfoView.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_one:
						// When all four fields match the stored values, only the success toast is
						// shown and no request is sent. The password field is not part of this
						// comparison.
						if (userNameEdit.getText().toString().equals(AppState.currentUser.getUserName())
								&& qqEdit.getText().toString().equals(AppState.currentUser.getQq())
								&& phoneEdit.getText().toString().equals(AppState.currentUser.getPhone())
								&& alipayEdit.getText().toString().equals(AppState.currentUser.getAlipay())) {
								ToastHelper.showToast(context,"修改成功");
						} else {	//更新用户信息
							// The password is required only when at least one field has changed.
							if(passwordEdit.getText().toString().equals("")){
								ToastHelper.showToast(context,"请输入密码");
							}else{
								userInfoUpdater.submitProfile(context);
							}

						}

				break;
			default:
				break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_individaul_center);
		context = this;
		initViews();
		showStatistics();
	}

	@Override
	protected void onResume() {
		// Nothing is reloaded here, so the statistics stay as onCreate set them until the screen
		// is recreated.
		super.onResume();
	}


}
