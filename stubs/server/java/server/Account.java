// Stand-in backend: accounts, sign-in, points history, referees and friends.
package server;

import static server.StubServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {
    /** Last code sent per phone; used up by a registration. */
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Set<String> activeDevices = new HashSet<>();
    static final Map<String, Set<String>> friends = new HashMap<>();
    /** Per user, who asked to become their friend. */
    static final Map<String, Set<String>> applies = new HashMap<>();
    /** Points moved between friends: userId (giver), friendId (taker), score, scoreTime. */
    static final List<JSONObject> gifts = new ArrayList<>();

    static void routes() {
        api("/marketapp/sms/send", Account::sendSms);
        on("/app/register", Account::register);
        on("/marketapp/login", Account::login);
        on("/marketapp/user/query", Account::query);
        on("/marketapp/user/update", Account::update);
        on("/marketapp/user/modifyPassword", Account::modifyPassword);
        on("/marketapp/user/signIn", Account::signIn);
        on("/marketapp/active", Account::active);
        on("/app/user/referee", Account::referees);
        on("/app/scoreHistory/list", Account::scoreHistory);
        on("/app/scoreHistory/friendScore", Account::friendScore);
        on("/marketapp/friend/add", Account::addFriend);
        on("/marketapp/friend/queryApply", r -> ok("查询成功").put("list", new JSONArray(set(applies, r.user().getString("userId")))));
        on("/marketapp/friend/apply", r -> answerApply(r, true));
        on("/marketapp/friend/reject", r -> answerApply(r, false));
        on("/app/friend/query", Account::friendList);
        on("/app/friend/delete", Account::deleteFriend);
        on("/app/friend/sendPoint", Account::sendPoint);
    }

    /** The SMS gateway is this log line. */
    static Object sendSms(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw refuse("手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub server] SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    /** returnCode 0: registered; 1: registered, but the referee is unknown; 3: refused. */
    static Object register(Req r) throws JSONException {
        String phone = r.s("userId"), password = r.s("password1");
        if (!phone.matches("1\\d{10}")) throw refuse(3, "手机号码格式不正确");
        if (findUser(phone) != null) throw refuse(3, "该手机号已注册");
        if (r.s("identityCode").isEmpty() || !r.s("identityCode").equals(smsCodes.get(phone))) throw refuse(3, "验证码错误");
        if (password.isEmpty()) throw refuse(3, "密码不能为空");
        if (!password.equals(r.s("password2"))) throw refuse(3, "两次输入的密码不一致");
        smsCodes.remove(phone);
        String referee = r.s("referee");
        boolean knownReferee = findUser(referee) != null;
        users.add(new JSONObject().put("id", String.valueOf(users.size() + 1)).put("userId", phone)
                .put("userNo", String.format("DA%06d", users.size() + 1)).put("userName", phone).put("phone", phone)
                .put("password", password).put("alipay", "").put("qq", "").put("score", 0).put("totalScore", 0).put("usedScore", 0)
                .put("signCount", 0).put("lastSignIn", "").put("referee", knownReferee ? referee : "").put("refereeScore", 0)
                .put("regTime", System.currentTimeMillis()).put("shopMoney", 0.0).put("imei", r.s("imei")));
        return referee.isEmpty() || knownReferee ? ok("注册成功") : reply(1, "注册成功，推荐人不存在");
    }

    static Object login(Req r) {
        JSONObject u = findUser(r.s("userId"));
        if (u == null || !u.optString("password").equals(r.s("password"))) throw refuse("用户名或密码错误");
        return ok("登录成功");
    }

    static Object query(Req r) throws JSONException {
        JSONObject u = r.user();
        int rank = 1;
        for (JSONObject other : users) {
            if (other.getInt("score") > u.getInt("score")) rank++;
        }
        return pick(u, "id", "userId", "userNo", "userName", "phone", "score", "alipay", "signCount", "qq", "totalScore", "usedScore")
                .put("returnCode", 0).put("returnMessage", "查询成功").put("isSignIn", today().equals(u.getString("lastSignIn")))
                .put("rank", String.valueOf(rank)).put("friendCount", set(friends, u.getString("userId")).size());
    }

    static Object update(Req r) throws JSONException {
        JSONObject u = r.user();
        if (!u.getString("password").equals(r.s("password"))) throw refuse("密码错误");
        for (String key : new String[] {"userName", "phone", "alipay", "qq"}) u.put(key, r.s(key));
        return ok("修改成功");
    }

    static Object modifyPassword(Req r) throws JSONException {
        JSONObject u = r.user();
        if (!u.getString("password").equals(r.s("oldPassword"))) throw refuse("原密码错误");
        if (r.s("password1").isEmpty()) throw refuse("新密码不能为空");
        if (!r.s("password1").equals(r.s("password2"))) throw refuse("两次输入的密码不一致");
        u.put("password", r.s("password1"));
        return ok("密码修改成功");
    }

    /** Once a day; signCount counts the days in a row. */
    static Object signIn(Req r) throws JSONException {
        JSONObject u = r.user();
        if (today().equals(u.getString("lastSignIn"))) throw refuse("今天已经签到过了，明天再来吧");
        boolean inRow = LocalDate.now().minusDays(1).toString().equals(u.getString("lastSignIn"));
        u.put("signCount", inRow ? u.getInt("signCount") + 1 : 1).put("lastSignIn", today());
        int points = data.getInt("signInScore");
        earn(u, points, "签到", "每日签到");
        return ok("签到成功，获得" + points + "积分");
    }

    /** Earned points; the user's referee gets refereeCut of them. */
    static void earn(JSONObject u, int points, String typeName, String productName) throws JSONException {
        addScore(u, points, typeName, productName);
        JSONObject referee = findUser(u.getString("referee"));
        int cut = (int) (points * data.getDouble("refereeCut"));
        if (referee != null && cut > 0) {
            addScore(referee, cut, "推荐奖励", u.getString("userId"));
            u.put("refereeScore", u.getInt("refereeScore") + cut);
        }
    }

    static Object active(Req r) {
        if (r.s("imei").isEmpty()) throw refuse("设备信息不完整");
        activeDevices.add(r.s("imei"));
        return ok("激活成功");
    }

    /** The users this user referred, registered within the dates: score = points they brought, status 1 = effective. */
    static Object referees(Req r) throws JSONException {
        String me = r.user().getString("userId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : users) {
            if (u.getString("referee").equals(me) && within(u.getLong("regTime"), r)) {
                rows.add(new JSONObject().put("userId", u.getString("userId")).put("score", u.getInt("refereeScore"))
                        .put("scoreTime", u.getLong("regTime")).put("status", u.getInt("refereeScore") > 0 ? 1 : 0));
            }
        }
        return page(rows, r, "totalSize");
    }

    static Object scoreHistory(Req r) throws JSONException {
        String me = r.user().getString("userId");
        return page(newestFirst(scoreLog, e -> e.optString("userId").equals(me) && within(e.optLong("scoreTime"), r)), r, "totalSize");
    }

    /** Points sent to and received from friends: friendId is the other one, score is negative when sent. */
    static Object friendScore(Req r) throws JSONException {
        String me = r.user().getString("userId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : gifts) {
            boolean sent = g.getString("userId").equals(me);
            if ((sent || g.getString("friendId").equals(me)) && within(g.getLong("scoreTime"), r)) {
                rows.add(new JSONObject().put("friendId", g.getString(sent ? "friendId" : "userId"))
                        .put("score", sent ? -g.getInt("score") : g.getInt("score")).put("scoreTime", g.getLong("scoreTime")));
            }
        }
        return page(rows, r, "totalSize");
    }

    static Set<String> set(Map<String, Set<String>> map, String userId) {
        return map.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    static Object addFriend(Req r) {
        String me = r.user().optString("userId"), other = r.s("friendId");
        if (findUser(other) == null) throw refuse("该用户不存在");
        if (other.equals(me)) throw refuse("不能添加自己为好友");
        if (set(friends, me).contains(other)) throw refuse("你们已经是好友了");
        set(applies, other).add(me);
        return ok("好友申请已发送，等待对方同意");
    }

    /** friendId asked to be userId's friend; userId agrees or refuses. */
    static Object answerApply(Req r, boolean agree) {
        String me = r.user().optString("userId"), other = r.s("friendId");
        if (!set(applies, me).remove(other)) throw refuse("没有该好友申请");
        if (!agree) return ok("已拒绝" + other + "的好友申请");
        set(friends, me).add(other);
        set(friends, other).add(me);
        return ok("已添加" + other + "为好友");
    }

    static Object friendList(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (String id : set(friends, r.user().getString("userId"))) {
            rows.add(new JSONObject().put("userId", id).put("score", findUser(id).getInt("score")));
        }
        return page(rows, r, "totalSize");
    }

    static Object deleteFriend(Req r) {
        String me = r.user().optString("userId"), other = r.s("friendId");
        if (!set(friends, me).remove(other)) throw refuse("对方不是您的好友");
        set(friends, other).remove(me);
        return ok("删除成功");
    }

    static Object sendPoint(Req r) throws JSONException {
        JSONObject me = r.user();
        String other = r.s("friendId");
        int score = r.i("score", 0);
        if (!set(friends, me.getString("userId")).contains(other)) throw refuse("对方不是您的好友");
        if (score <= 0 || score % 10 != 0) throw refuse("赠送积分须为10的整数倍");
        spend(me, score, "赠送好友", other);
        addScore(findUser(other), score, "好友赠送", me.getString("userId"));
        gifts.add(new JSONObject().put("userId", me.getString("userId")).put("friendId", other).put("score", score)
                .put("scoreTime", System.currentTimeMillis()));
        return ok("已向" + other + "赠送" + score + "积分");
    }
}
