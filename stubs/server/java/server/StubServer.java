// Stand-in for the app's backend, which can't be had: one HTTP server on 127.0.0.1:8000 for every *.example host.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Routes each path to its handler (Account, Market, Store, Games, Tasks, Shop), checks what the app signs, and serves
 * the images and product files. State lives in memory, seeded from stubs/server/data.json (or -Dstub.data).
 */
public class StubServer {
    static final int PORT = 8000;
    /** The app's signing constants (View.SignUtil, util.Md5Util, model.AppConfig, View.SmsSender). */
    static final String CLIENT_ID = "YOUR_CLIENT_ID", CLIENT_SECRET = "YOUR_CLIENT_SECRET", SIGN_KEY = "YOUR_SIGN_KEY",
            TIME_SALT = "YOUR_TIME_SALT", AES_KEY = "AES_KEY_PLACEHOLDER";
    /** How far ApiRequest's `t` may be from this clock before the app is told to resync. */
    static final long MAX_SKEW = 5 * 60 * 1000L;

    static JSONObject data;
    static final List<JSONObject> users = new ArrayList<>();
    /** Every change of a user's points: userId, typeName, productName, score (+/-), scoreTime. */
    static final List<JSONObject> scoreLog = new ArrayList<>();
    static final Random random = new Random();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    /** Paths the app calls through ApiRequest: they carry token, t and v in the query. */
    private static final Set<String> apiPaths = new HashSet<>();
    private static boolean started;
    private static final Set<String> failing = new HashSet<>();

    /** Starts the server once per JVM; does nothing when port 8000 already listens (another server). */
    public static synchronized void ensureStarted() {
        if (started) return;
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress("127.0.0.1", PORT), 300);
            started = true;
            return;
        } catch (IOException free) {
            // nothing listens yet
        }
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))),
                    StandardCharsets.UTF_8));
            Account.routes();
            Market.routes();
            Store.routes();
            Games.routes();
            Tasks.routes();
            Shop.routes();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", StubServer::serve);
            http.start();
            started = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("stubs/server/data.json: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("[stub server] listening on 127.0.0.1:" + PORT);
    }

    /** The last verification code sent to a phone by /marketapp/sms/send (null if none), for tests. */
    public static synchronized String lastSmsCode(String phone) {
        return Account.smsCodes.get(phone);
    }

    /** For tests: the next request to path fails with HTTP 500 (a server error). */
    public static synchronized void failNext(String path) {
        failing.add(path);
    }

    /** For tests: the versionCode of the app's own newest version (/app/version/download). */
    public static synchronized void setAppVersionCode(int versionCode) throws JSONException {
        data.getJSONObject("appVersion").put("versionCode", versionCode);
    }

    /** Gives a user points as if earned (tests that need a balance), logged like any other change. */
    public static synchronized void grantScore(String userId, int points) throws JSONException {
        addScore(findUser(userId), points, "奖励", "积分奖励");
    }

    /** The back office's audit, which the app never asks for: the user's oldest waiting withdrawal passes (1) or is
     *  refused (-1: the money goes back). For tests. */
    public static synchronized void audit(String userId, int status) throws JSONException {
        for (JSONObject w : Shop.withdrawals) {
            if (w.optString("userId").equals(userId) && w.optInt("status") == 0) {
                w.put("status", status).put("auditTime", System.currentTimeMillis());
                JSONObject u = findUser(userId);
                if (status == -1) u.put("shopMoney", money(u.getDouble("shopMoney") + w.getDouble("money")));
                return;
            }
        }
    }

    static void on(String path, Handler h) {
        routes.put(path, h);
    }

    static void api(String path, Handler h) {
        apiPaths.add(path);
        routes.put(path, h);
    }

    /** One request: its path, query and JSON body. */
    static class Req {
        final String path;
        final Map<String, String> query = new HashMap<>();
        JSONObject body = new JSONObject();

        Req(String path) {
            this.path = path;
        }

        String s(String key) {
            return body.isNull(key) ? "" : body.optString(key, "").trim();
        }

        int i(String key, int fallback) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        long l(String key, long fallback) {
            try {
                return Long.parseLong(s(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        /** The user named by userId, or a refusal. */
        JSONObject user() {
            JSONObject u = findUser(s("userId"));
            if (u == null) throw refuse("用户不存在，请先登录");
            return u;
        }
    }

    /** The app's kind of refusal: returnCode not 0 with a returnMessage. */
    static class Refusal extends RuntimeException {
        final JSONObject reply;

        Refusal(JSONObject reply) {
            super(reply.optString("returnMessage"));
            this.reply = reply;
        }
    }

    static Refusal refuse(String message) {
        return refuse(1, message);
    }

    static Refusal refuse(int code, String message) {
        return new Refusal(reply(code, message));
    }

    static JSONObject reply(int code, String message) {
        try {
            return new JSONObject().put("returnCode", code).put("returnMessage", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(String message) {
        return reply(0, message);
    }

    private static synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/upload/")) {
                file(ex, path);
                return;
            }
            if (failing.remove(path)) throw new IllegalStateException("failNext");
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "application/json;charset=utf-8", reply(1, "接口不存在").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            try {
                out = h.handle(read(ex, path));
            } catch (Refusal r) {
                out = r.reply;
            }
            send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[stub server] " + path + ": " + e);
            send(ex, 500, "application/json;charset=utf-8", reply(1, "服务器错误").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Reads the query and body and checks the app's signatures: token and t (ApiRequest), secret (every body). */
    private static Req read(HttpExchange ex, String path) throws Exception {
        Req r = new Req(path);
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (apiPaths.contains(path)) {
            String t = r.query.get("t");
            if (t == null || !md5(TIME_SALT + "1.0" + t).equals(r.query.get("token"))) throw refuse(4, "请求校验失败");
            // PostTask adds `content` to its own clock, so the answer is the difference to this clock.
            long offset = System.currentTimeMillis() - Long.parseLong(t);
            if (Math.abs(offset) > MAX_SKEW) {
                Refusal resync = refuse(2, "时间不同步");
                resync.reply.put("content", offset);
                throw resync;
            }
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (path.equals("/marketapp/sms/send")) text = decryptAes(text);
        if (!text.isEmpty()) r.body = new JSONObject(text);
        String ts = r.s("timestamp");
        String secret = r.s("secret");
        boolean signed = secret.equals(md5(CLIENT_ID + "_" + ts + "_" + CLIENT_SECRET))
                // ConvertTask signs /marketapp/convert with Md5Util.signUserRequest
                || (path.equals("/marketapp/convert") && secret.equals(md5(CLIENT_ID + "_" + ts + "_" + SIGN_KEY)));
        if (ts.isEmpty() || !signed) throw refuse(4, "签名错误");
        return r;
    }

    /** AesUtil's cipher: AES/CBC/PKCS5Padding, key zero-padded or cut to 16 bytes, IV "12345678abcdefgh", Base64. */
    private static String decryptAes(String base64) {
        try {
            byte[] key = Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec("12345678abcdefgh".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw refuse(4, "数据解密失败");
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Product files (the product's size in KB of generated bytes, from a Range offset if asked) and solid PNGs. */
    private static void file(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type;
        if (path.startsWith("/upload/products/")) {
            String name = path.substring("/upload/products/".length());
            int kb = Market.fileSize(name);
            if (kb < 0) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            bytes = new byte[kb * 1024];
            new Random(name.hashCode()).nextBytes(bytes);
            type = "application/vnd.android.package-archive";
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            bytes = png(path);
            type = "image/png";
        } else {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-.*")) from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0 && from < bytes.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(ex, 206, type, Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** A solid colour picked from the path: wide for ads and banners, square for icons. */
    private static byte[] png(String path) throws IOException {
        boolean wide = path.startsWith("/upload/ad/");
        int w = wide ? 320 : 64, h = wide ? 128 : 64;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- helpers the handlers share ----

    static JSONObject findUser(String userId) {
        for (JSONObject u : users) {
            if (u.optString("userId").equals(userId)) return u;
        }
        return null;
    }

    /** Adds (or takes, when negative) points and logs the change. */
    static void addScore(JSONObject u, int delta, String typeName, String productName) throws JSONException {
        u.put("score", u.getInt("score") + delta);
        if (delta > 0) u.put("totalScore", u.getInt("totalScore") + delta);
        else u.put("usedScore", u.getInt("usedScore") - delta);
        scoreLog.add(new JSONObject().put("userId", u.getString("userId")).put("typeName", typeName)
                .put("productName", productName).put("score", delta).put("scoreTime", System.currentTimeMillis()));
    }

    /** Takes points, or refuses when the user has too few. */
    static void spend(JSONObject u, int cost, String typeName, String name) throws JSONException {
        if (u.getInt("score") < cost) throw refuse("积分不足");
        addScore(u, -cost, typeName, name);
    }

    /** The seed list under key, as live (mutable) state. */
    static List<JSONObject> seed(String key) {
        return list(data.optJSONArray(key));
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    static JSONObject find(String key, String idField, String id, String missing) {
        for (JSONObject o : seed(key)) {
            if (o.optString(idField).equals(id)) return o;
        }
        throw refuse(missing);
    }

    static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T o : all) {
            if (keep.test(o)) out.add(o);
        }
        return out;
    }

    /** The records kept, newest (last added) first. */
    static List<JSONObject> newestFirst(List<JSONObject> records, Predicate<JSONObject> keep) {
        List<JSONObject> out = filter(records, keep);
        Collections.reverse(out);
        return out;
    }

    /** Copies the named fields (those present) of src. */
    static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            if (src.has(k)) out.put(k, src.get(k));
        }
        return out;
    }

    /** A page of items as {returnCode, returnMessage, list, totalKey}, by the request's currentPage and pageSize (none: all). */
    static JSONObject page(List<JSONObject> all, Req r, String totalKey) throws JSONException {
        int size = Math.max(1, r.i("pageSize", all.size())), current = Math.max(1, r.i("currentPage", 1));
        JSONArray list = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) list.put(all.get(i));
        return ok("查询成功").put("list", list).put(totalKey, all.size());
    }

    /** Whether ms falls in [startTime, endTime + 1 day) given in seconds (a missing bound is open). */
    static boolean within(long ms, Req r) {
        long start = r.l("startTime", 0) * 1000L, end = r.s("endTime").isEmpty() ? Long.MAX_VALUE : (r.l("endTime", 0) + 86400L) * 1000L;
        return ms >= start && ms < end;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String format(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
