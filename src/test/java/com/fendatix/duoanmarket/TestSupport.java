package com.fendatix.duoanmarket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.AesUtil;
import com.fendatix.duoanmarket.util.Md5Util;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Shared test helpers: the stand-in server, a signed-in user, waiting on the main looper, reading toasts. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server and forgets what an earlier test left in the app's statics. */
    public static void startServer() {
        StubServer.ensureStarted();
        AppState.currentUser = null;
        SharedPrefsHelper.prefs = null;
    }

    /** Runs the main looper until the condition holds, for up to 20 s (two cores are shared). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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

    /** The text of the latest toast, also when it shows a custom view (ToastHelper), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** Registers phone on the server (SMS code, register) and makes it the app's signed-in user. */
    public static UserInfo login(String phone) throws Exception {
        long now = System.currentTimeMillis();
        JSONObject sms = signed(new JSONObject().put("phone", phone));
        call("http://api.example:8000/marketapp/sms/send?token=" + Md5Util.signTimestamp(now) + "&t=" + now + "&v=1.0",
                AesUtil.encryptAes(sms.toString(), "AES_KEY_PLACEHOLDER"));
        post("/app/register", new JSONObject().put("userId", phone).put("identityCode", StubServer.lastSmsCode(phone))
                .put("password1", "pw123456").put("password2", "pw123456"));
        UserInfo user = new UserInfo();
        user.setUserId(phone);
        user.setPassword("pw123456");
        AppState.currentUser = user;
        return user;
    }

    /** Earns the user the points of trying out every app on the server (300). */
    public static void earnPoints(String phone) throws Exception {
        JSONArray tried = new JSONArray();
        for (String pack : new String[] {"tianqi", "jizhang", "xiaoshuo", "xiaoxiao", "ditu"}) {
            tried.put(new JSONObject().put("packageName", "com.example." + pack).put("action", 2));
        }
        post("/marketapp/experience/report", new JSONObject().put("userId", phone).put("list", tried));
    }

    /** Posts a signed JSON body to the server, as the app does, and returns its answer. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        return new JSONObject(call("http://api.market.example:8000" + path, signed(body).toString()));
    }

    private static JSONObject signed(JSONObject body) throws Exception {
        int ts = (int) (System.currentTimeMillis() / 1000L);
        return body.put("timestamp", ts).put("secret", SignUtil.sign(ts));
    }

    private static String call(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
