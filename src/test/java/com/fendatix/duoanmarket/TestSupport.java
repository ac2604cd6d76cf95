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
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.UserInfo;
import com.fendatix.duoanmarket.util.AesUtil;
import com.fendatix.duoanmarket.util.AppManager;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;
import com.fendatix.duoanmarket.util.Md5Util;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.SharedPrefsHelper;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

public final class TestSupport {
    public static final String PASSWORD = "secret1";
    private static long count;

    /** Starts the stand-in server (App.beforeTest already does, for every test). */
    public static void startServer() {
        StubServer.ensureStarted();
    }

    /**
     * The Application of every test (robolectric.properties): a test starts with the server running and the app's
     * statics as a fresh process has them, and ends once the requests it started have answered into it.
     */
    public static class App extends Application implements TestLifecycleApplication {
        public void beforeTest(Method method) {
            StubServer.ensureStarted();
            SharedPrefsHelper.prefs = null;
            AppState.currentUser = null;
            AppState.downloadingApps.clear();
            AppState.saveAndReset(this); // with no user and no download it saves nothing: stops the downloader, clears the lists
            AppTask.downloader = null;
            AppState.pendingTab = 0;
            AppState.updateLoader = new UpdateLoader(); // none marked busy by a request an earlier test left
            AppState.noticeLoader = new NoticeLoader();
            try { // Volley's image queue (the adapters' too; stopped) and loader (whose batch an earlier test's end may have dropped), the bitmap cache,
                  // the friend requests' AppManager (whose query a finished test can leave busy), PostRequester's queue
                for (Field field : new Field[] {ImageLoadHelper.class.getDeclaredField("requestQueue"),
                        ImageLoadHelper.class.getDeclaredField("imageLoader"), BitmapCache.class.getDeclaredField("memoryCache"),
                        AppManager.class.getDeclaredField("instance"), PostRequester.class.getDeclaredField("queue")}) {
                    field.setAccessible(true);
                    if (field.get(null) instanceof com.android.volley.RequestQueue) ((com.android.volley.RequestQueue) field.get(null)).stop();
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        public void prepareTest(Object test) {
        }

        public void afterTest(Method method) {
            settle();
        }
    }

    /** Runs the main looper until the app's requests have answered: Volley's and AsyncTask's threads wait, twice in a row. */
    public static void settle() {
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = busy() ? 0 : quiet[0] + 1) == 2);
    }

    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ((t.getClass().getName().startsWith("com.android.volley.") || t.getName().startsWith("AsyncTask"))
                    && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) return true;
        }
        return false;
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
        return sign(o);
    }

    private static JSONObject sign(JSONObject body) throws Exception {
        int ts = (int) (System.currentTimeMillis() / 1000);
        return body.put("timestamp", ts).put("secret", SignUtil.sign(ts));
    }

    /** Posts through PostRequester as the app does and waits for the answer. */
    public static Answer post(String url, JSONObject body, com.fendatix.duoanmarket.parser.Parser parser) throws Exception {
        Answer a = new Answer();
        new PostRequester().post(RuntimeEnvironment.getApplication(), url, body, a, parser);
        a.body();
        return a;
    }

    /** Registers phone with PASSWORD as RegisterCallback does (SMS code, then /app/register); the server's answer. */
    public static JSONObject register(String phone, String referee) throws Exception {
        postAny("/marketapp/sms/send", new JSONObject().put("phone", phone));
        return post("/app/register", new JSONObject().put("userId", phone).put("password1", PASSWORD).put("password2", PASSWORD)
                .put("referee", referee).put("imei", AppState.imei).put("identityCode", StubServer.lastSmsCode(phone)).put("channelId", 0));
    }

    /** Registers phone; the server must agree. */
    public static void register(String phone) throws Exception {
        assertEquals(0, register(phone, "").getInt("returnCode"));
    }

    /** Registers phone and makes it the app's signed-in user. */
    public static UserInfo login(String phone) throws Exception {
        register(phone);
        return signIn(phone);
    }

    /** Logs a fresh user in and saves it as MeView does after login (prefs "account"). */
    public static UserInfo login() throws Exception {
        UserInfo user = login(newPhone());
        SharedPrefsHelper.putString(RuntimeEnvironment.getApplication(), "account", user.toJson().toString());
        return user;
    }

    /** Makes the registered phone the signed-in user with what the server holds of it, as LoginTask and UserQueryTask do. */
    public static UserInfo signIn(String phone) throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId(phone);
        user.setPassword(PASSWORD);
        user.fromJson(post("/marketapp/user/query", new JSONObject().put("userId", phone)));
        AppState.currentUser = user;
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

    /** post(path, body) with the body given as keys and values. */
    public static JSONObject post(String path, Object... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return post(path, body);
    }

    /** The next activity the screen started with this action (others, such as notices, are passed over). */
    public static Intent nextStarted(Activity activity, String action) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    /**
     * Resets the app's state to a phone with a SIM and an SD card, with the saved account (password PASSWORD) of phone, a
     * new user, or none if phone is null: as the welcome screen finds it.
     */
    public static Application resetApp(String phone) throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppState.saveAndReset(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        if (phone != null) register(phone);
        SharedPrefsHelper.putString(app, "account",
                phone == null ? "" : new JSONObject().put("userId", phone).put("password", PASSWORD).toString());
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
            String text = sign(body).toString();
            if (path.equals("/marketapp/sms/send")) text = AesUtil.encryptAes(text, "AES_KEY_PLACEHOLDER");
            long t = System.currentTimeMillis();
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8000" + path + "?v=1.0&t=" + t
                    + "&token=" + Md5Util.signTimestamp(t)).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return new JSONTokener(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).nextValue();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** postAny for a reply object. */
    public static JSONObject post(String path, JSONObject body) {
        return (JSONObject) postAny(path, body);
    }
}
