// Stand-in backend: the shop street and shop money (points in, money out for audit, paying in shops with their discount).
package server;

import static server.StubServer.*;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Shop {
    /** Money taken out, waiting for an audit: userId, money, score, applyTime, auditTime, status (0 waiting, 1 passed, -1 refused). */
    static final List<JSONObject> withdrawals = new ArrayList<>();
    /** Payments: userId, shopId, shopName, allMoney, payMoney, payTime. */
    static final List<JSONObject> payments = new ArrayList<>();

    static void routes() {
        on("/app/shop/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : seed("shops")) rows.add(pick(s, "shopId", "shopName").put("imgUrl", "/upload/shop/" + s.getString("shopId") + ".png"));
            return page(rows, r, "totalSize");
        });
        on("/app/shop/detail", r -> {
            JSONObject s = find("shops", "shopId", r.s("shopId"), "该商家不存在");
            return ok("查询成功").put("shop", pick(s, "shopName", "remarks", "phone", "address", "workTime")).put("cutConfig", s.getJSONObject("cutConfig"));
        });
        on("/app/userMoney/list", r -> ok("查询成功").put("money", r.user().getDouble("shopMoney")));
        api("/app/userMoney/detail", r -> {
            JSONObject u = r.user();
            return pick(u, "userId", "score").put("userMoney", u.getDouble("shopMoney"))
                    .put("convertMoney", money(u.getInt("score") / (double) data.getInt("pointsPerYuan")))
                    .put("returnCode", 0).put("returnMessage", "查询成功");
        });
        on("/shopapp/userMoney/in", Shop::moneyIn);
        on("/app/userMoney/out", Shop::moneyOut);
        on("/app/userMoney/pay", Shop::pay);
        on("/app/auditHistory/list", r -> {
            String me = r.user().getString("userId");
            int status = r.i("status", 0);
            return page(newestFirst(withdrawals, w -> w.optString("userId").equals(me) && w.optInt("status") == status), r, "totalSize");
        });
        on("/app/payHistory/list", r -> page(mine(r), r, "totalSize"));
        on("/shopapp/user/referee", r -> page(filter(mine(r), p -> within(p.optLong("payTime"), r)), r, "totalSize"));
    }

    static List<JSONObject> mine(Req r) throws JSONException {
        String me = r.user().getString("userId");
        return newestFirst(payments, p -> p.optString("userId").equals(me));
    }

    /** Buys `money` yuan of shop money with pointsPerYuan points a yuan. */
    static Object moneyIn(Req r) throws JSONException {
        JSONObject u = r.user();
        double amount = r.d("money");
        if (!(amount > 0) || amount != Math.floor(amount)) throw refuse("请输入整数金额");
        spend(u, (int) amount * data.getInt("pointsPerYuan"), "转入消费金", (int) amount + "元");
        u.put("shopMoney", money(u.getDouble("shopMoney") + amount));
        return ok("转入成功");
    }

    /** Takes shop money out; it waits for an audit. */
    static Object moneyOut(Req r) throws JSONException {
        JSONObject u = r.user();
        double amount = money(r.d("money"));
        if (!(amount > 0)) throw refuse("请输入正确的金额");
        if (amount > u.getDouble("shopMoney")) throw refuse("消费金余额不足");
        u.put("shopMoney", money(u.getDouble("shopMoney") - amount));
        withdrawals.add(new JSONObject().put("userId", u.getString("userId")).put("money", amount)
                .put("score", (int) Math.round(amount * data.getInt("pointsPerYuan"))).put("applyTime", System.currentTimeMillis())
                .put("auditTime", 0).put("status", 0));
        return ok("转出申请已提交，请等待审核");
    }

    /** Pays allMoney at a shop, less the shop's discount (cutType 1: subPrice off from allPrice up). */
    static Object pay(Req r) throws JSONException {
        JSONObject u = r.user(), s = find("shops", "shopId", r.s("shopId"), "该商家不存在"), cut = s.getJSONObject("cutConfig");
        double all = money(r.d("allMoney"));
        if (!(all > 0)) throw refuse("请输入正确的金额");
        double due = cut.getString("cutType").equals("1") && all >= cut.getDouble("allPrice") ? money(all - cut.getDouble("subPrice")) : all;
        if (Math.abs(due - r.d("payMoney")) >= 0.005) throw refuse("支付金额有误，应付" + due + "元");
        if (due > u.getDouble("shopMoney")) throw refuse("消费金余额不足");
        u.put("shopMoney", money(u.getDouble("shopMoney") - due));
        payments.add(new JSONObject().put("userId", u.getString("userId")).put("shopId", s.getString("shopId"))
                .put("shopName", s.getString("shopName")).put("allMoney", all).put("payMoney", due).put("payTime", System.currentTimeMillis()));
        return ok("支付成功，共支付" + due + "元消费金");
    }
}
