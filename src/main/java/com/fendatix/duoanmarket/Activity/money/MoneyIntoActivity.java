/*
 * Moves money or score: the "money" extra picks the direction, "1" for transferring money out and
 * "0" for transferring in, and the "score" extra gives the current balance to display. onCreate
 * reads both extras before initViews, which sets the labels, balance text and input hint for that
 * direction. The submit button starts disabled, and a tap on it calls MoneyOutRequest or
 * MoneyInCallback, each built with this activity. showSuccessDialog shows a centered,
 * content-sized confirmation dialog.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.util.ActivityUtil;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_BANNER_SIZE;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_LOCATION;

public class MoneyIntoActivity extends Activity implements OnClickListener {

    private TextView titleText;
    private TextView balanceText;

    private TextView balanceLabel;
    private TextView noteText;
    private TextView transferLabel;
    private TextView extraText;

    /**
     * amountEdit and submitButton are package-private, so the text watcher and request classes in
     * this package can reach them.
     */
    EditText amountEdit;

    /**
     * Both come from intent extras in onCreate and are not reassigned in this class.
     */
    private String transferType;
    private String balanceValue;

    TextView submitButton;

    private MoneyInCallback transferInHandler = new MoneyInCallback(
            this);

    private MoneyOutRequest transferOutHandler = new MoneyOutRequest(
            this);

    private void initViews() {
        findViewById(R.id.id_back).setOnClickListener(this);
        this.submitButton = (TextView) findViewById(R.id.into_btn);
        this.submitButton.setOnClickListener(this);
        // The button starts unselected and disabled, so it cannot be tapped until other code
        // enables it.
        this.submitButton.setSelected(false);
        this.submitButton.setEnabled(false);
        this.amountEdit = (EditText) findViewById(R.id.into_edit_score);
        this.titleText = (TextView) findViewById(R.id.into_tv_top);
        this.balanceText = (TextView) findViewById(R.id.into_tv_score);
        this.balanceLabel = (TextView) findViewById(R.id.text1);
        this.noteText = (TextView) findViewById(R.id.text2);
        this.transferLabel = (TextView) findViewById(R.id.text3);
        this.extraText = (TextView) findViewById(R.id.text4);
        // transferType must be non-null here and balanceValue must be a numeric string, because
        // equals on null and Double.valueOf on null or non-numeric text both throw.
        if (this.transferType.equals("1")) {
            // For "1" every label is replaced: the title and balance label name transferring
            // consumption money out, a note says 10 yuan equals 1000 points, and the balance is
            // shown in yuan.
            this.titleText.setText("转出消费金");
            this.balanceLabel.setText("消费金余额");
            this.noteText.setText("注：10元消费金=1000积分");
            this.transferLabel.setText("转出金额");
            this.extraText.setText("");
            this.balanceText.setText(ActivityUtil.formatTwoDecimals(Double.valueOf(this.balanceValue).doubleValue())
                    + "元");
            this.amountEdit.setHint("请输入您需要转出的金额");
        } else {
            // Any value other than "1" keeps the layout's own labels and shows the balance as
            // points with a transfer-in hint.
            this.balanceText.setText(ActivityUtil
                    .formatTwoDecimals(Double.valueOf(this.balanceValue).doubleValue()) + "积分");
            this.amountEdit.setHint("请输入您需要转入的消费金");
        }

        this.amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT,
                FLOAT_LOCATION.BOTTOM);

    }

    /**
     * Builds a titleless dialog from dialog_money with its button wired to ConfirmDialogListener
     * (which holds the dialog), then sizes the window to the layout's measured natural size and
     * centers it.
     */
    public void showSuccessDialog(Context context) {
        final Dialog dialog = new Dialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_money, null);
        Button confirm = (Button) v.findViewById(R.id.dialog_hint_btn2);
        confirm.setOnClickListener(new ConfirmDialogListener(this, dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams inputAttrs = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setAttributes(inputAttrs);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        lp.height = v.getMeasuredHeight();
        lp.width = v.getMeasuredWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                this.onBackPressed();
                break;
            case R.id.into_btn:
                // Only "1" and "0" send a request, so any other type makes the tap do nothing. The
                // case then runs on into default, which only breaks.
                if (this.transferType.equals("1")) {
                    this.transferOutHandler.requestMoneyOut(this);
                } else if (this.transferType.equals("0")) {
                    this.transferInHandler.requestMoneyIn(this);
                }
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_money);
        // The extras are read before initViews because that method branches on transferType and
        // parses balanceValue.
        Intent intent = this.getIntent();
        this.transferType = intent.getStringExtra("money");
        this.balanceValue = intent.getStringExtra("score");

        this.initViews();
    }
}
