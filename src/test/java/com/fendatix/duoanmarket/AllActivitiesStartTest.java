/*
 * Smoke-tests every activity. Each table row turns into an Intent with its extras, and the
 * activity is built through setup, given time for its first server replies, then finished. A
 * throwable from any row is caught and turned into a report line: the activity's name, the app's
 * own stack frames and the cause chain. So one failure does not hide the others. The single
 * assertion at the end lists them all. Model extras are filled by their own fromJson, so they have
 * the fields the screens read.
 */
package com.fendatix.duoanmarket;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fendatix.duoanmarket.Activity.*;
import com.fendatix.duoanmarket.Activity.money.*;
import com.fendatix.duoanmarket.Activity.snatch.*;
import com.fendatix.duoanmarket.Activity.task.*;
import com.fendatix.duoanmarket.View.*;
import com.fendatix.duoanmarket.model2.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts every Activity of the manifest, logged in, with the extras its starters give: none throws. */
@RunWith(RobolectricTestRunner.class)
public class AllActivitiesStartTest {

    /** A model filled by its own fromJson from a reply of the stand-in server's shape. */
    static Serializable model(Object model, String json) throws Exception {
        // fromJson is found by reflection, so any model with a public fromJson(JSONObject) fits.
        // org.json accepts the single-quoted, unquoted-key JSON used in the table. The cast throws
        // ClassCastException for a model that is not Serializable.
        Method fromJson = model.getClass().getMethod("fromJson", JSONObject.class);
        fromJson.invoke(model, new JSONObject(json));
        return (Serializable) model;
    }

    @Test
    public void everyActivityStarts() throws Exception {
        // A running server and a freshly logged-in user come first, since many screens request
        // user data in setup.
        TestSupport.startServer();
        TestSupport.login(TestSupport.newPhone());
        // ArrayList is Serializable, so both category models travel as one "good" extra.
        ArrayList<Serializable> goodTypes = new ArrayList<>(Arrays.asList(
                model(new CategoryInfo(), "{id:'1',typeName:'数码产品',typeRemark:'耳机'}"),
                model(new CategoryInfo(), "{id:'2',typeName:'生活用品',typeRemark:'居家'}")));
        // Each row is a class followed by key and value pairs, so its length must be odd. Some
        // classes repeat to cover modes, such as JifenDetailActivity with start_mode 0, 1 and 2,
        // or two money values for MoneyIntoActivity.
        Object[][] table = {
                {WelComeActivity.class}, {GuideActivity.class}, {DAMarketActivity.class}, {SearchActivity.class},
                {DetailActivity.class, "packageName", "com.example.tianqi"}, {IndividualCenterActivity.class},
                {AddingActivity.class}, {JifenDetailActivity.class, "start_mode", 0, "show_name", "天气通", "show_jifen", 50},
                {JifenDetailActivity.class, "start_mode", 1, "show_name", "天气通"}, {JifenDetailActivity.class, "start_mode", 2},
                {CrownFundActivity.class},
                {CrownFundDetailActivity.class, "crowd", model(new ShopItem(), "{cfId:'1',cfName:'山区儿童图书角',score:100,cfScore:5000}")},
                {ExchangeActivity.class, "converid", "g1", "name", "蓝牙耳机"}, {LuckyDrawActivity.class},
                {MainStoreActivity.class, "good", goodTypes, "num", "2"}, {MyCradActivity.class}, {MyKeFuActivity.class},
                {NoticeDetailActivity.class},
                {ProductDetailActivity.class, "ext_data", model(new GoodInfo(), "{convertId:'g1',name:'蓝牙耳机',score:9900,imgUrl:'/upload/g1.png'}")},
                {RedPacketActivity.class, "redpacket", model(new RedPacketRecord(), "{id:'1',redPacketId:'1',score:20,getTime:1700000000000}"), "num", "4"},
                {RemarkActivity.class, "num", "1"}, {RemarkActivity.class, "num", "2"}, {ScoreDreamActivity.class},
                {TaskCenterActivity.class}, {IntegralActivity.class, "count", 1}, {AuditActivity.class}, {BugStreetActivity.class},
                {ConsumActivity.class}, {ExplainActivity.class}, {HistoryShopActivity.class},
                {MoneyIntoActivity.class, "money", "0", "score", "100"}, {MoneyIntoActivity.class, "money", "1", "score", "0.0"},
                {PayHistoryActivity.class},
                {ShopClearActivity.class, "id", "1", "shopName", "老街面馆", "shop", model(new DiscountInfo(), "{cutType:'1',allPrice:50,subPrice:5}")},
                {ShopDetailActivity.class, "id", "1", "url", "http://www.market.example:8000/upload/shop/1.png"},
                {IncomeActivity.class, "num", "0"}, {IncomeActivity.class, "num", "1"}, {LimitActivity.class},
                {LimitDetailActivity.class, "taskId", "l1"}, {ReferrerTaskActivity.class}, {RelayTaskActivity.class},
                {SuperTaskActivity.class}, {TaskDetailActivity.class, "taskId", "t1"}, {SnacthActivity.class},
                {SnatchDetailActivity.class, "id", "1", "num", "0"}, {SnatchHistoryActivity.class, "id", "1"},
                {DialogActivity.class},
                {AnnouncmentDialog.class, "id", model(new NoticeInfo(), "{id:2,noticeTitle:'签到送积分',noticeContent:'每天签到',publicTime:'1700000000000'}")},
                {DialogMian.class}, {HintDialog.class}, {MyDialog.class, "dialog", "1"}, {MyDialog.class, "d", "蓝牙耳机"},
                {DrawDialog.class, "name", "10积分"}, {DialogGreed.class},
                {RedPacketDialog.class, "red", model(new PrizeInfo(), "{id:'1',name:'整点红包',num:'5',score:500}"), "num", "5"},
                {SnatchDialog.class, "id", "1", "num", "1"}, {SnatchEndDialog.class, "id", "13900000601", "name", "充电宝"},
        };
        List<String> faults = new ArrayList<>();
        for (Object[] row : table) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) row[0]);
            // Steps by two: row[i] is the key and row[i+1] its value. Integers and Strings use
            // their own putExtra overloads, and every other value is stored as Serializable.
            for (int i = 1; i < row.length; i += 2) {
                if (row[i + 1] instanceof Integer) intent.putExtra((String) row[i], (int) (Integer) row[i + 1]);
                else if (row[i + 1] instanceof String) intent.putExtra((String) row[i], (String) row[i + 1]);
                else intent.putExtra((String) row[i], (Serializable) row[i + 1]);
            }
            try {
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.buildActivity((Class<Activity>) row[0], intent).setup().get();
                // Settling inside the try means exceptions thrown while handling the first replies
                // are also caught and reported for this row.
                TestSupport.settle(); // the screen's first answers from the server
                activity.finish();
            } catch (Throwable t) {
                // Only frames from classes in com.fendatix or com.c.a are kept, which keeps the
                // report short.
                StringBuilder where = new StringBuilder(((Class<?>) row[0]).getSimpleName() + ": " + t);
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().startsWith("com.fendatix") || e.getClassName().startsWith("com.c.a")) {
                        where.append("\n    at ").append(e);
                    }
                }
                // The whole cause chain follows the frames, one line per cause.
                for (Throwable c = t.getCause(); c != null; c = c.getCause()) where.append("\n  caused by ").append(c);
                faults.add(where.toString());
            }
        }
        // The joined faults form the assertion message, so a single run names every activity that
        // failed.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }
}
