/*
 * Shows one limited task's details in four tabs and lets the user claim it. The taskId extra and
 * the detailUrl, getUrl and idName fields are package fields that the two request objects, built
 * with this activity, can reach. LimitDetailRequest starts from onCreate and from the error view's
 * refresh button; LimitTaskRequest starts from the claim button. selectTab highlights one tab
 * label and shows that tab's marker view and content: text, flow list, audit list, or image pager
 * with its dots. A per-activity Volley queue and ImageLoader serve images, and a long press on the
 * flow list goes to LimitCopyListener.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.AuroraDotView;
import com.fendatix.duoanmarket.View.LoopViewPager;
import com.fendatix.duoanmarket.adapter.TaskDetailAdapter;
import com.fendatix.duoanmarket.model2.TaskDetail;
import com.fendatix.duoanmarket.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class LimitDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Stays null when the intent has no "taskId" extra.
     */
    String taskId;
    /**
     * The detail and claim paths and the name the id goes under. TaskDetailActivity sets those of
     * a plain task.
     */
    String detailUrl = "http://api.appstore.example:8000/storeapp/limitTask/detail";
    String getUrl = "http://api.appstore.example:8000/storeapp/limitTask/get";
    String idName = "limitTaskId";
    TextView titleText;
    TextView numText;
    TextView scoreText;

    LoopViewPager imagePager;
    AuroraDotView dotLayout;
    ImageView iconView;

    private View taskViewOne;
    private View taskViewTwo;
    private View taskViewThree;
    private View taskViewFour;

    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView tabThreeText;
    private TextView tabFourText;

    TextView contentText;
    private TextView copyText;
    ListView flowList;
    ListView auditList;
    private RequestQueue requestQueue;
    ImageLoader imageLoader;
    View loadingView;
    View errorView;
    ScrollView scrollView;
    //detail data
    TaskDetail taskDetail = new TaskDetail();
    /**
     * Both request objects are built with this activity as soon as it is instantiated, ahead of
     * onCreate.
     */
    private LimitDetailRequest detailLoader = new LimitDetailRequest(this);
    private LimitTaskRequest claimRequest = new LimitTaskRequest(this);

    //detail data adapter
    TaskDetailAdapter flowAdapter;
    TaskDetailAdapter auditAdapter;

    ClipboardManager clipboard;

    List dataList = new ArrayList();

    /**
     * Public and built once with this activity. It is not registered on imagePager within
     * initViews.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new PageDotSyncListener(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_limit_detail);
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getStringExtra("taskId");
        }

        // The views and the image loader are set up before the first detail request begins.
        initViews();
        detailLoader.loadLimitDetail(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatching with the activity. The null check covers a
        // destroy that comes before initViews has run.
        if (requestQueue != null) requestQueue.stop();
    }

    private void initViews() {
        findViewById(R.id.id_back).setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.zc_detail_icon);
        numText = (TextView) findViewById(R.id.task_tv_num);
        dotLayout = (AuroraDotView) findViewById(R.id.id_dot_layout);
        titleText = (TextView) findViewById(R.id.task_tv_name);
        scoreText = (TextView) findViewById(R.id.task_tv_score);
        copyText = (TextView) findViewById(R.id.task_tv_copy);

        tabOneText = (TextView) findViewById(R.id.task_tv_one);
        tabTwoText = (TextView) findViewById(R.id.task_tv_two);
        tabThreeText = (TextView) findViewById(R.id.task_tv_three);
        tabFourText = (TextView) findViewById(R.id.task_tv_four);

        imagePager = (LoopViewPager) findViewById(R.id.store_pager);

        taskViewOne = findViewById(R.id.task_view_one);
        taskViewTwo = findViewById(R.id.task_view_two);
        taskViewThree = findViewById(R.id.task_view_three);
        taskViewFour = findViewById(R.id.task_view_four);

        contentText = (TextView) findViewById(R.id.task_tv_content);
        flowList = (ListView) findViewById(R.id.task_tv_flow);
        auditList = (ListView) findViewById(R.id.task_tv_audit);

        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error_loading);
        // The refresh button shares this activity's onClick, where its id reloads the detail.
        Button retryButton = (Button) errorView.findViewById(R.id.refresh);


        scrollView = (ScrollView) findViewById(R.id.main);


        findViewById(R.id.task_layout_one).setOnClickListener(this);
        findViewById(R.id.task_layout_two).setOnClickListener(this);
        findViewById(R.id.task_layout_three).setOnClickListener(this);

        findViewById(R.id.list_layout_four).setOnClickListener(this);
        findViewById(R.id.task_tv_copy).setOnClickListener(this);

        retryButton.setOnClickListener(this);


        copyText.setOnClickListener(this);

        // The first tab, with the content text, is shown when the screen opens.
        selectTab(0);

        // One Volley queue per activity, stopped in onDestroy. ImageLoader keeps decoded images in a BitmapCache.
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());

        // Uses the android.text ClipboardManager type. The clipboard service is cast to it and
        // kept for LimitCopyListener.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press on a flow item is handed to LimitCopyListener.
        flowList.setOnItemLongClickListener(new LimitCopyListener(this));

    }

    /**
     * Each case selects one label, shows one marker view and one content area, and hides the rest.
     * A value outside 0 to 3 changes nothing.
     */
    private void selectTab(int tab) {
        if (tab == 0) {
            tabOneText.setSelected(true);
            tabTwoText.setSelected(false);
            tabThreeText.setSelected(false);
            tabFourText.setSelected(false);
            taskViewOne.setVisibility(View.VISIBLE);
            taskViewTwo.setVisibility(View.GONE);
            taskViewThree.setVisibility(View.GONE);
            taskViewFour.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            flowList.setVisibility(View.GONE);
            auditList.setVisibility(View.GONE);
            // The image pager and its dots are shown only in tab 3.
            imagePager.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);
        } else if (tab == 1) {
            tabOneText.setSelected(false);
            tabTwoText.setSelected(true);
            tabThreeText.setSelected(false);
            tabFourText.setSelected(false);
            taskViewOne.setVisibility(View.GONE);
            taskViewTwo.setVisibility(View.VISIBLE);
            taskViewThree.setVisibility(View.GONE);
            taskViewFour.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            flowList.setVisibility(View.VISIBLE);
            auditList.setVisibility(View.GONE);
            imagePager.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);
        } else if (tab == 2) {
            tabOneText.setSelected(false);
            tabTwoText.setSelected(false);
            tabThreeText.setSelected(true);
            tabFourText.setSelected(false);
            taskViewOne.setVisibility(View.GONE);
            taskViewTwo.setVisibility(View.GONE);
            taskViewThree.setVisibility(View.VISIBLE);
            taskViewFour.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            flowList.setVisibility(View.GONE);
            auditList.setVisibility(View.VISIBLE);
            imagePager.setVisibility(View.GONE);
            dotLayout.setVisibility(View.GONE);
        } else if (tab == 3) {
            tabOneText.setSelected(false);
            tabTwoText.setSelected(false);
            tabThreeText.setSelected(false);
            tabFourText.setSelected(true);
            taskViewOne.setVisibility(View.GONE);
            taskViewTwo.setVisibility(View.GONE);
            taskViewThree.setVisibility(View.GONE);
            taskViewFour.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            flowList.setVisibility(View.GONE);
            auditList.setVisibility(View.GONE);
            imagePager.setVisibility(View.VISIBLE);
            dotLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The four tab layouts map to indexes 0 to 3. The copy view claims the task, and refresh
        // repeats the detail request.
        switch (v.getId()) {
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.task_layout_one:
                selectTab(0);
                break;
            case R.id.task_layout_two:
                selectTab(1);
                break;
            case R.id.task_layout_three:
                selectTab(2);
                break;
            case R.id.list_layout_four:
                selectTab(3);
                break;
            case R.id.task_tv_copy:
                // The claim button (task_tv_copy) starts the limit task request.
                claimRequest.loadLimitTask(this);
                break;
            case R.id.refresh:
                // Repeats the detail request with the same taskId after a failed load.
                detailLoader.loadLimitDetail(this);
                break;
            default:
                break;
        }
    }

}
