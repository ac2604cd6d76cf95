/*
 * Shows a referral challenge screen. initViews runs from onCreate, binds the buttons and texts,
 * fills six reward tiers and a note with colored HTML, then starts a SuperTaskRequest with this
 * activity. showEndDialog and showSuccessDialog build centered, untitled dialogs sized to their
 * measured content and wire their buttons to listener classes that receive this activity and the
 * dialog. onClick handles back navigation, a back that first sets AppState.pendingTab to 2, and
 * opening MyCradActivity only when AppState.currentUser is set.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.MyCradActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SuperTaskActivity extends Activity implements OnClickListener {
	String taskId;
	private TextView textOne;
	private TextView textTwo;
	private TextView textThree;
	private TextView textFour;
	private TextView textFive;
	private TextView textSix;
	private TextView remarkText;
	TextView timeText,   allText, effectText;
	
	private SuperTaskRequest superTaskRequest = new SuperTaskRequest(this);


	/**
	 * Uses the device's default time zone and locale; the pattern pads month and day to two digits
	 * between the year, month and day characters.
	 */
	String formatDate(long millis) {
        Date date=new Date(millis); 
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
        
    }

	private void initViews() {
		findViewById(R.id.id_back).setOnClickListener(this);			
		findViewById(R.id.btn_back).setOnClickListener(this);			
		findViewById(R.id.btn_intent).setOnClickListener(this);			
		this.textOne = (TextView) findViewById(R.id.task_text_one);
		this.textTwo = (TextView) findViewById(R.id.task_text_two);
		this.textThree = (TextView) findViewById(R.id.task_text_three);
		this.textFour = (TextView) findViewById(R.id.task_text_four);
		this.textFive = (TextView) findViewById(R.id.task_text_five);
		this.textSix = (TextView) findViewById(R.id.task_text_six);
		this.remarkText = (TextView) findViewById(R.id.task_text_remark);
		
		allText = (TextView) findViewById(R.id.task_text_all);
		effectText = (TextView) findViewById(R.id.task_text_effect);
		timeText = (TextView) findViewById(R.id.task_text_time);
		
		// bindTexts needs the text views found above, so it must stay after the findViewById
		// calls.
		bindTexts();
		
		superTaskRequest.loadSuperTask(this);
	}
	
	void showEndDialog(Context context){
			Dialog dialog = new Dialog(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.dialog_show, null);
			TextView textView = (TextView) view.findViewById(R.id.text_pack);
			textView.setText("本次活动已结束，敬请期待下次活动");
			Button btn = (Button) view.findViewById(R.id.dialog_hint_btn2);
			btn.setOnClickListener(new DialogCloseListener(this, dialog));

			// Window features must be requested before setContentView or Android throws, so this
			// order has to stay.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			//Dialog 居中，大小按内容测量
			Window dialogWindow = dialog.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			// The first setAttributes applies the centering; attributes are then read again so the
			// size set below starts from the current window state.
			dialogWindow.setGravity(Gravity.CENTER );
			dialogWindow.setAttributes(lp);

			lp = dialogWindow.getAttributes();
			// UNSPECIFIED specs let the view report its natural size, which becomes the window's
			// width and height so the dialog wraps its content.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			lp.height = view.getMeasuredHeight();
			lp.width = view.getMeasuredWidth();
			dialogWindow.setAttributes(lp);
			dialog.show();
	}
	
	private void bindTexts(){
		// Each tier line uses two font colors: one highlights the friend count and point cap, the
		// other marks the surrounding text. Html.fromHtml turns the tags into styled spans.
		textOne.setText(Html.fromHtml( "1、成功推荐<font color='#e7931a'>3位好友</font><font color='#909090'>成为多安有效用户可在商城领取</font><font color='#e7931a'>1000积分</font><font color='#909090'>以下的商品。</font>"));
		textTwo.setText(Html.fromHtml( "2、成功推荐<font color='#e7931a'>8位好友</font><font color='#909090'>成为多安有效用户可在商城领取</font><font color='#e7931a'>2500积分</font><font color='#909090'>以下的商品。</font>"));
		textThree.setText(Html.fromHtml( "3、成功推荐<font color='#e7931a'>15位好友</font><font color='#909090'>成为多安有效用户可在商城领取</font><font color='#e7931a'>5500积分</font><font color='#909090'>以下的商品。</font>"));
		textFour.setText(Html.fromHtml( "4、成功推荐<font color='#e7931a'>20位好友</font><font color='#909090'>成为多安有效用户可在商城领取</font><font color='#e7931a'>9800积分</font><font color='#909090'>以下的商品。</font>"));
		textFive.setText(Html.fromHtml( "5、成功推荐<font color='#e7931a'>30位好友</font><font color='#909090'>成为多安有效用户可在商城领取</font><font color='#e7931a'>24000积分</font><font color='#909090'>以下的商品。</font>"));
		textSix.setText(Html.fromHtml( "6、成功推荐<font color='#e7931a'>80位好友</font><font color='#909090'>成为多安有效用户可在商城领取</font><font color='#e7931a'>52000积分</font><font color='#909090'>以下的商品。</font>"));
		remarkText.setText(Html.fromHtml( "<font color='#e7931a'>注：</font><font color='#909090'>完成指定任务要领取商品时请</font><font color='#e7931a'>联系多安qq客服</font><font color='#909090'>，本次活动</font><font color='#e7931a'>只限领取一次商品</font><font color='#909090'>，领取之后则不能继续参与。</font>"));
		
	}
	
	/**
	 * num is inserted into the message as given, so callers pass the referral count already as
	 * text.
	 */
	public void showSuccessDialog(Context context, String num) {  
        Dialog dialog = new Dialog(context);  
        LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.dialog_super_task, null);
        TextView textView = (TextView) v.findViewById(R.id.text_pack);
        textView.setText("您已经成功推荐" + num + "位好友，可到商城免费领取商品，领取完您的任务就完成了，或者选择继续任务来领取价格更高的商品哦！");  
        Button btn1 = (Button) v.findViewById(R.id.dialog_hint_btn2);
        Button btn2 = (Button) v.findViewById(R.id.dialog_hint_btn1);
        // By id, dialog_hint_btn2 dismisses through DialogDismissListener and dialog_hint_btn1
        // gets DialogConfirmExitListener, the reverse of the variable numbering.
        btn1.setOnClickListener(new DialogDismissListener(this, dialog));
        btn2.setOnClickListener(new DialogConfirmExitListener(this, dialog));
 
        // Same order as showEndDialog: the title feature is requested before setContentView, and
        // the window is sized to the measured view before show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        dialog.setContentView(v);  
        //Dialog 居中，大小按内容测量
      	Window dialogWindow = dialog.getWindow();
    	LayoutParams lp = dialogWindow.getAttributes();
    	dialogWindow.setGravity(Gravity.CENTER ); 
    	dialogWindow.setAttributes(lp);
 
    	lp = dialogWindow.getAttributes(); 
    	v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    	lp.height = v.getMeasuredHeight(); 
    	lp.width = v.getMeasuredWidth(); 
    	dialogWindow.setAttributes(lp);
    	dialog.show(); 
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_back) {
			onBackPressed();
		} else if (v.getId() == R.id.btn_back) {
			
			// pendingTab is set before onBackPressed, so it is already stored when this screen
			// closes.
			AppState.pendingTab = 2;
			
			onBackPressed();
		} else if (v.getId() == R.id.btn_intent) {
			// Without a logged-in user the tap only shows a toast and returns, so MyCradActivity
			// is never opened.
			if(AppState.currentUser==null) {
				ToastHelper.showToast(SuperTaskActivity.this,"尚未登录，请登录后操作 ");
				return;
			}
			Intent intent = new Intent(this, MyCradActivity.class);
			this.startActivity(intent);
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_super);
		
		initViews();
	}

}
