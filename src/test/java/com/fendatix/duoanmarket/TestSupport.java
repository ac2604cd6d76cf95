package com.fendatix.duoanmarket;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.AesUtil;
import com.fendatix.duoanmarket.util.Md5Util;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Shared test helpers: the stand-in server, its users, the app's start and a wait that runs the main looper. */
public final class TestSupport {
    public static final String PASSWORD = "pw1234";

    private TestSupport() {
    }

    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds, up to 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast, also of ToastHelper's (a text view in a layout). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    /** The next activity the screen started with this action (others, such as notices, are passed over). */
    public static Intent nextStarted(Activity activity, String action) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    /** Registers phone on the server as the app does (SMS code, then /app/register), with PASSWORD. */
    public static void register(String phone) throws Exception {
        startServer();
        long t = System.currentTimeMillis();
        post("http://api.example:8000/marketapp/sms/send?token=" + Md5Util.signTimestamp(t) + "&t=" + t + "&v=1.0",
                AesUtil.encryptAes(signed().put("phone", phone).toString(), "AES_KEY_PLACEHOLDER"));
        JSONObject reply = new JSONObject(post("http://www.market.example:8000/app/register", signed().put("userId", phone)
                .put("password1", PASSWORD).put("password2", PASSWORD).put("identityCode", StubServer.lastSmsCode(phone)).toString()));
        if (reply.getInt("returnCode") != 0) throw new AssertionError(reply);
    }

    /** Resets the app's state to a phone with a SIM, an SD card and the saved account of phone (none if null), as the welcome screen finds it. */
    public static Application resetApp(String phone) throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppState.saveAndReset(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        if (phone != null) register(phone);
        SharedPrefsHelper.putString2(app, "account",
                phone == null ? "" : new JSONObject().put("userId", phone).put("password", PASSWORD).toString());
        return app;
    }

    /** Starts the app (resetApp, AppState.initialize) and opens the main screen once the saved account has logged in. */
    public static DAMarketActivity startMarket(String phone) throws Exception {
        AppState.initialize(resetApp(phone));
        if (phone != null) waitUntil(() -> AppState.currentUser != null);
        return Robolectric.buildActivity(DAMarketActivity.class).setup().get();
    }

    private static JSONObject signed() throws Exception {
        int ts = (int) (System.currentTimeMillis() / 1000);
        return new JSONObject().put("timestamp", ts).put("secret", SignUtil.sign(ts));
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
