// Stand-in backend: the points store, exchanges, score dreams, crowd funding and share rewards.
package server;

import static server.StubServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Store {
    /** Exchanges: userId, convertId, convertName, convertScore, convertTime, dealFlag and the contact the user gave. */
    static final List<JSONObject> exchanges = new ArrayList<>();
    static final List<JSONObject> dreams = new ArrayList<>();
    /** "userId|day" of each share reward paid. */
    static final Set<String> shareRewards = new HashSet<>();

    static void routes() {
        api("/shopapp/goodType/list", Store::goodTypes);
        on("/app/convert/queryGoodInfo", r -> {
            String typeId = r.s("typeId");
            return page(filter(goods(), g -> typeId.isEmpty() || g.optString("typeId").equals(typeId)), r, "totalNum");
        });
        on("/marketapp/convert/queryConvertInfo", r -> ok("查询成功").put("list", new JSONArray(convertOptions())));
        on("/marketapp/convert", Store::convert);
        on("/marketapp/convert/queryConvertHistory", Store::history);
        on("/app/dream", Store::dream);
        on("/app/serve/crowdFund/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject cf : seed("crowdFunds")) rows.add(crowdFund(cf));
            return page(rows, r, "totalSize");
        });
        on("/app/serve/crowdFund/detail", r -> crowdFund(find("crowdFunds", "cfId", r.s("cfId"), "该众筹不存在"))
                .put("returnCode", 0).put("returnMessage", "查询成功"));
        on("/app/serve/crowdFund/join", Store::joinCrowdFund);
        api("/app/task/addScore", Store::shareReward);
    }

    /** A JSON array of CategoryInfo. */
    static Object goodTypes(Req r) throws JSONException {
        JSONArray types = new JSONArray();
        for (JSONObject t : seed("goodTypes")) {
            types.put(pick(t, "id", "typeName", "typeRemark").put("sortNo", t.getString("id"))
                    .put("imgUrl", "/upload/type/" + t.getString("id") + ".png"));
        }
        return types;
    }

    static List<JSONObject> goods() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : seed("goods")) rows.add(pick(g, "convertId", "typeId", "name", "score", "cooperator", "remarks")
                .put("imgUrl", "/upload/goods/" + g.getString("convertId") + ".png"));
        return rows;
    }

    /** Phone credit, QQ coins and cash (type 1, 2, 3), one option per amount, at pointsPerYuan points a unit. */
    static List<JSONObject> convertOptions() throws JSONException {
        List<JSONObject> options = new ArrayList<>();
        JSONArray types = data.getJSONArray("convertTypes"), amounts = data.getJSONArray("convertAmounts");
        for (int t = 0; t < types.length(); t++) {
            for (int a = 0; a < amounts.length(); a++) {
                int type = types.getJSONArray(t).getInt(0), amount = amounts.getInt(a);
                options.add(new JSONObject().put("id", options.size() + 1).put("type", type).put("convertId", "c" + type + "-" + amount)
                        .put("convertName", amount + types.getJSONArray(t).getString(1))
                        .put("convertScore", String.valueOf(amount * data.getInt("pointsPerYuan"))));
            }
        }
        return options;
    }

    /** Takes the points of a convert option or a good and records the exchange. */
    static Object convert(Req r) throws JSONException {
        JSONObject u = r.user();
        String id = r.s("convertId"), name = null;
        int score = 0;
        for (JSONObject o : convertOptions()) {
            if (o.getString("convertId").equals(id)) {
                name = o.getString("convertName");
                score = o.getInt("convertScore");
                String account = o.getInt("type") == 1 ? r.s("phone") : o.getInt("type") == 2 ? r.s("qq") : r.s("alipay");
                if (account.isEmpty()) throw refuse("请填写兑换账号");
            }
        }
        for (JSONObject g : goods()) {
            if (g.getString("convertId").equals(id)) {
                name = g.getString("name");
                score = g.getInt("score");
                if (r.s("userName").isEmpty() || r.s("address").isEmpty() || r.s("phone").isEmpty()) throw refuse("请填写收货人、地址和电话");
            }
        }
        if (name == null) throw refuse("兑换项目不存在");
        spend(u, score, "兑换", name);
        exchanges.add(pick(r.body, "phone", "qq", "alipay", "userName", "address", "remark").put("userId", u.getString("userId"))
                .put("convertId", id).put("convertName", name).put("convertScore", String.valueOf(score))
                .put("convertTime", format(System.currentTimeMillis())).put("dealFlag", "0"));
        return ok("兑换成功，消耗" + score + "积分");
    }

    static Object history(Req r) throws JSONException {
        String me = r.user().getString("userId");
        JSONArray rows = new JSONArray();
        for (JSONObject e : exchanges) {
            if (e.getString("userId").equals(me)) rows.put(pick(e, "convertId", "convertName", "convertScore", "convertTime", "dealFlag"));
        }
        return ok("查询成功").put("list", rows).put("totalSize", rows.length());
    }

    static Object dream(Req r) throws JSONException {
        JSONObject u = r.user();
        if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.s("dream").isEmpty() || r.i("score", 0) <= 0) throw refuse("请填写完整信息");
        if (u.getInt("score") < r.i("score", 0)) throw refuse("积分不足");
        dreams.add(pick(r.body, "userId", "name", "phone", "weixin", "qq", "score", "dream").put("time", System.currentTimeMillis()));
        return ok("提交成功，我们会尽快与您联系");
    }

    /** What ShopItem and ScoreDetail read; diffDate counts the days left. */
    static JSONObject crowdFund(JSONObject cf) throws JSONException {
        if (!cf.has("endTime")) cf.put("endTime", System.currentTimeMillis() + cf.getInt("days") * 86400000L);
        long left = Math.max(0, (cf.getLong("endTime") - System.currentTimeMillis() + 86399999L) / 86400000L);
        return pick(cf, "cfId", "cfName", "score", "cfScore", "currentScore", "remark")
                .put("imgUrl", "/upload/cf/" + cf.getString("cfId") + ".png").put("diffDate", left);
    }

    static Object joinCrowdFund(Req r) throws JSONException {
        JSONObject u = r.user(), cf = find("crowdFunds", "cfId", r.s("cfId"), "该众筹不存在");
        if (crowdFund(cf).getLong("diffDate") == 0 || cf.getInt("currentScore") >= cf.getInt("cfScore")) throw refuse("该众筹已结束");
        spend(u, cf.getInt("score"), "众筹", cf.getString("cfName"));
        cf.put("currentScore", cf.getInt("currentScore") + cf.getInt("score"));
        return ok("参与成功，消耗" + cf.getInt("score") + "积分");
    }

    /** Sharing pays shareScore once a day. */
    static Object shareReward(Req r) throws JSONException {
        JSONObject u = r.user();
        if (!shareRewards.add(u.getString("userId") + "|" + today())) throw refuse("今天已经领取过分享奖励了");
        addScore(u, data.getInt("shareScore"), "分享", "分享奖励");
        return ok("分享成功，获得" + data.getInt("shareScore") + "积分");
    }
}
