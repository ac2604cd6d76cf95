// Stand-in backend: the app market (products, downloads, install rewards, notices, ads).
package server;

import static server.StubServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Market {
    /** "userId|packageName" of each install reward paid. */
    static final Set<String> credited = new HashSet<>();

    static void routes() {
        on("/app/product/list", Market::productList);
        on("/marketapp/product/detail", Market::detail);
        on("/marketapp/product/update", Market::updates);
        on("/duoanapp/product/download", Market::download);
        on("/app/version/download", Market::appVersion);
        on("/marketapp/experience/report", Market::report);
        on("/marketapp/notice", Market::notices);
        on("/marketapp/scoreremark", r -> ok("查询成功").put("list", data.getJSONArray("scoreRemarks")));
        on("/app/ad/list", Market::ads);
    }

    /** What AppTask.parse reads. */
    static JSONObject product(JSONObject p) throws JSONException {
        return pick(p, "productId", "productName", "productSize", "type", "rewardPoints", "packageName", "version", "status")
                .put("iconUrl", "/upload/icon/" + p.getString("productId") + ".png");
    }

    static String fileName(JSONObject p) {
        return p.optString("packageName") + "_" + p.optString("version") + ".apk";
    }

    /** Size in KB of a file under /upload/products/, or -1. */
    static int fileSize(String name) {
        JSONObject app = data.optJSONObject("appVersion");
        if (app.optString("fileName").equals(name)) return app.optInt("productSize");
        for (JSONObject p : seed("products")) {
            if (fileName(p).equals(name)) return p.optInt("productSize");
        }
        return -1;
    }

    /** type 1 = new, 3 = must-have (by the product's type), 2 = rank (all, most downloaded first); productName searches. */
    static Object productList(Req r) throws JSONException {
        String type = r.s("type"), name = r.s("productName");
        List<JSONObject> found = filter(seed("products"), p -> (type.isEmpty() || type.equals("2") || p.optString("type").equals(type))
                && p.optString("productName").contains(name));
        if (type.equals("2")) found.sort((a, b) -> b.optInt("downloads") - a.optInt("downloads"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : found) rows.add(product(p));
        return page(rows, r, "totalNum");
    }

    static Object detail(Req r) throws JSONException {
        JSONObject p = find("products", "productId", r.s("productId"), "该应用不存在");
        JSONArray experiences = new JSONArray();
        JSONArray steps = p.getJSONArray("experiences");
        for (int i = 0; i < steps.length(); i++) {
            experiences.put(new JSONObject().put("id", p.getString("productId") + "-" + (i + 1)).put("experienceId", String.valueOf(i + 1))
                    .put("productId", p.getString("productId")).put("level", String.valueOf(i + 1))
                    .put("experienceRemark", steps.getJSONArray(i).getString(0)).put("rewardPoints", steps.getJSONArray(i).getString(1)));
        }
        return product(p).put("returnCode", 0).put("returnMessage", "查询成功").put("adImg", "/upload/ad/p" + p.getString("productId") + ".png")
                .put("experienceRemark", p.getString("experienceRemark")).put("productRemark", p.getString("productRemark"))
                .put("experienceInfoList", experiences);
    }

    /** The installed packages with a newer version here. */
    static Object updates(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject installed : list(r.body.optJSONArray("list"))) {
            for (JSONObject p : seed("products")) {
                if (p.getString("packageName").equals(installed.optString("packageName"))
                        && newer(p.getString("version"), installed.optString("version"))) rows.add(product(p));
            }
        }
        return ok("查询成功").put("list", new JSONArray(rows)).put("totalNum", rows.size());
    }

    /** Compares dotted version numbers part by part. */
    static boolean newer(String mine, String theirs) {
        String[] a = mine.split("\\."), b = theirs.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object download(Req r) throws JSONException {
        JSONObject p = find("products", "productId", r.s("productId"), "该应用不存在");
        if (p.getInt("status") == 0) throw refuse("该应用已下架");
        p.put("downloads", p.optInt("downloads") + 1);
        return ok("获取下载地址成功").put("fileName", fileName(p));
    }

    /** The app's own update: a file name only when a newer versionCode is here. */
    static Object appVersion(Req r) throws JSONException {
        JSONObject app = data.getJSONObject("appVersion");
        if (app.getInt("versionCode") <= r.i("version", 0)) return ok("已是最新版本");
        return ok("发现新版本").put("fileName", app.getString("fileName"));
    }

    /** action 2 (installed) pays the product's reward points once per user and package; other actions are taken note of. */
    static Object report(Req r) throws JSONException {
        JSONObject u = r.user();
        int paid = 0;
        for (JSONObject item : list(r.body.optJSONArray("list"))) {
            for (JSONObject p : seed("products")) {
                if ((item.optInt("action") == 2 || item.optInt("action") == 4) && p.getString("packageName").equals(item.optString("packageName"))
                        && credited.add(u.getString("userId") + "|" + p.getString("packageName"))) {
                    Account.earn(u, p.getInt("rewardPoints"), "体验应用", p.getString("productName"));
                    paid += p.getInt("rewardPoints");
                }
            }
        }
        return ok(paid > 0 ? "体验成功，获得" + paid + "积分" : "上报成功");
    }

    static Object notices(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : seed("notices")) {
            long time = System.currentTimeMillis() - n.getInt("daysAgo") * 86400000L;
            rows.add(pick(n, "id", "noticeTitle", "noticeContent").put("publicTime", String.valueOf(time)));
        }
        rows.sort((a, b) -> b.optString("publicTime").compareTo(a.optString("publicTime")));
        return page(rows, r, "totalSize");
    }

    /** Image paths of the ads of a type (1 = market home, 2 = shop street). */
    static Object ads(Req r) throws JSONException {
        int type = r.i("type", 1);
        JSONArray paths = new JSONArray();
        for (JSONObject ad : seed("ads")) {
            if (ad.getInt("type") == type) paths.put(ad.getString("img"));
        }
        return ok("查询成功").put("list", paths).put("totalNum", paths.length());
    }
}
