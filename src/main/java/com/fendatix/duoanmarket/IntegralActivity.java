/*
 * Points-exchange screen with three tabs (phone credit, QQ coins, Alipay cash), each offering four
 * items from the shared convert list. onCreate wires the views, splits AppState.convertInfoList by
 * type into three lists, then applies a starting tab by calling the click handler with the tab
 * view named by the "count" extra. A tab click fills the four options, the hint texts and the
 * account field, and slides the indicator; an option click records optionIndex and recolors.
 * Exchange checks the account and the selection, looks up the item id in the active tab's list and
 * hands it to ConvertTask, whose failure replies come back through showConfirmDialog. A floating
 * banner ad opens at start and is closed on destroy or when the account input gains focus.
 */
package com.fendatix.duoanmarket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.ScreenUtil;
import com.fendatix.duoanmarket.util.ToastHelper;
import com.fendatix.duoanmarket.model2.ConvertInfo;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.interfaces.IQhFloatbannerAd;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends Activity implements View.OnClickListener{
	/**
	 * Created in initViews; closed by onDestroy and by IntegralFocusListener, which reads this
	 * field directly.
	 */
	IQhFloatbannerAd floatBannerAd;
	// 页面组件
	private TextView phoneTab,qqTab,alipayTab,option1,option2,option3,option4,hintView,exampleView,bonusLink; // 兑换标签及选项
	private TextView scoreView,tipView; // 积分内容
	private EditText accountInput;
	private ImageView indicator;
	private Button exchangeButton;
	private ImageView backButton;
	
	private Context appContext;
	/**
	 * Indicator x positions in pixels, derived in initViews; indicatorX is where the indicator
	 * last came to rest, and each slide starts from it.
	 */
	private int tabWidth,firstTabX,secondTabX,thirdTabX,indicatorX;
	/**
	 * Active tab: 0 phone, 1 QQ, 2 Alipay. It is package-visible because ConvertTask reads it to
	 * pick the account key and the success label.
	 */
	int tabIndex;
	/**
	 * optionIndex is 0 to 3 for a chosen option and 5 for none; targetX is where the current slide
	 * ends.
	 */
	private int optionIndex,targetX;
	/**
	 * From the "count" extra: 1 phone, 2 QQ, 3 Alipay, which is one more than the matching
	 * tabIndex.
	 */
	private int initialTab;
	
	private TextView[] optionViews = new TextView[] { option1, option2, option3, option4 };
	
	//EditText的id 为 editText1
	EditText accountField;
	/**
	 * Built with this activity so its callbacks can read tabIndex and accountField and call
	 * showConfirmDialog.
	 */
	private ConvertTask convertTask = new ConvertTask(this); // 兑换请求提交与响应
	/**
	 * Raw lists holding ConvertInfo items; every read casts the element back to ConvertInfo.
	 */
	private List qqItems = new ArrayList(); // QQ兑换选项缓存
	private List phoneItems = new ArrayList(); // 电话费兑换选项缓存
	private List alipayItems = new ArrayList(); // 支付宝兑换选项缓存
	
	
	// 初始化页面组件
		private void initViews() {
			// 兑换标签
			backButton = (ImageView) findViewById(R.id.imageView2);
			phoneTab = (TextView) findViewById(R.id.textView1);
			qqTab = (TextView) findViewById(R.id.textView2);
			alipayTab = (TextView) findViewById(R.id.textView3);

			// 兑换选项
			option1 = (TextView) findViewById(R.id.textView4);
			option2 = (TextView) findViewById(R.id.textView5);
			option3 = (TextView) findViewById(R.id.textView6);
			option4 = (TextView) findViewById(R.id.textView7);

			// 兑换说明
			hintView = (TextView) findViewById(R.id.textView8);
			exampleView = (TextView) findViewById(R.id.textView9);
			tipView = (TextView) findViewById(R.id.textView13);
			bonusLink = (TextView) findViewById(R.id.textView14);

			// 其他控件
			accountInput = (EditText) findViewById(R.id.editText1);
			exchangeButton = (Button) findViewById(R.id.button1_exchange);
			indicator = (ImageView) findViewById(R.id.imageView1);
			scoreView = (TextView) findViewById(R.id.integral_tv_score);
			// Needs AppState.currentUser to be set before this screen opens; the score is written
			// only here.
			scoreView.setText(AppState.currentUser.getScore() + "");// 写入当前积分

			// 初始化游标坐标
			tabWidth = BitmapFactory.decodeResource(getResources(),R.drawable.top_nav_line).getWidth();
			
			accountField = (EditText) findViewById(R.id.editText1);

			int screenWidth = ScreenUtil.getScreenWidth(this);
			// Each tab takes a third of the screen, and the indicator sits one sixth of that
			// third's spare width in. With a 1080 px screen and a 240 px image: (360 - 240) / 6 =
			// 20, so the tabs sit at 20, 380 and 740.
			firstTabX = (screenWidth / 3 - tabWidth) / 6;
			secondTabX = firstTabX + screenWidth / 3;
			thirdTabX = secondTabX + screenWidth / 3;

			// The indicator starts under the phone tab, matching the selected states set below.
			indicatorX = firstTabX;

			// 绑定页面事件
			findViewById(R.id.button1_exchange).setOnClickListener(this);
			phoneTab.setOnClickListener(this);
			qqTab.setOnClickListener(this);
			alipayTab.setOnClickListener(this);
			option1.setOnClickListener(this);
			option2.setOnClickListener(this);
			option3.setOnClickListener(this);
			option4.setOnClickListener(this);
			bonusLink.setOnClickListener(this);
			exchangeButton.setOnClickListener(this);
			backButton.setOnClickListener(this);

			// 初始化页面内容
			phoneTab.setSelected(true);
			qqTab.setSelected(false);
			alipayTab.setSelected(false);
			bonusLink.setText(">>>>>>>>点此跳转福利专区<<<<<<<<");
			// Html.fromHtml renders the font tags, so the middle phrase gets its own color.
			tipView.setText(Html
					.fromHtml("<font color='#909090'>兑换不过瘾？那就来星河福利专区，</font><font color='#ff00000'>幸运大抽奖、积分夺宝、星河众筹</font><font color='#909090'>火热进行中。</font>"));

			String adSecret = AppConfig.appSecret;
			// Full-width banner pinned to the bottom, opened with the secret from AppConfig; the
			// handle is kept so it can be closed later.
			floatBannerAd = Qhad.showFloatbannerAd(this, adSecret, false,
					Qhad.FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT,
					Qhad.FLOAT_LOCATION.BOTTOM);
			
			// Focusing the account input closes the banner ad.
			accountInput.setOnFocusChangeListener(new IntegralFocusListener(this));
			
		}
	 /**
	  * Marks the tab for tabIndex as selected, then slides the indicator from indicatorX to that
	  * tab's x over 300 ms. fillAfter keeps the drawn position after the animation ends, and
	  * recording indicatorX makes the next slide start there; for example, going from QQ to Alipay
	  * with the sample widths animates 380 to 740. For a tabIndex outside 0 to 2, targetX keeps
	  * its previous value.
	  */
	 private void updateTabIndicator(){
		 if (tabIndex == 0) { // 第一个兑换选项
				targetX = firstTabX;
				phoneTab.setSelected(true);
				qqTab.setSelected(false);
				alipayTab.setSelected(false);
			} else if (tabIndex == 1) { // 第二个兑换选项
				targetX = secondTabX;
				phoneTab.setSelected(false);
				qqTab.setSelected(true);
				alipayTab.setSelected(false);
			} else if(tabIndex==2) { // 第三个兑换选项
				targetX = thirdTabX;
				phoneTab.setSelected(false);
				qqTab.setSelected(false);
				alipayTab.setSelected(true);
			}
			// 创建动画
			Animation anim = new TranslateAnimation(indicatorX, targetX, 0, 0);
			// 动画完成后保持位置
			anim.setFillAfter(true);
			// 动画用时
			anim.setDuration(300);
			// 启动动画
			indicator.startAnimation(anim);
			// 记录当前的游标位置
			indicatorX = targetX;
	 }
		/**
		 * Paints the option at optionIndex in the highlight color and the other three in the base
		 * color. The value 5 paints all four in the base color, and any other value leaves them
		 * unchanged.
		 */
		private void updateOptionColors(){
		    if (optionIndex == 5) { // 5为空，用于切换兑换标签时重置兑换选项背景色
				option1.setBackgroundColor(Color.parseColor("#00A0EA"));
				option2.setBackgroundColor(Color.parseColor("#00A0EA"));
				option3.setBackgroundColor(Color.parseColor("#00A0EA"));
				option4.setBackgroundColor(Color.parseColor("#00A0EA"));
			} else if (optionIndex == 0) { // 选中第一个选项
				option1.setBackgroundColor(Color.parseColor("#00DDDD"));
				option2.setBackgroundColor(Color.parseColor("#00A0EA"));
				option3.setBackgroundColor(Color.parseColor("#00A0EA"));
				option4.setBackgroundColor(Color.parseColor("#00A0EA"));
			} else if (optionIndex == 1) { // 选中第二个选项
				option1.setBackgroundColor(Color.parseColor("#00A0EA"));
				option2.setBackgroundColor(Color.parseColor("#00DDDD"));
				option3.setBackgroundColor(Color.parseColor("#00A0EA"));
				option4.setBackgroundColor(Color.parseColor("#00A0EA"));
			} else if (optionIndex == 2) { // 选中第三个选项
				option1.setBackgroundColor(Color.parseColor("#00A0EA"));
				option2.setBackgroundColor(Color.parseColor("#00A0EA"));
				option3.setBackgroundColor(Color.parseColor("#00DDDD"));
				option4.setBackgroundColor(Color.parseColor("#00A0EA"));
			} else if (optionIndex == 3) { // 选中第四个选项
				option1.setBackgroundColor(Color.parseColor("#00A0EA"));
				option2.setBackgroundColor(Color.parseColor("#00A0EA"));
				option3.setBackgroundColor(Color.parseColor("#00A0EA"));
				option4.setBackgroundColor(Color.parseColor("#00DDDD"));
			}
		}
		
		//装载 电话，qq,支付宝 item 集合
		public void loadItems() {
			// AppState.convertInfoList must be loaded before this screen opens. Types 1, 2 and 3
			// go to the phone, QQ and Alipay lists and other types are dropped; the lists are only
			// appended to, so a second call would add every item again.
			List<ConvertInfo> convertInfoList = AppState.convertInfoList; // 从全局状态中读出全部选项
			for (ConvertInfo item : convertInfoList) { // 根据类型分别放入QQ、电话费、支付宝选项缓存
				if (item.getType() == 2) {
					qqItems.add(item);
				} else if (item.getType() == 1) {
					phoneItems.add(item);
				} else if (item.getType() == 3) {
					alipayItems.add(item);
				}
			} 
		}
		
		//提交兑换 确定 取消 对话框
		public void showConfirmDialog(Context context,String errorMessage){
			// Shows the server's message in a centered dialog with no title. Confirm closes this
			// screen after setting the pending tab, while cancel only dismisses the dialog.
			final Dialog dialog = new Dialog(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			final View textEntryView = inflater.inflate(
					R.layout.dialog_street, null);
			TextView text = (TextView) textEntryView
					.findViewById(R.id.text_pack);
			text.setText(errorMessage);
			Button confirmButton = (Button) textEntryView
					.findViewById(R.id.dialog_hint_btn2);
			Button cancelButton = (Button) textEntryView
					.findViewById(R.id.dialog_hint_btn1);
			confirmButton.setOnClickListener(new ConfirmClickListener(this,dialog));
			cancelButton.setOnClickListener(new CancelClickListener(this,dialog));
			// 去除系统默认标题栏
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(textEntryView);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			// 设置对话框长度适配布局
			WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
			// Measuring with UNSPECIFIED makes the layout report its natural size, which then
			// becomes the window size, so the dialog wraps its content.
			textEntryView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			lp2.height = textEntryView.getMeasuredHeight(); // 高度使用布局文件内设置值
			lp2.width = textEntryView.getMeasuredWidth(); // 宽度使用布局文件内设置值
			dialogWindow.setAttributes(lp2);
			dialog.show();


		}
		
		//页面组件点击事件
		@Override
		public void onClick(View v) {
			// Dispatches by view id. Tab ids reset the selection and relabel the options, option
			// ids only change the selection and colors, and both the back arrow and the bonus link
			// finish this screen.
			switch (v.getId()) {
			case (R.id.imageView2): // 点击返回键
				finish();
				break;
			// Each tab list needs at least four items, or get throws IndexOutOfBoundsException.
			// Resetting optionIndex to 5 means an option chosen under another tab cannot be
			// submitted.
			case (R.id.textView1): // 点击第一个兑换选项卡
				tabIndex = 0;
				optionIndex = 5; // 重置为未选中
				updateOptionColors();
				updateTabIndicator();
				option1.setText(((ConvertInfo) phoneItems.get(0))
						.getConvertName()); // 根据当前兑换选项卡更新选项名称
				option2.setText(((ConvertInfo) phoneItems.get(1))
						.getConvertName());
				option3.setText(((ConvertInfo) phoneItems.get(2))
						.getConvertName());
				option4.setText(((ConvertInfo) phoneItems.get(3))
						.getConvertName());
				hintView.setText("1元=100积分,");
				exampleView.setText("如:20元话费=2000积分"); // 根据当前兑换选项卡更新说明
				accountInput.setHint("请输入需要兑换的手机账号");
				accountField.setText(AppState.currentUser.getPhone()); // 填写账号为用户手机号
				break;
			case (R.id.textView2): // 选中第二个兑换选项卡
				tabIndex = 1;
				optionIndex = 5; // 重置为未选中
				updateOptionColors();
				updateTabIndicator();
				option1.setText(((ConvertInfo) qqItems.get(0)).getConvertName()); // 根据当前兑换选项卡更新选项名称
				option2.setText(((ConvertInfo) qqItems.get(1)).getConvertName());
				option3.setText(((ConvertInfo) qqItems.get(2)).getConvertName());
				option4.setText(((ConvertInfo) qqItems.get(3)).getConvertName());
				hintView.setText("1Q币=100积分,");
				exampleView.setText("如:20Qb币=2000积分"); // 根据当前兑换选项卡更新说明
				accountInput.setHint("请输入需要兑换的QQ账号");
				accountField.setText(AppState.currentUser.getQq()); // 填写账号为用户QQ号
				break;
			case (R.id.textView3): // 选中第三个兑换选项卡
				tabIndex = 2;
				optionIndex = 5; // 重置为未选中
				updateOptionColors();
				updateTabIndicator();
				option1.setText(((ConvertInfo) alipayItems.get(0))
						.getConvertName()); // 根据当前兑换选项卡更新选项名称
				option2.setText(((ConvertInfo) alipayItems.get(1))
						.getConvertName());
				option3.setText(((ConvertInfo) alipayItems.get(2))
						.getConvertName());
				option4.setText(((ConvertInfo) alipayItems.get(3))
						.getConvertName());
				hintView.setText("1元=100积分,");
				exampleView.setText("如:20元现金=2000积分"); // 根据当前兑换选项卡更新说明
				accountInput.setHint("请输入需要兑换的支付宝账号");
				accountField.setText(AppState.currentUser.getAlipay()); // 填写账号为用户支付宝账号

				break;
			case (R.id.textView4): // 选中第一个兑换选项方案
				optionIndex = 0;
				updateOptionColors();
				break;
			case (R.id.textView5): // 选中第二个兑换选项方案
				optionIndex = 1;
				updateOptionColors();
				break;
			case (R.id.textView6): // 选中第三个兑换选项方案
				optionIndex = 2;
				updateOptionColors();
				break;
			case (R.id.textView7): // 选中第四个兑换选项方案
				optionIndex = 3;
				updateOptionColors();
				break;
			case (R.id.textView14): // 点击福利专区链接，关闭本页面
				finish();
				break;
			case (R.id.button1_exchange): // 点击提交兑换
				String accountNumber = accountField.getText().toString();

				// Only an empty string is rejected, so an account made only of spaces passes this
				// check.
				if (accountNumber.equals("")) {
					ToastHelper.showToast(appContext, "号码不能为空");
					break;
				} else if (optionIndex == 5) {
					ToastHelper.showToast(appContext, "请选择要兑换的选项");
					break;
				}

				String convertId = "";
				// optionIndex 0 to 3 indexes the active tab's list; for example, on the QQ tab
				// with the third option chosen, this reads qqItems.get(2).
				switch (tabIndex) {
				case 0:
					convertId = ((ConvertInfo) phoneItems.get(optionIndex))
							.getConvertId(); // 获取电话费充值类型选择的兑换方案
					break;
				case 1:
					convertId = ((ConvertInfo) qqItems.get(optionIndex))
							.getConvertId(); // 获取QQ充值类型选择的兑换方案
					break;
				case 2:
					convertId = ((ConvertInfo) alipayItems.get(optionIndex))
							.getConvertId(); // 获取支付宝类型选择的兑换方案
					break;
				}
				// ConvertTask still checks login and its busy flag, so this can end in a toast or
				// a log line instead of a request.
				convertTask.submit(appContext, convertId);
				break;
			}
		}
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_integral);
			// The activity itself serves as the context for toasts and for ConvertTask.
			appContext = this;
			Intent intent = getIntent();
			if (intent != null) {
				initialTab = intent.getIntExtra("count", 1); // 根据传递值选中初始兑换选项卡，默认为1
			}
			// Views come first, then the lists; the tab click below needs both the option views
			// and the filled lists.
			initViews();
			loadItems();

			// 支持从外部切换兑换选项
			switch (initialTab) {
			// count 1, 2 and 3 apply tabIndex 0, 1 and 2 through the click handler, then set the
			// account field again. Any other value, including 0 when there is no intent, applies
			// no tab, so the option texts stay as the layout defines them.
			case 1:
				onClick(phoneTab);
				accountField.setText(AppState.currentUser.getPhone());
				break;
			case 2:
				onClick(qqTab);
				accountField.setText(AppState.currentUser.getQq());
				break;
			case 3:
				onClick(alipayTab);
				accountField.setText(AppState.currentUser.getAlipay());
				break;
			}

		}


		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.integral, menu);
			// Returning true lets the inflated menu be shown.
			return true;
		}
		@Override
		protected void onResume() {
			super.onResume();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Closes the banner opened in initViews when the screen is destroyed.
			floatBannerAd.closeAds();
		}
	

}
