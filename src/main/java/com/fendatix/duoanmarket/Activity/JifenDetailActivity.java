/*
 * One screen for three tasks, chosen by the "start_mode" extra: 0 shows a friend's points from
 * extras, 1 sends points, and any other value adds a friend. handleIntent sets the views for the
 * mode. onAttachedToWindow focuses the input and, after 100 ms, posts ShowKeyboardRunnable. The
 * send button checks the input, hands it to ScoreSendCallback or AddFriendCallback, and closes the
 * screen.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.util.ImageUtil;

public class JifenDetailActivity extends Activity implements View.OnClickListener {

	private TextView nameText, jifenText, titleText, addTitleText;
	private View jifenDetailView, sendJifenView;
	EditText jifenInput;
	private Button sendButton;
	
	/**
	 * Set by handleIntent; it defaults to 0, the view-only mode, when the extra is missing.
	 */
	private int startMode;
	/**
	 * Set only in mode 1, from the "show_name" extra.
	 */
	String showName;

	/**
	 * Created with the activity and used only to delay the keyboard runnable.
	 */
	private Handler handler = new Handler();
	private AddFriendCallback addFriendTask = new AddFriendCallback(this);
	private ScoreSendCallback sendJifenTask = new ScoreSendCallback(this);

	private void initViews() {
		findViewById(R.id.id_back).setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.id_send_jifen_button);
		sendButton.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.id_show_name);
		jifenText = (TextView) findViewById(R.id.id_show_jifen);
		jifenDetailView = findViewById(R.id.id_jifen_detail);
		sendJifenView = findViewById(R.id.id_send_jifen);
		titleText = (TextView) findViewById(R.id.id_title);
		jifenInput = (EditText) findViewById(R.id.jifen_input);
		addTitleText = (TextView) findViewById(R.id.id_add_title);
	}

	// 0：查看好友积分，1：送积分，其他：添加好友
	private void handleIntent(Intent intent) {
		startMode = intent.getIntExtra("start_mode", 0);
		if (startMode == 0) {
			jifenDetailView.setVisibility(View.VISIBLE);
			sendJifenView.setVisibility(View.GONE);
			titleText.setText(R.string.friend_jifen);
			String name = intent.getStringExtra("show_name");
			int jifen = intent.getIntExtra("show_jifen", 0);
			// The name is wrapped in a colour tag and rendered by Html.fromHtml inside the
			// formatted string resource.
			String label = "<font color=\"#63B8FF\">" + name + "</font>";
			nameText.setText(Html.fromHtml(getString(R.string.friend_jifen_info, label)));
			jifenText.setText(getString(R.string.jifen_show, jifen));
		} else if (startMode == 1) {
			
			showName = intent.getStringExtra("show_name");
			jifenDetailView.setVisibility(View.GONE);
			sendJifenView.setVisibility(View.VISIBLE);
			titleText.setText(R.string.send_jifen);
			sendButton.setText(R.string.send);
			sendButton.setBackgroundResource(R.drawable.send_button);
			addTitleText.setText(R.string.jifen);
			// Mode 1 takes digits only, while the add-friend branch switches the same field to
			// plain text.
			jifenInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			jifenInput.setHint(R.string.jifen_hint);
		} else {
			jifenDetailView.setVisibility(View.GONE);
			sendJifenView.setVisibility(View.VISIBLE);
			titleText.setText(R.string.add_friend);
			sendButton.setText(R.string.add);
			sendButton.setBackgroundResource(R.drawable.add_friend_button);
			addTitleText.setText(R.string.user_name);
			jifenInput.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Mode 0 has no input, so the field is focused and the keyboard shown only in the other
		// two modes.
		if (startMode != 0) {
			jifenInput.requestFocus();
			handler.postDelayed(new ShowKeyboardRunnable(this), 100L);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back:
			// The keyboard is hidden for the focused view before the screen closes.
			ImageUtil.hideKeyboard(this, getCurrentFocus());
			finish();
			break;
		case R.id.id_send_jifen_button:
			// In mode 0 the button does nothing.
			if (startMode != 0) {
				if (startMode == 1) {
					String input = jifenInput.getText().toString();
					if (TextUtils.isEmpty(input)) {
						Toast.makeText(this, "请输入要送的积分", Toast.LENGTH_SHORT).show();
					// 十的倍数才行; more than nine digits may not fit an int
					} else if (input.length() > 9 || Integer.valueOf(input) % 10 != 0) {
						Toast.makeText(getApplicationContext(), "非法输入，请重新输入", Toast.LENGTH_SHORT).show();
					} else {
						// 请求送积分
						sendJifenTask.sendScore(this);
						// The screen closes as soon as the request is handed off, without waiting
						// for a reply.
						finish();
					}
				} else {//处理添加好友
					if (TextUtils.isEmpty(jifenInput.getText().toString()))
						Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
					else {
						// 请求添加好友数据
						addFriendTask.addFriend(this);
						finish();
					}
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
		setContentView(R.layout.jifen_detail);
		Intent intent = this.getIntent();
		// Without an intent there is no mode to show, so the screen closes before any view is set
		// up.
		if (intent == null) {
			finish();
		} else {
			initViews();
			handleIntent(intent);
		}
	}

}
