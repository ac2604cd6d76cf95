// Stand-in backend: task types, relay and super tasks, limit tasks and referee rewards.
package server;

import static server.StubServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Tasks {
    /** "userId|limitTaskId" (or taskId) of each limit or relay task taken. */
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
        on("/storeapp/limitTask/detail", r -> {
            JSONObject t = find("limitTasks", "id", r.s("limitTaskId"), "该任务不存在");
            JSONArray images = new JSONArray();
            for (int i = 1; i <= t.getInt("auditImgs"); i++) images.put("/upload/task/" + t.getString("id") + "-" + i + ".png");
            return limitTask(t).put("getCount", t.optInt("getCount")).put("urlTaskIdList", "")
                    .put("taskRemarkList", t.getJSONArray("remarks")).put("taskFlowList", t.getJSONArray("flows"))
                    .put("auditStandardList", t.getJSONArray("audits")).put("auditImgUrlList", images)
                    .put("returnCode", 0).put("returnMessage", "查询成功");
        });
        on("/storeapp/limitTask/get", Tasks::takeLimitTask);
        on("/storeapp/task/detail", Tasks::taskDetail);
        on("/storeapp/task/get", Tasks::takeLimitTask);
        on("/storeapp/serve/referee/scoreHistory", r -> perDay(r, scoreLog, "scoreTime", "score"));
        on("/storeapp/serve/referee/refereeHistory", r -> perDay(r, users, "regTime", "count"));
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

    /** A relay task as TaskDetail reads it (no limit: limitNum 999); for a super task, the friends this user referred since it began. */
    static Object taskDetail(Req r) throws JSONException {
        for (JSONObject s : seed("superTasks")) {
            if (!s.getString("id").equals(r.s("taskId"))) continue;
            String me = r.user().getString("userId");
            int all = 0, effect = 0;
            for (JSONObject u : users) {
                if (u.getString("referee").equals(me) && u.getLong("regTime") >= dayStart(s.getInt("startDays"))) {
                    all++;
                    if (u.getInt("refereeScore") > 0) effect++;
                }
            }
            return ok("查询成功").put("allNum", all).put("effectNum", effect);
        }
        JSONObject t = find("tasks", "id", r.s("taskId"), "该任务不存在");
        String id = t.getString("id"), name = t.getString("name");
        return pick(t, "id", "taskType", "score").put("taskName", name).put("limitNum", t.optInt("limitNum", 999))
                .put("getCount", t.optInt("getCount")).put("imgUrl", "/upload/task/" + id + ".png").put("urlTaskIdList", "")
                .put("taskRemarkList", new JSONArray().put(name + "，审核通过后获得" + t.getInt("score") + "积分。"))
                .put("taskFlowList", new JSONArray().put("领取任务").put(name).put("截图提交审核"))
                .put("auditStandardList", new JSONArray().put("截图清晰完整")).put("auditImgUrlList", new JSONArray().put("/upload/task/" + id + "-1.png"))
                .put("returnCode", 0).put("returnMessage", "查询成功");
    }

    /** This user's referral income (score per scoreTime day) or referees (count per refereeDate day) within the dates. */
    static Object perDay(Req r, List<JSONObject> records, String timeKey, String valueKey) throws JSONException {
        String me = r.user().getString("userId");
        Map<String, Integer> days = new TreeMap<>(Comparator.reverseOrder());
        for (JSONObject e : records) {
            boolean mine = valueKey.equals("score") ? e.getString("userId").equals(me) && e.getString("typeName").startsWith("推荐")
                    : e.getString("referee").equals(me);
            if (mine && within(e.getLong(timeKey), r)) days.merge(format(e.getLong(timeKey)).substring(0, 10), valueKey.equals("score") ? e.getInt("score") : 1, Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> d : days.entrySet()) {
            rows.add(new JSONObject().put(valueKey.equals("score") ? "scoreTime" : "refereeDate", d.getKey()).put(valueKey, d.getValue()));
        }
        return page(rows, r, "totalSize");
    }

    /** LimitTaskRequest reads `code`: 0 taken, 1 taken before, 2 none left. A relay task (taskId) has limitNum 999. */
    static Object takeLimitTask(Req r) throws JSONException {
        JSONObject u = r.user(), t = r.s("taskId").isEmpty() ? find("limitTasks", "id", r.s("limitTaskId"), "该任务不存在")
                : find("tasks", "id", r.s("taskId"), "该任务不存在");
        String key = u.getString("userId") + "|" + t.getString("id");
        if (limitTaken.contains(key)) return reply(1, "您已领取过该任务，不能重复领取").put("code", 1);
        if (t.optInt("getCount") >= t.optInt("limitNum", 999)) return reply(2, "任务已被抢完了").put("code", 2);
        limitTaken.add(key);
        t.put("getCount", t.optInt("getCount") + 1);
        return ok("领取任务成功").put("code", 0);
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
