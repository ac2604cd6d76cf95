package com.fendatix.duoanmarket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model.NoticeLoader;
import com.fendatix.duoanmarket.model.UpdateLoader;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.AppDetailParser;
import com.fendatix.duoanmarket.util.AesUtil;
import com.fendatix.duoanmarket.util.ApiRequest;
import com.fendatix.duoanmarket.util.Md5Util;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

public final class TestSupport {
    private static long count;

    /** Starts the stand-in server and forgets what an earlier test left in the app's statics. */
    public static void startServer() {
        server.StubServer.ensureStarted();
        AppState.currentUser = null;
        SharedPrefsHelper.prefs = null;
    }


    /** Runs the main looper until done holds (20 s at most: two cores are shared). */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A phone number no test has used in this JVM. */
    public static String newPhone() {
        return String.format("13%09d", (System.nanoTime() / 1000 + ++count) % 1000000000L);
    }

    /** Stores what a request answered. */
    public static class Answer implements RequestListener {
        public HttpResult result;
        private boolean started;

        public void onStart(HttpResult r) {
            started = true;
        }

        public void onSuccess(HttpResult r) {
            result = r;
        }

        public void onError(HttpResult r) {
            result = r;
        }

        /** Waits for the answer and reads its body. */
        public JSONObject body() throws Exception {
            waitUntil(() -> result != null);
            assertEquals("onStart came first", true, started);
            return new JSONObject(result.body);
        }
    }

    /** A body signed as the app signs it: the keys and values given, timestamp and secret. */
    public static JSONObject signed(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        int ts = (int) (System.currentTimeMillis() / 1000);
        o.put("timestamp", ts);
        o.put("secret", SignUtil.sign(ts));
        return o;
    }

    /** Posts through PostRequester as the app does and waits for the answer. */
    public static Answer post(String url, JSONObject body, com.fendatix.duoanmarket.parser.Parser parser) throws Exception {
        Answer a = new Answer();
        new PostRequester().post(RuntimeEnvironment.getApplication(), url, body, a, parser);
        a.body();
        return a;
    }

    /** Sends the code to phone as SmsSender does (AES body through ApiRequest); the answer. */
    public static JSONObject sendSms(String phone) throws Exception {
        Answer a = new Answer();
        new ApiRequest().request("http://api.example:8000/marketapp/sms/send",
                AesUtil.encryptAes(signed("phone", phone).toString(), "AES_KEY_PLACEHOLDER"), a, null);
        return a.body();
    }

    /** Registers a fresh user (password "secret1") with the SMS code, as RegisterCallback does; the answer. */
    public static JSONObject register(String phone, String referee) throws Exception {
        sendSms(phone);
        return post("http://www.market.example:8000/app/register", signed("userId", phone, "password1", "secret1",
                "password2", "secret1", "referee", referee, "imei", AppState.imei, "identityCode",
                server.StubServer.lastSmsCode(phone), "channelId", 0), null).body();
    }

    /** Registers and logs in a fresh user, then holds it as MeView does after login (AppState.currentUser, prefs "account"). */
    public static UserInfo login() throws Exception {
        startServer();
        String phone = newPhone();
        assertEquals("0", register(phone, "").getString("returnCode"));
        assertEquals("0", post("http://api.example:8000/marketapp/login",
                signed("userId", phone, "password", "secret1"), null).body().getString("returnCode"));
        UserInfo user = new UserInfo();
        user.setUserId(phone);
        user.setPassword("secret1");
        AppState.currentUser = user;
        Answer query = post("http://api.example:8000/marketapp/user/query",
                signed("userId", phone, "imei", AppState.imei), new AppDetailParser());
        user.fromJson(((UserInfo) ((ValueHolder) query.result.tag).payload).toJson());
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.putString2(context, "account", user.toJson().toString());
        return user;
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
        StubServer.ensureStarted();
        long now = System.currentTimeMillis();
        JSONObject sms = signedBody(new JSONObject().put("phone", phone));
        call("http://api.example:8000/marketapp/sms/send?token=" + Md5Util.signTimestamp(now) + "&t=" + now + "&v=1.0",
                AesUtil.encryptAes(sms.toString(), "AES_KEY_PLACEHOLDER"));
        post("/app/register", new JSONObject().put("userId", phone).put("identityCode", StubServer.lastSmsCode(phone))
                .put("password1", "pw123456").put("password2", "pw123456"));
        UserInfo user = new UserInfo();
        user.setUserId(phone);
        user.setPassword("pw123456");
        user.fromJson(post("/marketapp/user/query", new JSONObject().put("userId", phone)));
        AppState.currentUser = user;
        return user;
    }

    /** Makes the registered phone the signed-in user, with what the server holds of it (as UserQueryTask does). */
    public static UserInfo signIn(String phone) throws Exception {
        UserInfo user = new UserInfo();
        user.fromJson(post("/marketapp/user/query", new JSONObject().put("userId", phone)));
        AppState.currentUser = user;
        return user;
    }

    /** The points the server holds for phone. */
    public static int score(String phone) {
        try {
            return post("/marketapp/user/query", new JSONObject().put("userId", phone)).getInt("score");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to start a screen of this class (skipping others it started) and returns its intent. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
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
        return new JSONObject(call("http://api.market.example:8000" + path, signedBody(body).toString()));
    }

    /** post(path, body) with the body given as keys and values. */
    public static JSONObject post(String path, Object... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return post(path, body);
    }

    private static JSONObject signedBody(JSONObject body) throws Exception {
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

    /** The next activity the screen started with this action (others, such as notices, are passed over). */
    public static Intent nextStarted(Activity activity, String action) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    /**
     * Resets the app's state to a phone with a SIM and an SD card, with the saved account (password "secret1") of phone, a
     * new user, or none if phone is null: as the welcome screen finds it.
     */
    public static Application resetApp(String phone) throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppState.saveAndReset(app);
        // a new process: no request of an earlier test still marks these loaders busy
        AppState.updateLoader = new UpdateLoader();
        AppState.noticeLoader = new NoticeLoader();
        java.lang.reflect.Field appManager = com.fendatix.duoanmarket.util.AppManager.class.getDeclaredField("instance");
        appManager.setAccessible(true);
        appManager.set(null, null); // nor the friend requests' query
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        if (phone != null) assertEquals("0", register(phone, "").getString("returnCode"));
        SharedPrefsHelper.putString2(app, "account",
                phone == null ? "" : new JSONObject().put("userId", phone).put("password", "secret1").toString());
        return app;
    }

    /** Starts the app (resetApp, AppState.initialize) and opens the main screen once the saved account has logged in. */
    public static DAMarketActivity startMarket(String phone) throws Exception {
        AppState.initialize(resetApp(phone));
        if (phone != null) waitUntil(() -> AppState.currentUser != null && AppState.currentUser.getUserName() != null); // and queried
        return Robolectric.buildActivity(DAMarketActivity.class).setup().get();
    }

    /** Posts a body signed as ApiRequest signs it (encrypted where the server wants it); the reply object or array. */
    public static Object postAny(String path, JSONObject body) {
        try {
            return new JSONTokener(sendSigned(path, body)).nextValue();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sendSigned(String path, JSONObject body) throws Exception {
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
}
