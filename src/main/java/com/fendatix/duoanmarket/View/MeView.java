/*
 * MeView is the "Me" tab: a layout with a home panel (mainLayout) that shows login state and entry
 * points, and a second container (otherLayout) into which one sub-page at a time is swapped, such
 * as login, register, change password, exchange history or footprints. The view handles every
 * click itself in onClick, which switches on the view id; most entries first require
 * AppState.currentUser to be non-null and otherwise show a toast. currentPage records which form
 * is open, so the shared btn_one id is routed to login, profile update or password change. Request
 * helper objects built with this carry out the server calls. show() must run first, because
 * initViews looks up the views that showContent and refreshUserInfo use.
 */
package com.fendatix.duoanmarket.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.Activity.AddingActivity;
import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.Activity.IndividualCenterActivity;
import com.fendatix.duoanmarket.Activity.MyCradActivity;
import com.fendatix.duoanmarket.Activity.RemarkActivity;
import com.fendatix.duoanmarket.adapter.AnnouncementAdapter;
import com.fendatix.duoanmarket.adapter.ExchangeRecordAdapter;
import com.fendatix.duoanmarket.adapter.FootprintAdapter;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.ImageUtil;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi check is suppressed for the whole class, so API-level calls anywhere in it are not
 * flagged.
 */
@SuppressLint("NewApi")
public class MeView extends LinearLayout implements View.OnClickListener {

    
    /**
     * Code below casts this to both Activity and DAMarketActivity, so the view must be created
     * with a DAMarketActivity.
     */
    Context context = null; // 上下文容器
    
    /**
     * Null until the first initViews call, so it acts as a one-time setup flag: later calls skip
     * the view lookups and reload user info instead.
     */
    private MeView self = null;
    // Home layout elements
    private LinearLayout mainLayout;
    /**
     * Holds the current sub-page; showContent clears it before each add, so it never holds more
     * than one child.
     */
    private LinearLayout otherLayout;
    private RelativeLayout unloginLayout;
    private RelativeLayout userInfoLayout;
    private TextView accountIdText;
    private TextView scoreText;
    private TextView signText;
    private LinearLayout cardLayout;

    private LinearLayout individualCenterLayout;
    private LinearLayout integralLayout;
    private ImageView myDataIcon;

    private LayoutInflater inflater;
    private ImageView loginPhoto;
    private ImageView userImage;

    private LinearLayout loginOrLogoutLayout;
    private LinearLayout integralDreamLayout;
    private LinearLayout announcementLayout;
    private LinearLayout registLayout;
    private LinearLayout signLayout;
    private LinearLayout exchangeLayout;
    private Button logoutButton;
    /**
     * Stays -1 until a form page sets it. The referral, announcement, snatch-history and register
     * pages do not change it, so it keeps the value from the page opened before them.
     */
    private int currentPage = -1;
    /**
     * True while mainLayout is shown; handleBackPress uses it to choose between staying put and
     * returning home.
     */
    private boolean atHome = true;

    private int tabIndex = 0;
    private TextView registerLinkText;
    EditText userIdInput;
    EditText passwordInput;
    private Button loginButton;

    // Pages
    private View loginView;
    /**
     * Replaced with the AppState.noticeList reference each time the announcement page opens.
     */
    private List announcements = new ArrayList();
    /**
     * The page* codes are distinct ints from 1 to 9 and are only ever compared with currentPage.
     */
    private int pageHome = 1;
    private int pageModifyProfile = 2;
    private View announcementView;
    private ListView announcementList;
    private AnnouncementAdapter announcementAdapter;
    /**
     * Field initializers like this run after super(context) and before the constructor body, so
     * this.context is still null at the moment each helper receives this.
     */
    private UpdateProfileRequest profileUpdater = new UpdateProfileRequest(
            this);
    private int pageLogin = 3;
    private LoginRequest loginRequester = new LoginRequest(this);
    private int pageRegister = 4;
    private int pageFootprint = 5;
    List records = new ArrayList();
    FootprintAdapter dataAdapter;
    /**
     * Package-private, so same-package classes can read the paging size and the current footprint
     * page.
     */
    int pageSize = 14;
    int footprintPage = 1;
    private FootprintListCallback footprintListCallback = new FootprintListCallback(this);
    private View footprintView;
    private View referralView;
    private int pageReferral = 6;
    private RegisterCallback registerRequester = new RegisterCallback(this);
    ImageView packImage;

    boolean loadingEnabled = true;
    private HistoryView snatchView;

    boolean visible = true;

    private int pageChangePassword = 9;
    private View changePasswordView;
    private ChangePasswordRequest passwordChanger = new ChangePasswordRequest(
            this);
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText newPasswordTwoInput;
    private int pageMyData = 7;
    private SignInRequest myDataLoader = new SignInRequest(this);
    EditText usernameInput;

    EditText giftCodeInput;
    EditText nicknameInput;
    EditText phoneNumberInput;
    EditText verifyPasswordInput;
    private int pageExchange = 8;
    private View exchangeView;
    private ListView exchangeHistoryList;
    ConvertHistoryRequest exchangeHelper = new ConvertHistoryRequest(this);
    List exchangeRecords = new ArrayList();
    ExchangeRecordAdapter exchangeAdapter;
    UserInfoRequest userInfoLoader = new UserInfoRequest(this);
    /**
     * Starts at -2. In the greedbag click, only 0 opens DialogGreed; any other value, including
     * this initial -2, shows showGiftDialog. Inside that dialog, 1 selects the first message and
     * anything else the second.
     */
    int giftStatus = -2;

    /**
     * 构造函数
     */
    public MeView(Context context) {
        // Inflating with attachToRoot true makes the layout's children descendants of this view,
        // which is why initViews can find them with this.findViewById.
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_me_demo, this,
                true);
        // Sub-pages are later inflated with this Activity inflater and a null parent, so they
        // arrive detached and can be added to otherLayout.
        inflater = ((Activity) this.context).getLayoutInflater();
    }

    /**
     * Public, so code holding a MeView reference can post to it.
     */
    public Handler uiHandler = new UiMessageHandler(this);

    Handler timerHandler = new TimerHandler(this);

    /**
     * Returns null when the file does not exist, when decodeFile cannot decode it, or when any
     * exception is thrown; the caller then falls back to the launcher icon.
     */
    private Bitmap loadBitmap(String imagePath) {
        Bitmap img = null;

        try {
            File file = new File(imagePath);
            if (file.exists()) {
                img = BitmapFactory.decodeFile(imagePath);
            }
        } catch (Exception e) {
        }

        return img;
    }

    /**
     * All six TextViews and both time views must exist in the container, or the setText calls in
     * updateDateText throw. Both listeners share one DateFields instance, so each click handler
     * can reach the start and end fields alike.
     */
    private void setupDatePickers(View container) {
        final DateFields dates = new DateFields(this);

        dates.startYear = (TextView) container.findViewById(R.id.id_start_year);
        dates.startMonth = (TextView) container.findViewById(R.id.id_start_month);
        dates.startDay = (TextView) container.findViewById(R.id.id_start_day);
        dates.endYear = (TextView) container.findViewById(R.id.id_end_year);
        dates.endMonth = (TextView) container.findViewById(R.id.id_end_month);
        dates.endDay = (TextView) container.findViewById(R.id.id_end_day);

        dates.startTime = container.findViewById(R.id.id_start_time);
        dates.endTime = container.findViewById(R.id.id_end_time);

        // Fills both ranges at once: start shows about a month ago, end shows today.
        updateDateText(dates.startTime, dates);
        updateDateText(dates.endTime, dates);

        dates.startTime.setOnClickListener(new ExchangeDatePickerListener(this, dates));
        dates.endTime.setOnClickListener(new ExchangeDatePickerListener(this, dates));
    }

    // 开始时间显示上个月，结束时间显示本月（Calendar 的月份从 0 开始）
    private void updateDateText(View dateView, DateFields dates) {
        // Each call takes a fresh current time; nothing is cached between calls.
        Calendar cal = Calendar.getInstance();
        if (dateView.getId() == R.id.id_start_time) {
            // Calendar clamps the day when the previous month is shorter, and rolls the year back
            // in the first month. For example, on the 31st of the third month the start becomes
            // the last day of the second month of the same year, while on any day of the first
            // month the year itself moves back by one.
            cal.add(Calendar.MONTH, -1);
        }
        // year and month are read after the shift, so for the start view they already describe the
        // previous month.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // cal already holds the start field's month, so month stays within 1..12 here.
        if (month == 0) {
            month = 12;
            year--;
        } else if (month == 13) {
            month = 1;
            year++;
        }

        if (dateView.getId() == R.id.id_start_time) {
            dates.startYear.setText("" + year);
            dates.startMonth.setText("" + month);
            // The start day is today's day of month a month earlier, or that month's last day
            // where it is shorter.
            dates.startDay.setText("" + cal.get(Calendar.DAY_OF_MONTH));
        } else {
            dates.endYear.setText("" + year);
            dates.endMonth.setText("" + month);
            // day was read from cal, which was not shifted for the end view, so it is today's day
            // of month.
            dates.endDay.setText("" + day);
        }
    }

    /**
     * Passing null returns to the home panel; any other view replaces the current sub-page.
     * Requires initViews to have run, because it dereferences mainLayout and otherLayout.
     */
    final void showContent(View view) {
        if (view == null) {
            atHome = true;
            mainLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
        } else {
            atHome = false;
            // addView throws if the view already has a parent; every caller passes a freshly
            // inflated or newly constructed view, which keeps this rule.
            otherLayout.removeAllViews();
            otherLayout.addView(view);

            mainLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
        }
        // The top bar is hidden on the home panel and shown on every sub-page.
        if (mainLayout.getVisibility() == View.VISIBLE) {
            ((DAMarketActivity) context).setTopBarVisible(false);
        } else {
            ((DAMarketActivity) context).setTopBarVisible(true);
        }
        ((DAMarketActivity) context).setTitleBar(!atHome, "", true);
    }

    /**
     * The positive and negative listeners both get this, so the logout work runs in those listener
     * classes when a button is pressed.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("\u786e\u5b9a\u9000\u51fa\u5f53\u524d\u8d26\u53f7\uff1f");

        // 设置确定按钮
        builder.setPositiveButton("\u786e\u5b9a", new LogoutConfirmListener(this));

        // 设置取消按钮
        builder.setNegativeButton("\u8fd4\u56de", new LogoutCancelListener(this));

        // 创建对话框
        builder.show();
    }

    /**
     * 加载用户信息
     */
    private void loadAccount() {
        // Only reads storage when nothing is in memory, so a user already set in AppState is never
        // replaced here.
        if (AppState.currentUser == null) {
            String account = SharedPrefsHelper.getString(context, "account");
            // An empty stored string means no saved account, and currentUser stays null.
            if (!account.equals("")) {
                try {
                    AppState.currentUser = new UserInfo();
                    AppState.currentUser.fromJson(new JSONObject(account));
                    // A stored user whose userId is empty is treated as logged out and discarded.
                    if (AppState.currentUser.getUserId().equals("")) {
                        AppState.currentUser = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 跳转到注册页面
     */
    private void showRegisterPage() {
        // Inflated fresh on each call with a null parent; the input fields below are reassigned
        // every time, dropping references to the previous register page.
        View registerLayout = inflater.inflate(R.layout.view_regist_phone,
                null);

        codeButton = (Button) registerLayout.findViewById(R.id.regist_btn_code);
        registButton = (Button) registerLayout.findViewById(R.id.view_btn_regist);
        phoneInput = (EditText) registerLayout.findViewById(R.id.regist_phone);
        codeInput = (EditText) registerLayout.findViewById(R.id.regist_yzm);
        registPasswordInput = (EditText) registerLayout.findViewById(R.id.regist_user_password);
        registPasswordTwoInput = (EditText) registerLayout.findViewById(R.id.regist_user_password_two);
        referrerInput = (EditText) registerLayout.findViewById(R.id.regist_tjr);
        View firstPasswordVisibilityButton = registerLayout.findViewById(R.id.regist_pwd_one);
        firstPasswordVisibilityButton.setOnClickListener(new PwdOneToggleListener(this));
        View secondPasswordVisibilityButton = registerLayout.findViewById(R.id.regist_pwd_two);
        secondPasswordVisibilityButton.setOnClickListener(new PwdTwoToggleListener(this));

        // Both the code button and the register button start selected and disabled, before any
        // text is entered.
        codeButton.setSelected(true);
        codeButton.setEnabled(false);

        registButton.setSelected(true);
        registButton.setEnabled(false);

        // Both buttons route to onClick under the ids regist_btn_code and view_btn_regist.
        codeButton.setOnClickListener(this);
        registButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new PhoneWatcher(this));
        codeInput.addTextChangedListener(new CodeWatcher(this));
        registPasswordInput.addTextChangedListener(new PasswordWatcher(this));
        registPasswordTwoInput.addTextChangedListener(new PasswordTwoWatcher(this));

        // showContent goes first so the register title set next is not reset.
        showContent(registerLayout);
        ((DAMarketActivity) context).setTitleBar(true, "\u6ce8\u518c", false);
    }

    /**
     * Null until showRegisterPage runs once; the view_btn_regist and regist_btn_code cases in
     * onClick read them.
     */
    Button codeButton, registButton;
    EditText phoneInput;
    EditText codeInput;
    EditText registPasswordInput;
    EditText registPasswordTwoInput;
    EditText referrerInput;

    /**
     * Runs on every show() after the first, through initViews.
     */
    private void loadUserInfo() {
        userInfoLoader.submit(context);
    }

    /**
     * Reuses the two-button pop_delete_layout with its title hidden: id_ok is relabelled for the
     * camera action and id_cancel for the gallery action. Each listener receives the dialog so it
     * can act on it.
     */
    private void showAvatarMenu() {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.pop_delete_layout, null);
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        view.findViewById(R.id.id_title).setVisibility(View.GONE);

        TextView galleryButton = (TextView) view.findViewById(R.id.id_cancel);
        TextView cameraButton = (TextView) view.findViewById(R.id.id_ok);
        cameraButton.setText("\u62cd\u7167");
        galleryButton.setText("\u4ece\u76f8\u518c\u9009\u62e9");
        cameraButton.setOnClickListener(new AvatarCameraListener(this, dialog));
        galleryButton.setOnClickListener(new AvatarGalleryListener(this, dialog));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // Setting y to the full display height, together with the AnimBottom animation, places the
        // sheet at the bottom of the screen; width matches the screen.
        lp.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        // The changed attributes are applied directly through onWindowAttributesChanged, without a
        // setAttributes call.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Called when the Me tab is selected.
     */
    public void show() {
        initViews();
    }

    /**
     * 初始化相关的view
     */
    public void initViews() {
        if (self == null) {
            self = this;
            ImageUtil.initSizes(context);
            loginPhoto = (ImageView) findViewById(R.id.loginphoto);
            userImage = (ImageView) findViewById(R.id.user_image);
            // The launcher icon is circled for display and the source bitmap is then recycled;
            // this requires ImageUtil.toCircle to return a separate bitmap from the one it is
            // given.
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            Bitmap userBitmap = ImageUtil.toCircle(logoBitmap);
            userImage.setImageBitmap(userBitmap);
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
            }
            loginPhoto.setOnClickListener(this);
            mainLayout = (LinearLayout) findViewById(R.id.view_me_main);
            otherLayout = (LinearLayout) findViewById(R.id.other);
            unloginLayout = (RelativeLayout) findViewById(R.id.unlogin);
            userInfoLayout = (RelativeLayout) findViewById(R.id.usermsg);
            accountIdText = (TextView) findViewById(R.id.account_id);
            scoreText = (TextView) findViewById(R.id.account_socre);
            signText = (TextView) findViewById(R.id.account_sign);

            individualCenterLayout = (LinearLayout) findViewById(R.id.individual_center);
            integralLayout = (LinearLayout) findViewById(R.id.my_integral);/* 我的积分 */
            myDataIcon = (ImageView) findViewById(R.id.mydata);

            packImage = (ImageView) findViewById(R.id.me_iamge_pack);

            loginOrLogoutLayout = (LinearLayout) findViewById(R.id.login_or_logout);
            integralDreamLayout = (LinearLayout) findViewById(R.id.integral_dream);
            announcementLayout = (LinearLayout) findViewById(R.id.foot);
            registLayout = (LinearLayout) findViewById(R.id.regist);
            signLayout = (LinearLayout) findViewById(R.id.sign);
            exchangeLayout = (LinearLayout) findViewById(R.id.exchange);/* 兑换 */
            cardLayout = (LinearLayout) findViewById(R.id.card);/* 卡包 */
            logoutButton = (Button) findViewById(R.id.logout);
            // This local shadows the snatchView field, which holds the HistoryView created on
            // click.
            View snatchView = findViewById(R.id.snatch);

            View login = findViewById(R.id.button1);
            View register = findViewById(R.id.button2);/* 注册添加按钮 */
            View pack = findViewById(R.id.greedbag);
            snatchView.setOnClickListener(this);
            login.setOnClickListener(this);
            register.setOnClickListener(this);/* 注册添加按钮 */
            pack.setOnClickListener(this);
            individualCenterLayout.setOnClickListener(this);
            integralLayout.setOnClickListener(this);
            myDataIcon.setOnClickListener(this);
            loginOrLogoutLayout.setOnClickListener(this);
            integralDreamLayout.setOnClickListener(this);
            announcementLayout.setOnClickListener(this);
            registLayout.setOnClickListener(this);
            signLayout.setOnClickListener(this);
            exchangeLayout.setOnClickListener(this);/* 兑换 */
            logoutButton.setOnClickListener(this);
            cardLayout.setOnClickListener(this);
        } else {
            loadUserInfo();
        }
        refreshUserInfo();
    }

    /**
     * Uses the Context passed in rather than the field. The message depends only on giftStatus: 1
     * picks the first text, any other value the second.
     */
    public void showGiftDialog(Context mContext) {
        Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_street, null);
        Button btn = (Button) view.findViewById(R.id.dialog_hint_btn2);
        TextView content = (TextView) view.findViewById(R.id.text_pack);
        if (giftStatus == 1) {
            content.setText("\u60a8\u5df2\u9886\u53d6\u8fc7\u65b0\u624b\u793c\u5305\u4e86\uff0c\u8d76\u7d27\u505a\u4efb\u52a1\u8d5a\u79ef\u5206\u5427");
        } else {
            content.setText("\u65b0\u624b\u793c\u5305\u4ec5\u9650\u4e8e2016\u5e743\u670811\u65e5\u4e4b\u540e\u6ce8\u518c\u7684\u7528\u6237\uff01");
        }
        btn.setOnClickListener(new GiftDialogListener(this, dialog));
        Window win = null;
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(params);
        WindowManager.LayoutParams sizeParams = win.getAttributes();
        // Measuring with UNSPECIFIED specs gives the content's natural size, and the window is
        // then set to exactly that width and height.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        sizeParams.height = view.getMeasuredHeight();
        sizeParams.width = view.getMeasuredWidth();
        win.setAttributes(sizeParams);
        dialog.show();
    }

    /**
     * 刷新用户信息，若已经登录，则显示登录后的界面，否则显示未登录界面
     */
    public void refreshUserInfo() {

        try {
            // Restores a saved account into AppState.currentUser before the check below.
            loadAccount();

            if (AppState.currentUser == null) {
                userInfoLayout.setVisibility(View.GONE);
                unloginLayout.setVisibility(View.VISIBLE);
                logoutButton.setVisibility(View.GONE);
            } else {

                // A new RedPacketRequest is sent on every refresh while a user is logged in.
                new RedPacketRequest(this).submit(context);
                logoutButton.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.VISIBLE);
                unloginLayout.setVisibility(View.GONE);
                // The labels show the stored user name, sign-in count and score exactly as
                // returned by UserInfo.
                accountIdText.setText("\u7528  \u6237  \u540d\uff1a"
                        + AppState.currentUser.getUserName());
                scoreText.setText("\u7b7e\u5230\u5929\u6570\uff1a" + AppState.currentUser.getSignCount());
                signText.setText("\u79ef        \u5206\uff1a" + AppState.currentUser.getScore());

            }

            // The avatar is read from the fixed getImageUri path; when it is missing or
            // undecodable, the launcher icon is used instead.
            Bitmap loginBitmap = loadBitmap(getImageUri().getPath());
            if (loginBitmap == null) {
                loginBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
            }
            Bitmap userBitmap = ImageUtil.toCircle(loginBitmap);
            loginPhoto.setImageBitmap(userBitmap);

            // The source bitmap is recycled after circling, the same way as in initViews.
            if (loginBitmap != null && !loginBitmap.isRecycled()) {
                loginBitmap.recycle();
            }
            if (mainLayout.getVisibility() == View.VISIBLE) {
                ((DAMarketActivity) context).setTopBarVisible(false);
            } else {
                ((DAMarketActivity) context).setTopBarVisible(true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when already home, meaning this view did nothing with the press. Otherwise it
     * goes back to the home panel, refreshes the user display and returns false.
     */
    public boolean handleBackPress() {

        if (atHome) {
            return true;
        } else {
            showContent(null);
            refreshUserInfo();
        }

        return false;
    }

    /**
     * Checks that the external storage state string equals MEDIA_MOUNTED.
     */
    public boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * A fixed file in the root of external storage; refreshUserInfo reads the avatar from this
     * path.
     */
    public Uri getImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "duoanheader.jpg"));
    }

    @Override
    public void onClick(View view) {
        // Used only by the cases that start an activity; the page-swapping cases never touch it.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.individual_center://个人中心
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                    return;
                }
                intent = new Intent(context, IndividualCenterActivity.class);
                context.startActivity(intent);
                break;
            case R.id.card://卡包
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    intent = new Intent(context, MyCradActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.exchange://兑换
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                    return;
                }

                // The exchange page is inflated fresh on each click, but exchangeRecords is the
                // same list object every time, so the new adapter starts with whatever the list
                // already holds.
                exchangeView = inflater.inflate(R.layout.view_exchange, null);
                showContent(exchangeView);
                currentPage = pageExchange;
                // Runs after showContent, on the view that was just added.
                setupDatePickers(exchangeView);
                exchangeHistoryList = (ListView) exchangeView
                        .findViewById(R.id.exchange_history_user_exchange);
                exchangeAdapter = new ExchangeRecordAdapter(context,
                        exchangeRecords);
                exchangeHistoryList.setAdapter(exchangeAdapter);

                // The submit button's handling lives in ExchangeSubmitListener, which receives
                // this.
                exchangeView.findViewById(R.id.exchange_history_id_submit).setOnClickListener(new ExchangeSubmitListener(this));

                ((DAMarketActivity) context).setTitleBar(true, "\u5151\u6362\u5386\u53f2", false);
                break;
            case R.id.my_integral://我的积分
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    intent = new Intent(context, AddingActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.integral_dream://积分梦想
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    intent = new Intent(context, RemarkActivity.class);
                    intent.putExtra("num", "1");
                    context.startActivity(intent);
                }
                break;
            case R.id.regist:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    // The password page uses the same btn_one id as the login form and stores its
                    // button in loginButton. Setting currentPage to pageChangePassword is what
                    // routes the shared btn_one case to the password branch.
                    changePasswordView = inflater.inflate(
                            R.layout.view_changepassword, null);
                    showContent(changePasswordView);
                    currentPage = pageChangePassword;
                    oldPasswordInput = (EditText) changePasswordView
                            .findViewById(R.id.user_old_password);
                    newPasswordInput = (EditText) changePasswordView
                            .findViewById(R.id.user_password);
                    newPasswordTwoInput = (EditText) changePasswordView
                            .findViewById(R.id.user_password_two);

                    loginButton = (Button) changePasswordView
                            .findViewById(R.id.btn_one);
                    loginButton.setOnClickListener(this);
                    ((DAMarketActivity) context).setTitleBar(true, "\u4fee\u6539\u5bc6\u7801", false);
                }
                break;
            case R.id.sign:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    // A new RecommendView is created on each click.
                    referralView = new RecommendView(context);
                    showContent(referralView);
                    ((DAMarketActivity) context).setTitleBar(true, "\u63a8\u8350\u4eba", false);
                }
                break;
            case R.id.login_or_logout:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    // footprintPage is reset to 1 before the footprint view is built.
                    footprintPage = 1;
                    // A new FootprintView is built each time, after footprintPage has been reset.
                    footprintView = new FootprintView(context);
                    showContent(footprintView);
                    currentPage = pageFootprint;
                    ((DAMarketActivity) context).setTitleBar(true, "\u6211\u7684\u8db3\u8ff9", false);
                }
                break;
            case R.id.foot:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    announcementView = inflater.inflate(R.layout.view_announcement,
                            null);
                    showContent(announcementView);
                    announcementList = (ListView) announcementView
                            .findViewById(R.id.user_announcement);
                    // The adapter is bound to the shared AppState.noticeList, not to a
                    // copy.
                    announcements = AppState.noticeList;
                    announcementAdapter = new AnnouncementAdapter(context,
                            announcements);
                    announcementList.setAdapter(announcementAdapter);
                    ((DAMarketActivity) context).setTitleBar(true, "\u6700\u65b0\u516c\u544a", false);
                }
                break;
            // Both ids lead to the same logout confirmation.
            case R.id.zhuxiao:
            case R.id.logout:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    showLogoutDialog();
                }
                break;
            // One case serves every form whose submit button has the btn_one id; currentPage
            // chooses the branch, and no request is sent when it matches none of them.
            case R.id.btn_one:
                // 根据当前页面判断事件
                if (currentPage == pageReferral) {/* 推荐人 */
                } else if (currentPage == pageLogin) {
                    // The account must be at least 4 characters and the password at least 5. For
                    // example, "abc" with any password stops at the first check, while "abcd" with
                    // "12345" reaches loginRequester.submit.
                    if (userIdInput.getText().toString().length() < 4) {
                        ToastHelper.showToast(context, "\u5e10\u53f7\u9700\u89814\u4f4d\u4ee5\u4e0a");
                        break;
                    }

                    if (passwordInput.getText().toString().length() < 5) {
                        ToastHelper.showToast(context, "\u5bc6\u7801\u9700\u89815\u4f4d\u4ee5\u4e0a");
                        break;
                    }

                    // 执行登录
                    loginRequester.submit(context);
                } else if (currentPage == pageModifyProfile) {
                    // When all four inputs equal the current user's stored values, only a toast is
                    // shown and no request is sent. Otherwise a non-empty verification password is
                    // required before profileUpdater.submit.
                    if (usernameInput
                            .getText()
                            .toString()
                            .equals(AppState.currentUser.getUserName())
                            && nicknameInput
                            .getText()
                            .toString()
                            .equals(AppState.currentUser.getQq())
                            && phoneNumberInput
                            .getText()
                            .toString()
                            .equals(AppState.currentUser.getPhone())
                            && giftCodeInput
                            .getText()
                            .toString()
                            .equals(AppState.currentUser.getAlipay())) {
                        ToastHelper.showToast(context, "\u4fee\u6539\u6210\u529f");
                        break;
                    }

                    if (verifyPasswordInput.getText().toString().equals("")) {
                        ToastHelper.showToast(context, "\u8bf7\u8f93\u5165\u5bc6\u7801");
                        break;
                    }

                    // 执行修改资料请求
                    profileUpdater.submit(context);
                } else if (currentPage == pageChangePassword) {
                    // The new password must be at least 5 characters and match its repeat. The old
                    // password field is not checked here.
                    if (newPasswordInput.getText().toString().length() < 5) {
                        ToastHelper.showToast(context, "\u5bc6\u7801\u9700\u89815\u4f4d\u4ee5\u4e0a");
                        break;
                    }

                    if (!newPasswordInput
                            .getText()
                            .toString()
                            .equals(newPasswordTwoInput.getText().toString())) {
                        ToastHelper.showToast(context, "\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u540c");
                        break;
                    }

                    // 修改密码请求
                    passwordChanger.submit(context);
                }
                break;
            case R.id.loginphoto:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    showAvatarMenu();
                }
                break;
            case R.id.mydata:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    // currentPage is set before the request is submitted.
                    currentPage = pageMyData;
                    myDataLoader.submit(context);
                }

                break;
            case R.id.snatch:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    snatchView = new HistoryView(context);
                    showContent(snatchView);
                    ((DAMarketActivity) context).setTitleBar(true, "\u593a\u5b9d\u8bb0\u5f55", false);
                }
                break;
            case R.id.login_newuser_register_tv:
                if (AppState.currentUser == null) {
                    showRegisterPage();
                }
                break;
            case R.id.button1:
                // The login form opens only while no user is logged in; otherwise the click does
                // nothing.
                if (AppState.currentUser == null) {
                    loginView = inflater.inflate(R.layout.view_login, null);
                    showContent(loginView);
                    currentPage = pageLogin;
                    userIdInput = (EditText) loginView.findViewById(R.id.user_id);
                    passwordInput = (EditText) loginView.findViewById(R.id.user_password);
                    loginButton = (Button) loginView.findViewById(R.id.btn_one);
                    loginButton.setOnClickListener(this);
                    // The new-user link on the login form routes back into onClick under
                    // login_newuser_register_tv.
                    registerLinkText = (TextView) loginView.findViewById(R.id.login_newuser_register_tv);
                    registerLinkText.setOnClickListener(this);
                    ((DAMarketActivity) context).setTitleBar(true, "\u767b\u9646", false);
                }
                break;
            case R.id.button2:/* 注册添加按钮 */
                // Unlike the other entries, the button2 path opens the register page without
                // checking login state.
                showRegisterPage();
                break;
            case R.id.view_btn_regist:
                // Applies the same 5-character minimum and match check as the password change.
                // Phone and code are not checked in this branch before registerRequester.register.
                if (registPasswordInput.getText().toString().length() < 5) {
                    ToastHelper.showToast(context, "\u5bc6\u7801\u9700\u89815\u4f4d\u4ee5\u4e0a");
                    break;
                }

                if (!registPasswordInput
                        .getText()
                        .toString()
                        .equals(registPasswordTwoInput.getText().toString())) {
                    ToastHelper.showToast(context, "\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u540c");
                    break;
                }
                registerRequester.register(context);
                break;
            case R.id.regist_btn_code:
                // The phone field must hold exactly 11 characters: a 10-character entry only gets
                // a toast. On success the code is sent and a CountdownThread is started with 60.
                if (phoneInput.getText().toString().length() == 11) {
                    new SmsSender(this).sendCode(context);
                    new CountdownThread(this, 60).start();
                } else {
                    ToastHelper.showToast(context, "\u8bf7\u586b\u5199\u6b63\u786e\u768411\u4f4d\u624b\u673a\u53f7\u7801\uff01");
                }
                break;

            case R.id.greedbag:
                if (AppState.currentUser == null) {
                    ToastHelper.showToast(context, "\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u64cd\u4f5c ");
                } else {
                    // Only giftStatus 0 starts DialogGreed; any other value shows the in-place
                    // gift dialog.
                    if (giftStatus == 0) {
                        intent = new Intent(context, DialogGreed.class);
                        context.startActivity(intent);
                    } else {
                        showGiftDialog(context);
                    }
                }
                break;
            default:
                break;
        }
    }
}
