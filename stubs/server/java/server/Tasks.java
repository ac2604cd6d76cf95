// Stand-in backend: task types, relay and super tasks, limit tasks and referee rewards.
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

final class Tasks {
    /** "userId|limitTaskId" of each limit task taken. */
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

    /** LimitTaskRequest reads `code`: 0 taken, 1 taken before, 2 none left. */
    static Object takeLimitTask(Req r) throws JSONException {
        JSONObject u = r.user(), t = find("limitTasks", "id", r.s("limitTaskId"), "该任务不存在");
        String key = u.getString("userId") + "|" + t.getString("id");
        if (limitTaken.contains(key)) return reply(1, "您已领取过该任务，不能重复领取").put("code", 1);
        if (t.optInt("getCount") >= t.getInt("limitNum")) return reply(2, "任务已被抢完了").put("code", 2);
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
