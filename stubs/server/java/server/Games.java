// Stand-in backend: the lucky draw, red packets and snatch (indiana) draws.
package server;

import static server.StubServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Games {
    /** Draw tokens: id, userId, type, getTime, used. */
    static final List<JSONObject> tokens = new ArrayList<>();
    /** Draws: id, userId, prizeId, prizeName, isConvert, drawTime. */
    static final List<JSONObject> draws = new ArrayList<>();
    /** Red packet shares: id (the openId), redPacketId, userId, score, getTime, status ("0" opened, "1" confirmed). */
    static final List<JSONObject> opens = new ArrayList<>();
    static final Set<String> newPacketOpened = new HashSet<>();
    /** Snatch entries: indianaId, indianaName, userId, num, indTime. */
    static final List<JSONObject> entries = new ArrayList<>();
    /** Ended snatches: the winner's userId, indianaName, num (the winner's entries), indTime. */
    static final List<JSONObject> winners = new ArrayList<>();
    static final Set<String> shareEntries = new HashSet<>();

    static void routes() {
        api("/app/prize/list", r -> {
            JSONArray prizes = new JSONArray();
            List<JSONObject> all = seed("prizes");
            for (int i = 0; i < all.size(); i++) {
                prizes.put(pick(all.get(i), "id", "name").put("sortNo", i).put("imgUrl", "/upload/prize/" + all.get(i).getString("id") + ".png"));
            }
            return prizes;
        });
        api("/app/prize/source", r -> {
            String me = r.user().getString("userId");
            return new JSONArray(filter(tokens, t -> t.optString("userId").equals(me) && !t.optBoolean("used")));
        });
        api("/app/prize/add", Games::addToken);
        on("/app/prize/draw", Games::draw);
        api("/app/prize/history/all", r -> {
            JSONArray rows = new JSONArray();
            for (int i = draws.size() - 1; i >= 0 && rows.length() < 20; i--) rows.put(draws.get(i));
            return rows;
        });
        api("/app/redPacket/list", Games::currentRedPacket);
        api("/shopapp/redPacket/open", Games::openRedPacket);
        api("/app/redPacket/sure", Games::confirmRedPacket);
        api("/app/redPacket/history", r -> new JSONArray(filter(opens, o -> o.optString("redPacketId").equals(r.s("redPacketId"))
                && o.optString("status").equals("1"))));
        on("/marketapp/redPacket/new", r -> newPacketOpened.contains(r.user().getString("userId"))
                ? reply(1, "您已经领取过新手红包了") : ok("您有一个新手红包待领取"));
        on("/app/redPacket/new/open", Games::openNewPacket);
        on("/shopapp/indiana/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : seed("snatches")) rows.add(snatch(s).put("recordNum", s.optInt("recordNum")));
            return page(rows, r, "totalSize");
        });
        on("/shopapp/indiana/detail", r -> {
            JSONObject s = find("snatches", "indianaId", r.s("indianaId"), "该夺宝不存在");
            return snatch(s).put("remarks", s.getString("remarks")).put("recordNum", s.optInt("recordNum")).put("returnCode", 0)
                    .put("returnMessage", "查询成功");
        });
        on("/marketapp/indiana/join", r -> {
            JSONObject u = r.user(), s = find("snatches", "indianaId", r.s("indianaId"), "该夺宝不存在");
            int num = r.i("num", 0), mine = 0;
            if (num <= 0) throw refuse("参与人次有误");
            if (s.optInt("recordNum") >= s.getInt("num")) throw refuse(-1, "该商品已夺宝结束");
            for (JSONObject e : entries) {
                if (e.getString("indianaId").equals(s.getString("indianaId")) && e.getString("userId").equals(u.getString("userId"))) mine += e.getInt("num");
            }
            if (mine + num > s.getInt("maxPerUser")) throw refuse(-2, "您已达到最高的参与次数了哦!");
            if (s.optInt("recordNum") + num > s.getInt("num")) throw refuse(-3, "剩余人次不足");
            // the app tells only -1, -2 and -3 apart: too few points is one more "can't join that many"
            if (u.getInt("score") < num * s.getInt("score")) throw refuse(-3, "积分不足");
            spend(u, num * s.getInt("score"), "夺宝", s.getString("indianaName"));
            enter(s, u.getString("userId"), num);
            return ok("参与成功");
        });
        on("/marketapp/indiana/record", r -> {
            // who joined: without indianaName the app's row names the account
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : newestFirst(entries, e -> e.optString("indianaId").equals(r.s("indianaId")))) rows.add(pick(e, "userId", "num", "indTime"));
            return page(rows, r, "totalSize");
        });
        on("/marketapp/indiana/history", r -> page(winners, r, "totalSize"));
        on("/app/indiana/myHistory", r -> {
            String me = r.user().getString("userId");
            return page(newestFirst(entries, e -> e.optString("userId").equals(me)), r, "totalSize");
        });
        on("/app/indiana/add", r -> {
            JSONObject u = r.user(), s = find("snatches", "indianaId", r.s("indianaId"), "该夺宝不存在");
            if (s.optInt("recordNum") >= s.getInt("num")) throw refuse(-1, "该商品已夺宝结束");
            if (!shareEntries.add(u.getString("userId") + "|" + s.getString("indianaId"))) throw refuse("您已经获得过分享奖励了");
            enter(s, u.getString("userId"), 1);
            return ok("分享成功，获得一次免费夺宝机会");
        });
    }

    // ---- lucky draw ----

    /** A draw token per type (4 = share) and day. */
    static Object addToken(Req r) throws JSONException {
        String me = r.user().getString("userId"), type = r.s("type");
        for (JSONObject t : tokens) {
            if (t.getString("userId").equals(me) && t.getString("type").equals(type) && t.getString("day").equals(today())) {
                throw refuse("今天已经获得过抽奖机会了");
            }
        }
        tokens.add(new JSONObject().put("id", String.valueOf(tokens.size() + 1)).put("userId", me).put("type", type)
                .put("day", today()).put("getTime", System.currentTimeMillis()).put("used", false));
        return ok("获得一次抽奖机会");
    }

    /** Uses up the token, picks a prize by weight and pays it when it is points. */
    static Object draw(Req r) throws JSONException {
        JSONObject u = r.user(), token = null;
        for (JSONObject t : tokens) {
            if (t.getString("id").equals(r.s("sourceId")) && t.getString("userId").equals(u.getString("userId")) && !t.getBoolean("used")) token = t;
        }
        if (token == null) throw refuse("您还没有抽奖机会");
        token.put("used", true);
        List<JSONObject> prizes = seed("prizes");
        int total = 0, sortNo = 0;
        for (JSONObject p : prizes) total += p.getInt("weight");
        for (int roll = random.nextInt(total); roll >= prizes.get(sortNo).getInt("weight"); sortNo++) roll -= prizes.get(sortNo).getInt("weight");
        JSONObject prize = prizes.get(sortNo);
        if (prize.getInt("score") > 0) addScore(u, prize.getInt("score"), "抽奖", prize.getString("name"));
        if (!prize.optBoolean("none")) {
            draws.add(new JSONObject().put("id", String.valueOf(draws.size() + 1)).put("userId", u.getString("userId"))
                    .put("prizeId", prize.getString("id")).put("prizeName", prize.getString("name"))
                    .put("isConvert", prize.getInt("score") > 0).put("drawTime", System.currentTimeMillis()));
        }
        return ok(prize.optBoolean("none") ? prize.getString("name") : "恭喜您抽到了" + prize.getString("name"))
                .put("sortNo", String.valueOf(sortNo)).put("name", prize.getString("name"));
    }

    // ---- red packets ----

    /** The first red packet started today (at startHour) with shares left, as PrizeInfo reads it; none: an empty array. */
    static Object currentRedPacket(Req r) throws JSONException {
        for (JSONObject p : seed("redPackets")) {
            long start = LocalDate.now().atTime(p.getInt("startHour"), 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            if (System.currentTimeMillis() >= start && taken(p.getString("id")).size() < p.getInt("num")) {
                return pick(p, "id", "name", "num", "score").put("sendTime", start)
                        .put("returnCode", 0).put("returnMessage", "查询成功");
            }
        }
        return new JSONArray();
    }

    static List<JSONObject> taken(String redPacketId) {
        return filter(opens, o -> o.optString("redPacketId").equals(redPacketId));
    }

    /** A user's share: when confirmed, the record (with userId); else a share (openId, score) to confirm after sharing. */
    static Object openRedPacket(Req r) throws JSONException {
        JSONObject u = r.user(), p = find("redPackets", "id", r.s("redPacketId"), "红包不存在");
        List<JSONObject> taken = taken(p.getString("id"));
        for (JSONObject o : taken) {
            if (o.getString("userId").equals(u.getString("userId"))) {
                return o.getString("status").equals("1") ? new JSONObject(o.toString()).put("returnCode", 0)
                        : pick(o, "redPacketId", "score").put("openId", o.getString("id")).put("returnCode", 0).put("returnMessage", "分享后即可领取");
            }
        }
        if (taken.size() >= p.getInt("num")) throw refuse("红包已经被抢完了");
        int left = p.getInt("score"), shares = p.getInt("num") - taken.size();
        for (JSONObject o : taken) left -= o.getInt("score");
        int score = shares == 1 ? left : Math.min(left - shares + 1, 1 + random.nextInt(Math.max(1, 2 * left / shares - 1)));
        JSONObject share = new JSONObject().put("id", "o" + (opens.size() + 1)).put("redPacketId", p.getString("id"))
                .put("userId", u.getString("userId")).put("score", score).put("getTime", System.currentTimeMillis()).put("status", "0");
        opens.add(share);
        return pick(share, "redPacketId", "score").put("openId", share.getString("id")).put("returnCode", 0).put("returnMessage", "分享后即可领取");
    }

    /** Confirms the user's share (by openId, or by the red packet's id) and pays it. */
    static Object confirmRedPacket(Req r) throws JSONException {
        JSONObject u = r.user();
        for (JSONObject o : opens) {
            if ((o.getString("id").equals(r.s("openId")) || o.getString("redPacketId").equals(r.s("openId")))
                    && o.getString("userId").equals(u.getString("userId")) && o.getString("status").equals("0")) {
                o.put("status", "1").put("getTime", System.currentTimeMillis());
                addScore(u, o.getInt("score"), "红包", "抢红包");
                return ok("领取成功，获得" + o.getInt("score") + "积分");
            }
        }
        throw refuse("没有待领取的红包");
    }

    static Object openNewPacket(Req r) throws JSONException {
        JSONObject u = r.user();
        if (!newPacketOpened.add(u.getString("userId"))) throw refuse("您已经领取过新手红包了");
        JSONArray range = data.getJSONArray("newPacketScore");
        int score = range.getInt(0) + random.nextInt(range.getInt(1) - range.getInt(0) + 1);
        addScore(u, score, "红包", "新手红包");
        return ok("恭喜获得" + score + "积分").put("content", new JSONObject().put("score", String.valueOf(score)));
    }

    // ---- snatch ----

    static JSONObject snatch(JSONObject s) throws JSONException {
        return pick(s, "indianaId", "indianaName", "score", "num").put("imgUrl", "/upload/indiana/" + s.getString("indianaId") + ".png");
    }

    /** Records entries; when the draw is full, one entry (by its persons) wins. */
    static void enter(JSONObject s, String userId, int num) throws JSONException {
        entries.add(new JSONObject().put("indianaId", s.getString("indianaId")).put("indianaName", s.getString("indianaName"))
                .put("userId", userId).put("num", num).put("indTime", System.currentTimeMillis()));
        s.put("recordNum", s.optInt("recordNum") + num);
        if (s.getInt("recordNum") < s.getInt("num")) return;
        List<JSONObject> mine = filter(entries, e -> e.optString("indianaId").equals(s.optString("indianaId")));
        int roll = random.nextInt(s.getInt("recordNum"));
        JSONObject win = mine.get(0);
        for (JSONObject e : mine) {
            win = e;
            if ((roll -= e.getInt("num")) < 0) break;
        }
        int winnerNum = 0;
        for (JSONObject e : mine) {
            if (e.getString("userId").equals(win.getString("userId"))) winnerNum += e.getInt("num");
        }
        winners.add(0, new JSONObject().put("userId", win.getString("userId")).put("indianaName", s.getString("indianaName"))
                .put("num", winnerNum).put("indTime", System.currentTimeMillis()));
        System.out.println("[stub server] 夺宝 " + s.getString("indianaName") + " 开奖: " + win.getString("userId"));
    }
}
