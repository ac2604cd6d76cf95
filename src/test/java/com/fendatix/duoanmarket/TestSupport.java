package com.fendatix.duoanmarket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.AesUtil;
import com.fendatix.duoanmarket.util.Md5Util;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Shared test helpers: the stand-in server, a wait that lets the main looper run, users and toasts. */
public final class TestSupport {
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
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; last toast: " + lastToast());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a signed JSON body to the stand-in server (query: ApiRequest's token) and returns its answer. */
    public static JSONObject post(String path, String body) throws Exception {
        long now = System.currentTimeMillis();
        URL url = new URL("http://api.example:8000" + path + "?token=" + Md5Util.signTimestamp(now) + "&t=" + now + "&v=1.0");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    public static JSONObject signed(Object... keyValues) throws Exception {
        int ts = (int) (System.currentTimeMillis() / 1000);
        JSONObject o = new JSONObject().put("timestamp", ts).put("secret", SignUtil.sign(ts));
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** Registers phone (password "123456") with the SMS code the server sent, naming referee. */
    public static void register(String phone, String referee) throws Exception {
        startServer();
        post("/marketapp/sms/send", AesUtil.encryptAes(signed("phone", phone).toString(), "AES_KEY_PLACEHOLDER"));
        JSONObject r = post("/app/register", signed("userId", phone, "password1", "123456", "password2", "123456",
                "identityCode", StubServer.lastSmsCode(phone), "referee", referee, "imei", "").toString());
        if (r.getInt("returnCode") != 0) throw new AssertionError(r.toString());
    }

    /** Registers phone and makes it the signed-in user. */
    public static void login(String phone) throws Exception {
        register(phone, "");
        UserInfo user = new UserInfo();
        user.setUserId(phone);
        user.setPassword("123456");
        AppState.currentUser = user;
    }

    /** The text of the latest toast, also of ToastHelper's own toast view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() instanceof ViewGroup) return ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }
}
