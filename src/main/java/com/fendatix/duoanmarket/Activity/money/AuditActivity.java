/*
 * Shows audit records in three swipeable list pages, each with its own record list, AuditAdapter,
 * page counter and loader, under a three-tab header with a sliding cursor image below the selected
 * tab. initViews works out each tab's cursor x offset from the screen width, builds the three
 * pages and starts each page's loader. It then hands the pages to a ViewPager in tab order, so
 * pager index, currentTab and page position all use 0, 1 and 2. Tab taps in onClick move the pager
 * and call moveCursor, and the float banner ad opened in initViews is closed in onDestroy.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.AuditAdapter;
import com.fendatix.duoanmarket.adapter.PageViewsAdapter;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.util.ScreenUtil;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_BANNER_SIZE;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_LOCATION;
import com.qhad.ads.sdk.interfaces.IQhFloatbannerAd;

import java.util.ArrayList;
import java.util.List;

public class AuditActivity extends Activity implements OnClickListener {

    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private ImageView cursorView;
    /**
     * Width in pixels of the top_nav_line drawable, used to center the cursor inside a tab's third
     * of the screen.
     */
    private int cursorWidth;

    private View pageOne;
    private ListView listOne;
    AuditAdapter adapterOne;

    private View pageTwo;
    private ListView listTwo;
    AuditAdapter adapterTwo;

    private View pageThree;
    private ListView listThree;
    AuditAdapter adapterThree;

    private ViewPager pager;
    private int tabOneOffset = 0;
    private int tabTwoOffset = 0;
    private int tabThreeOffset = 0;
    /**
     * Index of the selected tab, 0 to 2. It is package-private, so the page-change listener and
     * other classes in this package that are given this activity can reach it.
     */
    int currentTab = 0;
    /**
     * cursorCurrentX tracks where the last animation left the cursor, because a TranslateAnimation
     * with fill-after moves only the drawing, not the view's layout position.
     */
    private int cursorCurrentX = 0;
    private int cursorTargetX = 0;

    List recordsOne = new ArrayList();
    List recordsTwo = new ArrayList();

    List recordsThree = new ArrayList();

    private List pageViews = new ArrayList();

    /**
     * One page size is shared by the three lists, and each tab's page number starts at 1.
     */
    int pageSize = 14;

    int pageNumberOne = 1;
    int pageNumberTwo = 1;
    int pageNumberThree = 1;

    /**
     * Each loader is built with this activity, and initViews calls load once for each.
     */
    PendingAuditLoader tabOneLoader = new PendingAuditLoader(this);
    PassedAuditLoader tabTwoLoader = new PassedAuditLoader(this);
    RejectedAuditLoader tabThreeLoader = new RejectedAuditLoader(this);

    private IQhFloatbannerAd adBanner;

    /**
     * Chooses the target offset and selected state for currentTab, then animates the cursor from
     * cursorCurrentX to that target over 300 ms. Any other currentTab value leaves cursorTargetX
     * as it was, which after an earlier call equals cursorCurrentX, so the cursor stays put and no
     * tab selection changes.
     */
    final void moveCursor() {
        if (this.currentTab == 0) {
            this.cursorTargetX = this.tabOneOffset;
            this.tabOne.setSelected(true);
            this.tabTwo.setSelected(false);
            this.tabThree.setSelected(false);
        } else if (this.currentTab == 1) {
            this.cursorTargetX = this.tabTwoOffset;
            this.tabOne.setSelected(false);
            this.tabTwo.setSelected(true);
            this.tabThree.setSelected(false);
        } else if (this.currentTab == 2) {
            this.cursorTargetX = this.tabThreeOffset;
            this.tabOne.setSelected(false);
            this.tabTwo.setSelected(false);
            this.tabThree.setSelected(true);
        }

        Animation animation = new TranslateAnimation(this.cursorCurrentX,
                this.cursorTargetX, 0, 0);
        // Fill-after keeps the cursor drawn at the end position; without it the image would jump
        // back to its layout position when the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(300);
        this.cursorView.startAnimation(animation);
        // Recording the target here makes the next animation start where this one ends, so
        // successive tab changes chain smoothly.
        this.cursorCurrentX = this.cursorTargetX;
    }

    private void initViews(Context context) {
        findViewById(R.id.id_back).setOnClickListener(this);
        this.tabOne = (TextView) findViewById(R.id.audit_tv_one);
        this.tabOne.setOnClickListener(this);
        this.tabTwo = (TextView) findViewById(R.id.audit_tv_two);
        this.tabTwo.setOnClickListener(this);
        this.tabThree = (TextView) findViewById(R.id.audit_tv_three);
        this.tabThree.setOnClickListener(this);
        this.cursorView = (ImageView) findViewById(R.id.cursor_audit);
        this.cursorWidth = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.top_nav_line).getWidth();
        int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // The cursor sits centered in each third of the screen. With a 1080 px screen and a 120 px
        // drawable, tabOneOffset = (360 - 120) / 2 = 120, tabTwoOffset = 480 and tabThreeOffset =
        // 840.
        this.tabOneOffset = ((screenWidth / 3) - this.cursorWidth) / 2;
        this.tabTwoOffset = this.tabOneOffset + screenWidth / 3;
        this.tabThreeOffset = this.tabTwoOffset + screenWidth / 3;
        // Starting at the third tab's offset means the moveCursor call at the end of setup slides
        // the cursor from the right-most tab to the first.
        this.cursorCurrentX = this.tabThreeOffset;


        // pageone
        LayoutInflater inflaterone = LayoutInflater.from(context);
        this.pageOne = inflaterone.inflate(R.layout.audit_list, null);
        this.adapterOne = new AuditAdapter(this, this.recordsOne);
        this.adapterOne.setFooterClickListener(new PendingAuditFooterClickListener(this, context));
        this.listOne = (ListView) this.pageOne.findViewById(R.id.auditlist);
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        this.listOne.addFooterView(this.adapterOne.getFooter());
        this.listOne.setAdapter(this.adapterOne);
        this.tabOneLoader.load(context);

        //pagetwo
        LayoutInflater inflatertwo = LayoutInflater.from(context);
        this.pageTwo = inflatertwo.inflate(R.layout.audit_list, null);
        this.adapterTwo = new AuditAdapter(this, this.recordsTwo);
        this.adapterTwo.setFooterClickListener(new PassedAuditFooterClickListener(this, context));
        this.listTwo = (ListView) this.pageTwo.findViewById(R.id.auditlist);
        this.listTwo.addFooterView(this.adapterTwo.getFooter());
        this.listTwo.setAdapter(this.adapterTwo);
        this.tabTwoLoader.load(this);


        //pagethree
        LayoutInflater inflaterthree = LayoutInflater.from(context);
        this.pageThree = inflaterthree.inflate(R.layout.audit_list, null);
        this.adapterThree = new AuditAdapter(this, this.recordsThree);
        this.adapterThree.setFooterClickListener(new RejectedAuditFooterClickListener(this, context));
        this.listThree = (ListView) this.pageThree.findViewById(R.id.auditlist);
        this.listThree.addFooterView(this.adapterThree.getFooter());
        this.listThree.setAdapter(this.adapterThree);
        this.tabThreeLoader.load(this);

        // This order fixes the pager indexes: the pendingAudit page is 0, then the passed and
        // rejected pages, matching tabOne to tabThree and currentTab values 0 to 2.
        this.pageViews.add(this.pageOne);
        this.pageViews.add(this.pageTwo);
        this.pageViews.add(this.pageThree);

        this.pager = (ViewPager) findViewById(R.id.audit_pager);
        this.pager.setAdapter(new PageViewsAdapter(this.pageViews));
        this.pager.setCurrentItem(0);
        // Swipes are reported to AuditTabListener, which is built with this activity; tab taps are
        // handled in onClick instead.
        this.pager.setOnPageChangeListener(new AuditTabListener(this));

        this.currentTab = 0;
        this.moveCursor();

        // The returned banner handle is kept so that onDestroy can close it.
        this.adBanner = Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT,
                FLOAT_LOCATION.BOTTOM);

    }

    @Override
    public void onClick(View v) {
        // Each tab tap sets the pager page and currentTab to the same index before moveCursor,
        // which reads currentTab.
        switch (v.getId()) {
            case R.id.id_back:
                this.onBackPressed();
                break;
            case R.id.audit_tv_one:
                this.pager.setCurrentItem(0);
                this.currentTab = 0;
                this.moveCursor();
                break;
            case R.id.audit_tv_two:
                this.pager.setCurrentItem(1);
                this.currentTab = 1;
                this.moveCursor();
                break;
            case R.id.audit_tv_three:
                this.pager.setCurrentItem(2);
                this.currentTab = 2;
                this.moveCursor();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);
        this.initViews(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adBanner is set in initViews, which onCreate always runs, so it is assigned by the time
        // the activity is destroyed.
        adBanner.closeAds();
    }
}
