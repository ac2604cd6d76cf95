/*
 * Robolectric tests of SearchActivity. A typed keyword or a click on a popular name fills the
 * result list with matches from the stub server and hides the grid of popular names. An empty
 * keyword is refused with a toast and no list. names reads the product names from the result
 * adapter, leaving out its last item.
 */
package com.fendatix.duoanmarket.View;

import static com.fendatix.duoanmarket.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.Activity.SearchActivity;
import com.fendatix.duoanmarket.model2.AppTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

    private static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        // The last adapter item is left out, so a count of 3 yields two names, as in the keyword
        // case.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            out.append(((AppTask) list.getAdapter().getItem(i)).getProductName()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void aKeywordOrAPopularNameListsTheMatchingApps() {
        startServer();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        View grid = activity.findViewById(R.id.gridView1);
        // Widths are zero until layout, so the check waits for the grid to be laid out.
        waitUntil(() -> grid.getWidth() > 0);
        assertEquals("the popular names span the screen", activity.findViewById(R.id.search).getWidth(), grid.getWidth());
        ((EditText) activity.findViewById(R.id.et_search)).setText("百度");
        activity.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridView1).getVisibility());
        assertEquals("百度卫士 百度云", names(list));

        // a popular name below the input searches for it
        GridView popular = (GridView) activity.findViewById(R.id.gridView1);
        // Clicks position 1, the second popular name, without a row view.
        popular.performItemClick(null, 1, 1);
        // Checked right after the click and before the new answer, to catch a data change the list
        // was not told of.
        MeViewHistoryTest.assertToldOfChanges(list);
        // A count of 2 leaves one name.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("花儿消消乐", names(list));
    }

    @Test
    public void anEmptyKeywordAsksForOne() {
        // No server is started here; the toast is checked right after the click, with no wait.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入搜索词", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }
}
