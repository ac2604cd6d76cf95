/*
 * Lucky-wheel draw screen. initViews starts the prize-history, prize-list and prize-source loads,
 * wires the buttons and starts a DelayedMessageThread. The start button is ignored while the wheel
 * spins: with a draw token it asks PrizeDrawCallback for a draw, and without one it reloads the
 * prize source and opens DrawDialog. run sends a message with arg1 set to 1 to the start handler,
 * waits three seconds, opens DrawDialog with prizeName and reloads the prize source.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.DrawDialog;
import com.fendatix.duoanmarket.View.LuckyPanView;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.model2.StringHolder;
import com.qhad.ads.sdk.adcore.Qhad;

import java.util.ArrayList;
import java.util.List;

public class LuckyDrawActivity extends Activity implements View.OnClickListener,
		Runnable {
	LuckyPanView panView;
	private ImageView startButton;
	TextView rollText;
	View loadingView;

	private PrizeListCallback prizeListLoader = new PrizeListCallback(this);
	private PrizeSourceCallback prizeSourceLoader = new PrizeSourceCallback(this);
	List prizeList = new ArrayList();
	/**
	 * Holds the draw token; getValue equal to "" means there is no token, and a click then reloads
	 * the prize source and opens DrawDialog instead of drawing.
	 */
	StringHolder drawToken = new StringHolder();
	/**
	 * Passed as the "name" extra to DrawDialog in run; it starts as an empty string.
	 */
	String prizeName = "";

	/**
	 * Receives the arg1 = 1 message that run sends before its three-second wait.
	 */
	private Handler messageHandler = new LuckyDrawStartHandler(this);

	Handler loadingHideHandler = new LuckyDrawHideHandler(this);

	private void initViews() {
		panView = (LuckyPanView) findViewById(R.id.id_luckypan);
		startButton = ((ImageView) findViewById(R.id.id_start_btn));
		rollText = ((TextView) findViewById(R.id.draw_text_roll));
		loadingView = findViewById(R.id.loading);

		rollText.requestFocusFromTouch();
		new PrizeHistoryCallback(this).loadPrizeHistory(this);
		prizeListLoader.loadPrizeList(this);
		// The prize source is loaded here and again in onResume, which also runs after the first
		// onCreate, so opening the screen loads it twice.
		prizeSourceLoader.loadPrizeSource(this);
		startButton.setOnClickListener(this);
		findViewById(R.id.id_back).setOnClickListener(this);
		// do the new thread.
		DelayedMessageThread mThread = new DelayedMessageThread(this);
		mThread.start();
		// 横幅广告
		Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, Qhad.FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT, Qhad.FLOAT_LOCATION.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back:
			onBackPressed();
			break;
		case R.id.id_start_btn:
			// Clicks while the wheel is spinning are dropped, so a second draw cannot start
			// mid-spin.
			if (!panView.isSpinning()) {
				// 有校验码drawToken则请求抽奖
				if (!drawToken.getValue().equals("")) {

					PrizeDrawCallback drawTask = new PrizeDrawCallback(this);
					// A new PrizeDrawCallback is made for each draw and gets the current token
					// value.
					drawTask.requestPrizeDraw(this, drawToken.getValue());
				} else {
					// 为空则重新获取，且弹出Dialog
					prizeSourceLoader.loadPrizeSource(this);
					Intent intent = new Intent(this, DrawDialog.class);
					startActivity(intent);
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
		setContentView(R.layout.activity_luckydraw);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The prize source is reloaded each time the screen comes back, e.g. after DrawDialog
		// closes.
		prizeSourceLoader.loadPrizeSource(this);
	}

	// 线程的执行区域
	@Override
	public void run() {
		try {
			// 先发送一个信号
			Message nmessage = new Message();
			nmessage.arg1 = 1;
			messageHandler.sendMessage(nmessage);
			// 等待3秒后显示抽奖结果
			Thread.sleep(3000L);
			Intent intent = new Intent(this, DrawDialog.class);
			intent.putExtra("name", prizeName);
			startActivity(intent);
			prizeSourceLoader.loadPrizeSource(this);
		} catch (InterruptedException e) {
			// If the wait is interrupted, the stack trace is printed and neither the dialog nor
			// the reload happens.
			e.printStackTrace();
		}
	}
}
