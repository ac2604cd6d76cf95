package com.fendatix.duoanmarket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Shared test helpers: the stand-in server, waiting on the main looper, a logged-in user, toasts. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (Volley and AsyncTask answer there), up to 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits for the next started activity of that class (the app's others, such as the main screen's notice, pass by). */
    public static Intent nextStarted(Class<?> activity) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Registers phone on the server (password "123456") and makes it AppState.currentUser. */
    public static UserInfo login(String phone) throws Exception {
        startServer();
        post("/marketapp/sms/send", new JSONObject().put("phone", phone));
        JSONObject reply = (JSONObject) post("/app/register", new JSONObject().put("userId", phone).put("password1", "123456")
                .put("password2", "123456").put("identityCode", StubServer.lastSmsCode(phone)).put("imei", "test"));
        if (reply.getInt("returnCode") != 0) throw new AssertionError(reply.toString());
        UserInfo user = new UserInfo();
        user.fromJson((JSONObject) post("/marketapp/user/query", new JSONObject().put("userId", phone)));
        AppState.currentUser = user;
        return user;
    }

    /** Posts a body signed as the app signs it (encrypted where the server wants it); the reply object or array. */
    public static Object post(String path, JSONObject body) {
        try {
            return new JSONTokener(send(path, body)).nextValue();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String send(String path, JSONObject body) throws Exception {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String text = body.put("timestamp", timestamp).put("secret", SignUtil.sign(timestamp)).toString();
        if (path.equals("/marketapp/sms/send")) text = AesUtil.encryptAes(text, "AES_KEY_PLACEHOLDER");
        long t = System.currentTimeMillis();
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8000" + path + "?v=1.0&t=" + t
                + "&token=" + Md5Util.signTimestamp(t)).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The text of the latest toast, also of ToastHelper's own (a view holding a TextView). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        if (view == null) return ShadowToast.getTextOfLatestToast();
        while (view instanceof ViewGroup) view = ((ViewGroup) view).getChildAt(0);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
