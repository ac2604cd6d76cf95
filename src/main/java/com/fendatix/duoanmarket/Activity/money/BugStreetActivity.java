/*
 * Shows a shop-street screen: a ListView of StreetAdapter items under a header that holds a
 * looping banner pager, a dot indicator and a money text, with a search box above. initViews wires
 * the views and compares the installed version code with a stored string, which may show a dialog.
 * It then starts the shop-list and banner loaders and attaches the search watcher. onResume
 * reloads the user's money each time the screen comes to the front. The loaders, the watcher and
 * the click listeners each receive this activity, and the package-private fields let those classes
 * in this package use the lists, adapter and views.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.AuroraDotView;
import com.fendatix.duoanmarket.View.LoopViewPager;
import com.fendatix.duoanmarket.adapter.StreetAdapter;
import com.fendatix.duoanmarket.model.AppConfig;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;
import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_BANNER_SIZE;
import com.qhad.ads.sdk.adcore.Qhad.FLOAT_LOCATION;
import com.qhad.ads.sdk.interfaces.IQhFloatbannerAd;

import java.util.ArrayList;
import java.util.List;

public class BugStreetActivity extends Activity implements OnClickListener {

    LoopViewPager bannerPager;
    AuroraDotView bannerDots;

    StreetAdapter streetAdapter;
    ListView streetList;

    EditText searchEdit;

    TextView moneyText;

    int versionCode;

    View errorView;
    View loadingView;

    BannerLoader bannerLoader = new BannerLoader(this);

    /**
     * Only streetItems is bound to the adapter here; loadedItems and matchedItems are not touched
     * within this class.
     */
    List streetItems = new ArrayList();
    List loadedItems = new ArrayList();

    List matchedItems = new ArrayList();

    private UserMoneyLoader resumeLoader = new UserMoneyLoader(this);

    ShopListLoader shopListLoader = new ShopListLoader(this);

    int pageNumber = 1;
    int pageSize = 1000;

    public ViewPager.OnPageChangeListener bannerPageListener = new BannerPageListener(
            this);

    private IQhFloatbannerAd floatAd;

    private void initViews() {
        this.errorView = findViewById(R.id.error_loading);
        this.loadingView = findViewById(R.id.loading);
        this.errorView.findViewById(R.id.refresh).setOnClickListener(new BugStreetRefreshClick(this));
        LayoutInflater inflater = LayoutInflater.from(this);
        View headView = inflater.inflate(R.layout.bugstreet_top, null);
        this.bannerPager = (LoopViewPager) headView.findViewById(R.id.bug_headview_pager);
        this.bannerDots = (AuroraDotView) headView.findViewById(R.id.bug_dot_layout);
        // The dot indicator starts on dot 0 to match the pager's first page, and later page
        // changes are reported to bannerPageListener.
        this.bannerDots.setSelectDot(0);
        this.bannerPager.setOnPageChangeListener(this.bannerPageListener);
        this.bannerPager.setMylistener(new EmptyClickListener(this));
        findViewById(R.id.id_back).setOnClickListener(this);
        headView.findViewById(R.id.street_into).setOnClickListener(this);

        this.searchEdit = (EditText) this.findViewById(R.id.street_edit);
        this.searchEdit.clearFocus();
        this.moneyText = (TextView) headView.findViewById(R.id.street_money);

        this.streetAdapter = new StreetAdapter(this,
                this.streetItems);
        this.streetList = (ListView) this.findViewById(R.id.street_list);
        // The header must be added before setAdapter, which older platform versions enforce for
        // ListView headers.
        this.streetList.addHeaderView(headView);
        this.streetList.setAdapter(this.streetAdapter);

        // The version check runs before the loaders start, so the dialog can appear while data is
        // still loading.
        this.checkAppVersion();

        this.shopListLoader.load(this);
        this.bannerLoader.load(this);

        // The watcher is attached last, so setting up the views triggers no search.
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        this.floatAd = Qhad.showFloatbannerAd(this, AppConfig.appSecret, false, FLOAT_BANNER_SIZE.SIZE_MATCH_PARENT,
                FLOAT_LOCATION.BOTTOM);

    }

    /**
     * Shows the update dialog when the stored "version1" string differs from the installed
     * versionCode as text. For example, a stored "11" against an installed 12 compares "12" with
     * "11" and shows it. A null stored value also shows it, since equals(null) is false. If the
     * package lookup throws, the error is only logged, versionCode keeps its previous value and no
     * dialog appears.
     */
    private void checkAppVersion() {

        try {
            String savedVersionCode = SharedPrefsHelper.getString(
                    this, "version1");

            String packName = this.getPackageName();
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
                    packName, 0);
            this.versionCode = packageInfo.versionCode;

            if (!String.valueOf(this.versionCode).equals(savedVersionCode)) {
                this.showUpdateDialog(this);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a titleless dialog from dialog_street, wires its two buttons to DialogDismissClick
     * and VersionCopyClick (each holding the dialog) and centers it.
     */
    public void showUpdateDialog(Context context) {
        final Dialog dialog = new Dialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_street, null);
        Button confirmButton = (Button) v.findViewById(R.id.dialog_hint_btn2);
        Button cancelButton = (Button) v.findViewById(R.id.dialog_hint_btn1);
        confirmButton.setOnClickListener(new DialogDismissClick(this, dialog));
        cancelButton.setOnClickListener(new VersionCopyClick(this, dialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams inputAttrs = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setAttributes(inputAttrs);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Measuring with UNSPECIFIED specs gives the layout's natural size. Writing that size into
        // the window params makes the dialog window wrap its content rather than take the default
        // dialog width.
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
            case R.id.street_into:
                // Returning from ConsumActivity brings this activity back through onResume, which
                // starts a fresh money load.
                startActivity(new Intent(this,
                        ConsumActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bugstreet);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // floatAd is set in initViews during onCreate, so it is assigned here.
        floatAd.closeAds();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the money loads on first display and again
        // on each return to this screen.
        this.resumeLoader.load(this);
    }
}
