package com.fendatix.duoanmarket;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.AesUtil;
import com.fendatix.duoanmarket.util.Md5Util;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Shared test helpers: the stand-in server and its users, waiting for answers on the main looper, reading toasts. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server and forgets the user and prefs an earlier test left in the app's statics. */
    public static void startServer() {
        StubServer.ensureStarted();
        AppState.currentUser = null;
        SharedPrefsHelper.prefs = null;
    }

    /** Runs the main looper until the condition holds, for up to 30 s (the first screen of a run loads slowly). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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
        try {
            waitUntil(() -> text.equals(toast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", the last: " + toast());
        }
    }

    /** Posts keys and values to the stand-in server, signed (and for the SMS path encrypted) as the app does. */
    public static JSONObject call(String path, Object... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        int ts = (int) (System.currentTimeMillis() / 1000);
        body.put("timestamp", ts).put("secret", path.equals("/marketapp/convert") ? Md5Util.signUserRequest((long) ts) : SignUtil.sign(ts));
        String text = path.equals("/marketapp/sms/send") ? AesUtil.encryptAes(body.toString(), "AES_KEY_PLACEHOLDER") : body.toString();
        long now = System.currentTimeMillis();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8000" + path + "?v=1.0&t=" + now + "&token="
                + Md5Util.signTimestamp(now)).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(text.getBytes(UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    /** Registers a new user on the stand-in server with the code it sends (referee may be ""). */
    public static void register(String phone, String password, String referee) throws Exception {
        call("/marketapp/sms/send", "phone", phone);
        JSONObject reply = call("/app/register", "userId", phone, "password1", password, "password2", password, "referee", referee,
                "identityCode", StubServer.lastSmsCode(phone));
        if (reply.optInt("returnCode") != 0) throw new AssertionError(reply);
    }

    /** Registers a new user and saves the account as the app's login does, so the app starts logged in. */
    public static void loggedIn(Context context, String phone) throws Exception {
        register(phone, "secret1", "");
        SharedPrefsHelper.putString2(context, "account", call("/marketapp/user/query", "userId", phone).put("password", "secret1").toString());
    }
}
