/*
 * Drives the Me tab's account flows against StubServer: register, login and logout, a logout that
 * races the start's user query, daily sign-in, password change, the personal center and the
 * avatar. openMeTab builds DAMarketActivity and selects the Me tab; openMeTabLoggedIn first uses
 * resetApp to register the phone and stores the server's record of the user, plus the password, as
 * the saved "account". Views are looked up inside activity.mePanel, and click requires them to be
 * enabled. The @After waits for the tab's user query to finish, so that no answer lands in the
 * next test's reset state.
 */
package com.fendatix.duoanmarket.View;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.Activity.IndividualCenterActivity;
import com.fendatix.duoanmarket.Activity.WelComeActivity;
import com.fendatix.duoanmarket.DialogActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StubServer;

/** Jobs 10-14 and 21: register, login, daily sign-in, password, personal center and avatar on the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeViewAccountTest {
    /**
     * A fresh number for each test, set in start().
     */
    private String phone;
    /**
     * Set by openMeTab or startMarket; while it is null, finishRequests has nothing to wait for.
     */
    private DAMarketActivity activity;

    /** The user query a re-shown Me tab sends must not answer into the next test. */
    @After
    public void finishRequests() {
        // Waits for the panel's userInfoLoader to stop loading before the next test starts.
        if (activity != null) waitUntil(() -> !activity.mePanel.userInfoLoader.loading);
    }

    @Before
    public void start() {
        startServer();
        phone = newPhone();
    }

    private void openMeTab() {
        activity = Robolectric.buildActivity(DAMarketActivity.class).setup().get();
        activity.findViewById(R.id.btn_home_me).performClick();
        // A condition that always holds runs the main looper idle once, so the work the tab click
        // posted is done before any view is read.
        waitUntil(() -> true);
    }

    private void openMeTabLoggedIn() throws Exception {
        // saved as the app saves it after a login: the user as the server answers it, with the password
        SharedPrefsHelper.putString(resetApp(phone), "account", post("/marketapp/user/query", "userId", phone).put("password", "secret1").toString());
        openMeTab();
    }

    private View view(int id) {
        return activity.mePanel.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        // performClick fires even on a disabled view, so the assertion keeps the test from
        // pressing what a user could not press.
        assertTrue(view(id).isEnabled());
        view(id).performClick();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private JSONObject savedAccount() throws Exception {
        // Reads the "account" preference back as JSON, to see what the app kept after a login, a
        // password change or a logout.
        return new JSONObject(SharedPrefsHelper.getString(activity, "account"));
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        String referee = newPhone();
        // The referee is registered on the server first; at the end the server's referee list for
        // it has to name the new phone.
        register(referee, "");
        openMeTab();
        click(R.id.button2);
        type(R.id.regist_phone, phone);
        click(R.id.regist_btn_code);
        // The app must both have sent the code and started its 60-second countdown, which disables
        // the button.
        waitUntil(() -> StubServer.lastSmsCode(phone) != null && text(R.id.regist_btn_code).equals("60秒后重新获取"));
        assertFalse(view(R.id.regist_btn_code).isEnabled());
        // Picks a code that cannot be the real one: 111111 if the server sent 000000, otherwise
        // 000000.
        type(R.id.regist_yzm, "000000".equals(StubServer.lastSmsCode(phone)) ? "111111" : "000000");
        type(R.id.regist_user_password, "secret1");
        type(R.id.regist_user_password_two, "secret2");
        type(R.id.regist_tjr, referee);
        click(R.id.view_btn_regist);
        // The mismatch is caught before any request, so the toast is checked at once, without
        // waiting.
        assertEquals("两次密码输入不同", toast());
        type(R.id.regist_user_password_two, "secret1");
        click(R.id.view_btn_regist);
        waitForToast("验证码错误");
        // The server refused the code, so no user was signed in.
        assertNull(AppState.currentUser);

        type(R.id.regist_yzm, StubServer.lastSmsCode(phone));
        click(R.id.view_btn_regist);
        // A successful registration shows the user block with an account id that ends in the
        // phone.
        waitUntil(() -> view(R.id.usermsg).getVisibility() == View.VISIBLE && text(R.id.account_id).endsWith(phone));
        assertEquals("注册成功", toast());
        // The server's referee list for the referee now holds the new user.
        assertEquals(phone, post("/app/user/referee", "userId", referee).getJSONArray("list").getJSONObject(0).getString("userId"));
        assertEquals(View.VISIBLE, view(R.id.view_me_main).getVisibility());
    }

    @Test
    public void loginStaysSavedForTheNextStartUntilLogout() throws Exception {
        register(phone, "");
        openMeTab();
        click(R.id.button1);
        type(R.id.user_id, phone);
        type(R.id.user_password, "wrong1");
        click(R.id.btn_one);
        // The server rejected the wrong password, and the app stays logged out.
        waitForToast("用户名或密码错误");
        assertNull(AppState.currentUser);

        type(R.id.user_password, "secret1");
        click(R.id.btn_one);
        waitUntil(() -> view(R.id.usermsg).getVisibility() == View.VISIBLE && text(R.id.account_id).endsWith(phone));
        // After the login, the saved account holds the password, which the next start uses.
        assertEquals("secret1", savedAccount().getString("password"));

        // the next start logs the saved account in again
        AppState.currentUser = null;
        // Building the welcome screen runs the start's login from the saved account.
        Robolectric.buildActivity(WelComeActivity.class).setup();
        waitUntil(() -> AppState.currentUser != null && AppState.currentUser.getUserName().equals(phone));
        openMeTab();
        assertEquals(View.VISIBLE, view(R.id.usermsg).getVisibility());

        click(R.id.logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog's positive button performs the logout.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertNull(AppState.currentUser);
        assertEquals(View.VISIBLE, view(R.id.unlogin).getVisibility());
        // Logging out leaves no user id in the saved account.
        assertEquals("", savedAccount().optString("userId"));
    }

    @Test
    public void aLogoutBeforeTheStartsUserQueryAnswersStaysLoggedOut() throws Exception {
        // resetApp registers the phone and saves its account, and initialize logs it in and then
        // queries the user.
        AppState.initialize(resetApp(phone));
        waitUntil(() -> AppState.currentUser != null); // the saved account is logged in; its user query is on the way
        // Clearing the user stands for a logout that happens before the query has answered.
        AppState.currentUser = null; // logged out, as the Me tab's logout does
        // settle waits until the app's request threads are idle twice in a row, so the query's
        // answer has arrived; the user still has to be absent afterwards.
        settle();
        assertNull(AppState.currentUser);
    }

    @Test
    public void signInOnceADayShowsTheSignInDialog() throws Exception {
        openMeTabLoggedIn();
        // The screen queue is cleared so that the next started screen is the sign-in dialog.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.mydata);
        waitForToast("签到成功");
        assertEquals("签到天数：1", text(R.id.account_socre));
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog is built from the intent the app started, so the text it shows comes from
        // that intent.
        DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        assertEquals(phone + "您已经连续签到1天了！", ((TextView) shown.findViewById(R.id.textView4)).getText().toString());
        // The zhuxiao button is hidden in this dialog.
        assertEquals(View.GONE, shown.findViewById(R.id.zhuxiao).getVisibility());
        shown.findViewById(R.id.button1).performClick();
        assertTrue(shown.isFinishing());

        // the points come with the next look at the Me tab
        activity.findViewById(R.id.btn_home_soft).performClick();
        activity.findViewById(R.id.btn_home_me).performClick();
        waitUntil(() -> text(R.id.account_sign).endsWith("：10"));

        click(R.id.mydata);
        // A second sign-in on the same day is refused, and the day count stays at 1.
        waitForToast("今天已经签到过了，明天再来吧");
        assertEquals("签到天数：1", text(R.id.account_socre));
    }

    @Test
    public void changePasswordSavesItOnlyWhenTheServerAccepts() throws Exception {
        openMeTabLoggedIn();
        click(R.id.regist);
        type(R.id.user_old_password, "wrong1");
        type(R.id.user_password, "secret2");
        type(R.id.user_password_two, "secret3");
        click(R.id.btn_one);
        // The new passwords differ, so this is refused without a request.
        assertEquals("两次密码输入不同", toast());
        type(R.id.user_password_two, "secret2");
        click(R.id.btn_one);
        waitForToast("原密码错误");
        // The server refused the old password, so the saved password is unchanged.
        assertEquals("secret1", savedAccount().getString("password"));

        type(R.id.user_old_password, "secret1");
        click(R.id.btn_one);
        waitForToast("密码修改成功");
        // The saved password changes only after the server accepts the change.
        assertEquals("secret2", savedAccount().getString("password"));
        assertEquals(View.VISIBLE, view(R.id.view_me_main).getVisibility());
        // The server now accepts a login with the new password.
        assertEquals(0, post("/marketapp/login", "userId", phone, "password", "secret2").getInt("returnCode"));
    }

    @Test
    public void personalCenterEditsTheProfileWithThePassword() throws Exception {
        // startMarket returns only after the saved account has logged in and its user query has
        // answered.
        activity = startMarket(phone); // the app's start logs the saved account in and queries it
        activity.findViewById(R.id.btn_home_me).performClick();
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.individual_center);
        Intent started = shadowOf(activity).getNextStartedActivity();
        IndividualCenterActivity center = Robolectric.buildActivity(IndividualCenterActivity.class, started).setup().get();
        assertEquals(phone, ((TextView) center.findViewById(R.id.center_user_id)).getText().toString());
        // A new user has no friends yet.
        assertEquals("好友数", "0", ((TextView) center.findViewById(R.id.tx11)).getText().toString());
        center.findViewById(R.id.iv_change_userinfo).performClick();
        assertEquals(View.VISIBLE, center.findViewById(R.id.change_info).getVisibility());
        ((EditText) center.findViewById(R.id.center_user_name)).setText("小王");
        ((EditText) center.findViewById(R.id.center_user_qq)).setText("10086");
        center.findViewById(R.id.btn_one).performClick();
        // An empty password is refused before any request.
        assertEquals("请输入密码", toast());
        ((EditText) center.findViewById(R.id.center_user_password)).setText("wrong1");
        center.findViewById(R.id.btn_one).performClick();
        waitForToast("密码错误");
        ((EditText) center.findViewById(R.id.center_user_password)).setText("secret1");
        StubServer.failNext("/marketapp/user/update"); // a failed update hides the loading view
        center.findViewById(R.id.btn_one).performClick();
        // The failed update gives no toast to wait on, so the test waits for the loading view to
        // hide.
        waitUntil(() -> center.findViewById(R.id.loading).getVisibility() == View.GONE);
        center.findViewById(R.id.btn_one).performClick();
        waitForToast("修改成功");
        // The new name is held both in AppState and, as the QQ number shows, on the server.
        assertEquals("小王", AppState.currentUser.getUserName());
        assertEquals("10086", post("/marketapp/user/query", "userId", phone).getString("qq"));
    }

    /** The device's media scanner, which Android asks about a camera's file target (this host has none). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedAndSaved() throws Exception {
        // This must be registered before the camera is opened, since the camera's file target is
        // looked up through this authority.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        openMeTabLoggedIn();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();
        click(R.id.loginphoto);
        Dialog menu = ShadowDialog.getLatestDialog();
        // In this menu id_cancel starts the gallery pick with request code 0, and id_ok starts the
        // camera with code 1; each result then starts a crop with code 2.
        menu.findViewById(R.id.id_cancel).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(0, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the picked image starts a crop of that same Uri.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(picked, crop.intent.getData());

        click(R.id.loginphoto);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The Uri the camera was told to write to; it is read before the result so it can be
        // compared with the crop's data.
        Uri photo = activity.mePanel.getImageUri();
        // The camera result carries no intent, so the crop has to use the panel's own image Uri.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadow.getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(photo, crop.intent.getData());

        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop returns a 150 x 150 bitmap under the "data" extra, and the panel writes it to
        // the photo's file, which therefore ends up non-empty.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(new File(photo.getPath()).length() > 0);
    }
}
