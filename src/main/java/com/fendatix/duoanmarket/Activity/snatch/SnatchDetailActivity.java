/*
 * Detail screen for one snatch item. initViews reads the id and num extras and asks
 * SnatchDetailCallback for the item; that callback fills goods and calls bindGoods, which writes
 * the text views and loads the picture through Volley. The join button opens a bottom dialog whose
 * add, subtract, cancel and join listeners read and change the dialog and personNumView fields
 * kept here. openSnatchDialog passes the chosen count and the item id on to SnatchDialog. The next
 * row opens SnatchHistoryActivity for the item once goods is loaded.
 */
package com.fendatix.duoanmarket.Activity.snatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.SnatchDialog;
import com.fendatix.duoanmarket.model2.IndianaInfo;
import com.fendatix.duoanmarket.util.BitmapCache;

public class SnatchDetailActivity extends Activity implements View.OnClickListener {
    private String indianaId;
    /**
     * Null until the detail request succeeds; the next-row click checks for that before using it.
     */
    IndianaInfo goods;
    /**
     * Raw string from the intent. It is parsed with Integer.valueOf wherever it is compared or
     * subtracted, so a missing or non-numeric extra throws at those points.
     */
    String num;

    private Button joinButton;

    private TextView remarksView;
    private ImageView iconView;
    private TextView numView;
    private TextView allNumView;
    private TextView scoreView;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Created during field initialisation, before onCreate, with this activity as the receiver of
     * its results.
     */
    private SnatchDetailCallback detailRequest = new SnatchDetailCallback(this);
    SnatchJoinCallback joinRequest = new SnatchJoinCallback(this);

    /**
     * Both this and personNumView are replaced each time the join dialog opens, and the dialog
     * listeners read these fields.
     */
    Dialog dialog;
    TextView personNumView;

    private void initViews() {
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_join).setOnClickListener(this);
        findViewById(R.id.snatch_layout_next).setOnClickListener(this);

        iconView = (ImageView) findViewById(R.id.snatch_detail_icon);
        remarksView = (TextView) findViewById(R.id.snatch_detail_remarks);
        scoreView = (TextView) findViewById(R.id.snatch_detail_score);
        allNumView = (TextView) findViewById(R.id.snatch_detail_allnum);
        numView = (TextView) findViewById(R.id.snatch_detail_num);

        Intent intent = getIntent();

        indianaId = intent.getStringExtra("id");
        num = intent.getStringExtra("num");

        detailRequest.requestDetail(this, indianaId);
    }

    final void bindGoods() {
        remarksView.setText("\t\t\t" + goods.getRemarks());
        scoreView.setText(String.valueOf(goods.getScore()));
        allNumView.setText(goods.getNum() + "");
        scoreView.setText(goods.getScore() + "");
        // The shown count is goods num minus the intent num: 100 and "30" give 70.
        numView.setText((goods.getNum() - Integer.valueOf(num)) + "");

        // The queue is created only here, so onDestroy finds it null if the detail never arrived.
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());

        // The same drawable serves as the placeholder while loading and as the error image.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(iconView, R.drawable.ad_1, R.drawable.ad_1);

        imageLoader.get(goods.getImgUrl(), imageListener);
    }

    private void showJoinDialog() {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_item_sancth, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        joinButton = (Button) view.findViewById(R.id.id_jion);
        RelativeLayout cancelButton = (RelativeLayout) view.findViewById(R.id.id_cancel);

        ImageView addButton = (ImageView) view.findViewById(R.id.add);
        ImageView subButton = (ImageView) view.findViewById(R.id.sub);
        personNumView = (TextView) view.findViewById(R.id.personNum);

        addButton.setOnClickListener(new AddPersonClickListener(this));
        subButton.setOnClickListener(new SubtractPersonClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        joinButton.setOnClickListener(new JoinClickListener(this));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Offsets the window vertically by the full display height, used together with the bottom
        // animation style set above.
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    final void openSnatchDialog() {
        Intent intent = new Intent(this, SnatchDialog.class);
        intent.putExtra("num", personNumView.getText().toString());
        // The item id comes from the loaded goods, so this relies on the detail request having
        // succeeded.
        intent.putExtra("id", goods.getIndianaId());
        this.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                this.onBackPressed();
                break;
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_join:
                showJoinDialog();
                break;
            case R.id.snatch_layout_next:
                if (goods != null) {
                    Intent intent = new Intent(this, SnatchHistoryActivity.class);
                    intent.putExtra("id", goods.getIndianaId());
                    this.startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snatch_detail);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

}
