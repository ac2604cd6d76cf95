// Stand-in backend: task types, relay and super tasks, limit tasks and referee rewards.
package server;

import static server.StubServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Tasks {
    /** "userId|taskId" of each limit or relay task taken. */
    static final Set<String> limitTaken = new HashSet<>();
    /** Referee level rewards paid, by rewardId ("userId_level"). */
    static final Set<String> rewardsPaid = new HashSet<>();

    static void routes() {
        api("/storeapp/task/listType", r -> {
            JSONArray types = new JSONArray();
            for (JSONObject t : seed("taskTypes")) types.put(pick(t, "id", "typeName"));
            return types;
        });
        on("/storeapp/task/list", Tasks::taskList);
        on("/storeapp/limitTask/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : seed("limitTasks")) rows.add(limitTask(t));
            return page(rows, r, "totalSize");
        });
        on("/storeapp/limitTask/detail", r -> detail(find("limitTasks", "id", r.s("limitTaskId"), "该任务不存在")));
        on("/storeapp/limitTask/get", r -> take(r, "limitTasks", r.s("limitTaskId")));
        on("/storeapp/task/detail", Tasks::taskDetail);
        on("/storeapp/task/get", r -> take(r, "tasks", r.s("taskId")));
        on("/storeapp/serve/referee/scoreHistory", Tasks::refereeScores);
        on("/storeapp/serve/referee/refereeHistory", Tasks::refereeCounts);
        api("/storeapp/serve/referee/reward", Tasks::refereeReward);
        on("/storeapp/serve/referee/get", Tasks::payReward);
        on("/marketapp/serve/referee/get", Tasks::payReward);
    }

    static long dayStart(int offsetDays) {
        return LocalDate.now().plusDays(offsetDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** type 2: the relay tasks of taskType (ProductBrief); type 3: the super tasks running now (id, startTime, endTime). */
    static Object taskList(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        if (r.i("type", 2) == 3) {
            for (JSONObject t : seed("superTasks")) {
                long start = dayStart(t.getInt("startDays")), end = start + t.getInt("days") * 86400000L;
                if (System.currentTimeMillis() < end) rows.add(pick(t, "id", "name", "score").put("startTime", start).put("endTime", end)
                        .put("imgUrl", "/upload/task/" + t.getString("id") + ".png"));
            }
        } else {
            for (JSONObject t : seed("tasks")) {
                if (r.s("taskType").isEmpty() || t.getString("taskType").equals(r.s("taskType"))) {
                    rows.add(pick(t, "id", "name", "score").put("imgUrl", "/upload/task/" + t.getString("id") + ".png"));
                }
            }
        }
        return page(rows, r, "totalSize");
    }

    /** What TaskSummary reads; effectDate is when the task ends. */
    static JSONObject limitTask(JSONObject t) throws JSONException {
        return pick(t, "id", "taskName", "score", "taskType", "limitNum").put("effectDate", dayStart(t.getInt("days")))
                .put("imgUrl", "/upload/task/" + t.getString("id") + ".png");
    }

    /** What TaskDetail reads of a limit task or a relay task (whose name is its taskName). */
    static JSONObject detail(JSONObject t) throws JSONException {
        JSONArray images = new JSONArray();
        for (int i = 1; i <= t.getInt("auditImgs"); i++) images.put("/upload/task/" + t.getString("id") + "-" + i + ".png");
        return limitTask(t).put("taskName", t.optString("taskName", t.optString("name"))).put("getCount", t.optInt("getCount"))
                .put("urlTaskIdList", "").put("taskRemarkList", t.getJSONArray("remarks")).put("taskFlowList", t.getJSONArray("flows"))
                .put("auditStandardList", t.getJSONArray("audits")).put("auditImgUrlList", images)
                .put("returnCode", 0).put("returnMessage", "查询成功");
    }

    /**
     * A relay task (TaskDetail) or a super task (name, score); with userId also allNum and effectNum: the users this one
     * referred during the super task (ever, for a relay task) and those of them who have brought points.
     */
    static Object taskDetail(Req r) throws JSONException {
        List<JSONObject> all = seed("tasks");
        all.addAll(seed("superTasks"));
        List<JSONObject> found = filter(all, o -> o.optString("id").equals(r.s("taskId")));
        if (found.isEmpty()) throw refuse("该任务不存在");
        JSONObject t = found.get(0);
        boolean relay = t.has("remarks");
        JSONObject out = relay ? detail(t) : ok("查询成功").put("taskName", t.getString("name")).put("score", t.get("score"));
        if (r.s("userId").isEmpty()) return out;
        String me = r.user().getString("userId");
        long start = relay ? 0 : dayStart(t.getInt("startDays")), end = relay ? Long.MAX_VALUE : start + t.getInt("days") * 86400000L;
        int allNum = 0, effectNum = 0;
        for (JSONObject u : users) {
            if (u.getString("referee").equals(me) && u.getLong("regTime") >= start && u.getLong("regTime") < end) {
                allNum++;
                if (u.getInt("refereeScore") > 0) effectNum++;
            }
        }
        return out.put("allNum", allNum).put("effectNum", effectNum);
    }

    /** LimitTaskRequest reads `code`: 0 taken, 1 taken before, 2 none left. */
    static Object take(Req r, String list, String id) throws JSONException {
        JSONObject u = r.user(), t = find(list, "id", id, "该任务不存在");
        String key = u.getString("userId") + "|" + t.getString("id");
        if (limitTaken.contains(key)) return reply(1, "您已领取过该任务，不能重复领取").put("code", 1);
        if (t.optInt("getCount") >= t.getInt("limitNum")) return reply(2, "任务已被抢完了").put("code", 2);
        limitTaken.add(key);
        t.put("getCount", t.optInt("getCount") + 1);
        return ok("领取任务成功").put("code", 0);
    }

    /** Per day (yyyy-MM-dd, newest first) within startTime..endTime: the points this user's referrals brought (scoreTime, score). */
    static Object refereeScores(Req r) throws JSONException {
        String me = r.user().getString("userId");
        Map<String, Integer> days = new TreeMap<>(Collections.reverseOrder());
        for (JSONObject e : scoreLog) {
            if (e.getString("userId").equals(me) && e.getString("typeName").startsWith("推荐") && within(e.getLong("scoreTime"), r)) {
                days.merge(format(e.getLong("scoreTime")).substring(0, 10), e.getInt("score"), Integer::sum);
            }
        }
        return page(perDay(days, "scoreTime", "score"), r, "totalSize");
    }

    /** Per day (newest first) within startTime..endTime: how many users this one referred registered (refereeDate, count). */
    static Object refereeCounts(Req r) throws JSONException {
        String me = r.user().getString("userId");
        Map<String, Integer> days = new TreeMap<>(Collections.reverseOrder());
        for (JSONObject u : users) {
            if (u.getString("referee").equals(me) && within(u.getLong("regTime"), r)) {
                days.merge(format(u.getLong("regTime")).substring(0, 10), 1, Integer::sum);
            }
        }
        return page(perDay(days, "refereeDate", "count"), r, "totalSize");
    }

    static List<JSONObject> perDay(Map<String, Integer> days, String dayKey, String valueKey) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> d : days.entrySet()) rows.add(new JSONObject().put(dayKey, d.getKey()).put(valueKey, d.getValue()));
        return rows;
    }

    /** The users this one referred who have brought points. */
    static int effective(String me) throws JSONException {
        int effect = 0;
        for (JSONObject u : users) {
            if (u.getString("referee").equals(me) && u.getInt("refereeScore") > 0) effect++;
        }
        return effect;
    }

    /** Referral stats, and per level (refereeLevels) up to the first one not reached: id and status (1 paid, 0 to take, -1 locked). */
    static Object refereeReward(Req r) throws JSONException {
        String me = r.user().getString("userId");
        int effect = effective(me), today = 0, reward = 0, rewardToday = 0;
        for (JSONObject u : users) {
            if (u.getString("referee").equals(me) && dayStart(0) <= u.getLong("regTime")) today++;
        }
        for (JSONObject e : scoreLog) {
            if (e.getString("userId").equals(me) && e.getString("typeName").startsWith("推荐")) {
                reward += e.getInt("score");
                if (dayStart(0) <= e.getLong("scoreTime")) rewardToday += e.getInt("score");
            }
        }
        JSONArray levels = data.getJSONArray("refereeLevels"), list = new JSONArray();
        for (int i = 0; i < levels.length(); i++) {
            String id = me + "_" + i;
            int status = rewardsPaid.contains(id) ? 1 : effect >= levels.getJSONArray(i).getInt(0) ? 0 : -1;
            list.put(new JSONObject().put("id", id).put("userId", me).put("status", status)
                    .put("refereeCount", levels.getJSONArray(i).getInt(0)).put("score", levels.getJSONArray(i).getString(1)));
            if (status == -1) break;
        }
        return ok("查询成功").put("effectNum", effect).put("refereeCut", data.getDouble("refereeCut")).put("rewardScore", reward)
                .put("todayRefereeNum", today).put("todayRewardScore", rewardToday).put("list", list);
    }

    /** rewardId is "userId_level". */
    static Object payReward(Req r) throws JSONException {
        String id = r.s("rewardId");
        JSONArray levels = data.getJSONArray("refereeLevels");
        int cut = id.lastIndexOf('_'), level = -1;
        if (cut > 0 && id.substring(cut + 1).matches("\\d")) level = Integer.parseInt(id.substring(cut + 1));
        JSONObject u = level >= 0 && level < levels.length() ? findUser(id.substring(0, cut)) : null;
        if (u == null) throw refuse("奖励不存在");
        if (rewardsPaid.contains(id)) throw refuse("您已经领取过该奖励了");
        JSONArray reached = levels.getJSONArray(level);
        if (effective(u.getString("userId")) < reached.getInt(0)) throw refuse("推荐人数未达到，暂不能领取");
        rewardsPaid.add(id);
        addScore(u, reached.getInt(1), "推荐任务奖励", "推荐" + reached.getInt(0) + "人");
        return ok("领取成功，获得" + reached.getInt(1) + "积分");
    }
}
