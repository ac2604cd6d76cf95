/*
 * Robolectric tests of the adapters' image loading and request queues. The first test binds a row
 * to item b and waits for b's image. It then binds a new row to a, which starts a fetch, and
 * rebinds that row to b before a's image arrives; b's image must stay. It runs once for
 * ExchangeAdapter and once for GoodsAdapter. The second test builds four adapters three times and
 * checks that the later rounds start no new Volley threads.
 */
package com.fendatix.duoanmarket.adapter;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.GoodInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

    private static Bitmap icon(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.id_icon)).getDrawable();
        // Returns null for no drawable or a drawable that is not a bitmap, so the waits keep going
        // until a fetched bitmap is set.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static Set<Thread> volleyThreads() {
        Set<Thread> found = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Volley's dispatcher threads are Thread subclasses in Volley's package, so the class
            // name picks them out of all live threads.
            if (t.getClass().getName().startsWith("com.android.volley.")) found.add(t);
        }
        return found;
    }

    @Test
    public void aStoreRowBoundAgainBeforeItsImageArrivesKeepsItsNewItemsImage() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        for (int kind = 0; kind < 2; kind++) { // the grid's rows, then the list's
            List<GoodInfo> goods = new ArrayList<>();
            for (String name : new String[] {"a", "b"}) {
                GoodInfo good = new GoodInfo();
                // nanoTime, kind and name make every image URL new, so no image is already cached
                // from an earlier run or kind.
                good.fromJson(new JSONObject().put("name", name).put("imgUrl", "/upload/goods/" + System.nanoTime() + kind + name + ".png"));
                goods.add(good);
            }
            BaseAdapter rows = kind == 0 ? new ExchangeAdapter(store, goods) : new GoodsAdapter(store, goods);
            // b's row is drawn first, so b's image is fetched and held by the loader before the
            // rebinding below.
            View shown = rows.getView(1, null, null);
            waitUntil(() -> { // Volley's ImageLoader hands a fetched image over 100 ms later
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Only a bitmap 64 pixels wide ends the wait.
                return icon(shown) != null && icon(shown).getWidth() == 64;
            });
            View row = rows.getView(0, null, null); // asks for a's image ...
            rows.getView(1, row, null); // ... and is scrolled to b, whose image is at hand, before a's arrives
            settle();
            // Idles three times the 100 ms hand-over, so a's late image would have arrived by now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The reused row must hold the same bitmap object as the row that only ever showed b,
            // so the late answer for a did not replace it.
            assertSame(icon(shown), icon(row));
        }
    }

    @Test
    public void adaptersMadeAgainStartNoMoreVolleyThreads() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty list: only construction is measured.
        List<Object> none = new ArrayList<>();
        Runnable make = () -> {
            new TaskAdapter(screen, none);
            new SnatchAdapter(screen, none);
            new StreetAdapter(screen, none);
            new ExchangeAdapter(screen, none);
        };
        make.run();
        // The threads after the first round, including those of any queue that round created.
        Set<Thread> started = volleyThreads();
        make.run();
        make.run();
        Set<Thread> more = volleyThreads();
        // Leaves only the threads that appeared during the later two rounds.
        more.removeAll(started);
        assertEquals("threads of new queues", 0, more.size());
    }
}
