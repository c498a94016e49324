/*
 * Tests the Recent tab under Robolectric. @Before gives each test a fresh AppHost and main
 * activity, and @After stops the host. The tests record reading progress through
 * ReadHistoryRecorder and watch it reach the server's "history" table through FavoritesTest.rows.
 * They then check how the list shows a row, continues it or deletes it, and what happens for a
 * hidden manga. started() finds the intent that a click launched.
 */
package com.ng.mangazone.fragment.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.fragment.discover.DiscoverTest;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.fragment.favorites.FavoritesTest;
import com.ng.mangazone.utils.ReadHistoryRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Recent tab: the reader's saved progress is listed, synced, continued at its page, and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentTest {

    AppHost host;
    Activity main;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
        main = DiscoverTest.main(host);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void historyListedContinuedAndDeleted() throws Exception {
        // the reader saves where it stopped: Ch.2, page 3
        ReadHistoryRecorder.recordReadHistory(101, "Blade of Dawn", "Ch.2", "First Light", 10102, 3, 3, 0, true);
        // The record reaches the server asynchronously, so the test polls until exactly one
        // history row exists.
        assertTrue(AppHost.waitFor(() -> FavoritesTest.rows(host, "history").size() == 1));
        // The new chapter is dated after the reading, which is what makes the row show "updated".
        FavoritesTest.newChapterOut(host, 101);

        main.findViewById(R.id.button_state3).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Blade of Dawn")));
        ListView list = main.findViewById(R.id.lv_content);
        // row ends at the first laid-out child that has an arrow; the list's other children lack
        // one and are skipped.
        int row = 0;
        while (list.getChildAt(row).findViewById(R.id.iv_arrow) == null) {
            row++;
        }
        // its newest chapter came out after the reading: the row says "updated"
        View updated = list.getChildAt(row).findViewById(R.id.tv_newest);
        // The label is set asynchronously, so both its visibility and its text are polled.
        assertTrue(AppHost.waitFor(() -> updated.getVisibility() == View.VISIBLE && "updated".equals(((TextView) updated).getText().toString())));
        host.show(main);
        list.getChildAt(row).findViewById(R.id.iv_arrow).performClick();
        // The three extras echo the recorded arguments: manga 101, section 10102 and page 3.
        Intent read = started(ReadActivity.class);
        assertEquals(101, read.getIntExtra("id", -1));
        assertEquals(10102, read.getIntExtra("sectionId", -1));
        assertEquals(3, read.getIntExtra("appReadPage", -1));

        main.findViewById(R.id.iv_recent_edit).performClick();
        View item = list.getChildAt(row);
        // In edit mode, an item click selects the row for the delete that follows.
        list.performItemClick(item, row, list.getItemIdAtPosition(row));
        main.findViewById(R.id.tv_recent_un_favorites).performClick();
        // Deletion is confirmed on the server table, not only in the list.
        assertTrue(AppHost.waitFor(() -> FavoritesTest.rows(host, "history").isEmpty()));
    }

    /** A manga taken down since it was read gives the server's reason instead of opening. */
    @Test
    public void aHiddenMangaGivesItsReason() throws Exception {
        ReadHistoryRecorder.recordReadHistory(102, "Letters in Spring", "Ch.1", "The Library", 10201, 1, 3, 0, true);
        // fastjson's lenient parser accepts the unquoted keys and single-quoted strings. The Java
        // escape \\' becomes \' inside the quoted reason, which yields the apostrophe. An empty
        // recommend list means the test expects a toast rather than a dialog.
        host.server.addRow("hidden", JSON.parseObject("{mangaId:102,hideTitle:'No longer available',hideReason:'Removed at the publisher\\'s request.',recommend:[]}"));
        main.findViewById(R.id.button_state3).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Letters in Spring")));
        DiscoverTest.settle();
        ListView list = main.findViewById(R.id.lv_content);
        // Only direct children of the list are taken, so the match is a row view whose position
        // getPositionForView can give.
        View item = AppHost.find(list, v -> v.getParent() == list && AppHost.findText(v, "Letters in Spring") != null);
        list.performItemClick(item, list.getPositionForView(item), 0);
        // The toast carries hideReason, not hideTitle.
        assertEquals("Removed at the publisher's request.", AppHost.toast());
    }

    /**
     * Pops every started intent off the application's shadow, discarding those for other classes,
     * and returns the first one for the given class.
     */
    public static Intent started(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // The loop ends only when the queue is empty, so intent is null here and this assertion
        // fails with the class name; the return below is never reached.
        assertNotNull(type.getSimpleName() + " not started", intent);
        return null;
    }
}
