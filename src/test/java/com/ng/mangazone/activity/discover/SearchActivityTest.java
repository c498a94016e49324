/*
 * Drives the search screen under Robolectric and checks both what it shows and what SearchHistory
 * stores. Each test gets a fresh AppHost and opens the screen either from the discover page or
 * directly. It types into the field with type, then reads row counts and label texts through the
 * shared DiscoverTest helpers. History is emptied before every test, so each getKeywords(3)
 * assertion sees only the keywords that test saved. Most tests search the catalogue the host
 * starts with; addManga adds enough titles for a second page.
 */
package com.ng.mangazone.activity.discover;

import static com.ng.mangazone.fragment.discover.DiscoverTest.addManga;
import static com.ng.mangazone.fragment.discover.DiscoverTest.count;
import static com.ng.mangazone.fragment.discover.DiscoverTest.main;
import static com.ng.mangazone.fragment.discover.DiscoverTest.openedDetail;
import static com.ng.mangazone.fragment.discover.DiscoverTest.pullUp;
import static com.ng.mangazone.fragment.discover.DiscoverTest.row;
import static com.ng.mangazone.fragment.discover.DiscoverTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.save.SearchHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/** Search: hot keys, suggestions while typing, results with load-more, the history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so no test reuses another's host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        SearchHistory.clearKeywords();   // the app's database stays open from an earlier test
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opening directly and waiting for the hot key "Letters" hands callers a loaded, idle screen.
     * A slow load then fails here rather than at a later step.
     */
    private Activity openSearch() throws Exception {
        Activity search = host.open(new Intent(AppHost.context(), SearchActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("Letters")));   // the hot keys
        return search;
    }

    /**
     * Returns the view's text as a String; the id must belong to a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the whole field at once instead of sending keys; an empty string clears it, which
     * brings back the idle layout.
     */
    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.et_discover_search)).setText(text);
    }

    @Test
    public void searchFromDiscover_suggestsWhileTyping_listsResults_andOpensOne() throws Exception {
        // Reaches search the way a user does, through the search icon on the discover page, and
        // picks up the activity it started with host.next.
        Activity main = main(host);
        main.findViewById(R.id.iv_discover_search).performClick();
        Activity search = host.next(main, SearchActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).containsAll(Arrays.asList("Blade", "Cat", "Letters"))));
        type(search, "bl");
        // "bl" leaves exactly one suggestion, and a non-empty field turns the right button from
        // Cancel into Search.
        assertTrue(AppHost.waitFor(() -> count(search, R.id.recycler_discover_Keyword) == 1));
        assertTrue(host.show(search).contains("Blade of Dawn"));
        assertEquals("Search", text(search, R.id.tv_discover_right_button));
        // a tapped suggestion is searched, and its results take the suggestions' place
        AppHost.tap(row(search, R.id.recycler_discover_Keyword, 0));
        assertTrue(AppHost.waitFor(() -> count(search, R.id.recycler_discover_search) == 1));
        // The total is the count and the word with no space between, so one result reads "1Manga".
        assertEquals("1Manga", text(search, R.id.tv_discover_search_total));
        assertFalse(search.findViewById(R.id.recycler_discover_Keyword).isShown());
        assertTrue(search.findViewById(R.id.recycler_discover_search).isShown());
        host.show(search);
        AppHost.tap(row(search, R.id.recycler_discover_search, 0));
        openedDetail(search, 101);
        // The history keeps the full title of the tapped suggestion, not the typed "bl".
        assertEquals(Collections.singletonList("Blade of Dawn"), SearchHistory.getKeywords(3));
    }

    @Test
    public void historyIsKeptForTheNextSearch_andCleared() throws Exception {
        Activity search = openSearch();
        // With an empty history the recent-searches block stays hidden.
        assertFalse(search.findViewById(R.id.rl_recent_root).isShown());
        // Tapping a hot key searches it and saves it, so a new screen instance can show it under
        // recent searches.
        AppHost.findText(search.findViewById(R.id.search_trending_flow_layout), "Cat").performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("Cat Cafe Chaos")));
        // The next screen is a new activity, so the "Cat" it lists under recent searches can only
        // come from SearchHistory.
        search.finish();

        Activity again = openSearch();
        assertNotNull(AppHost.findText(again.findViewById(R.id.search_recent_flow_layout), "Cat"));
        AppHost.findText(again.findViewById(R.id.search_recent_flow_layout), "Cat").performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(again).contains("Cat Cafe Chaos")));
        // Searching "Cat" a second time from history still leaves a single entry, so a repeated
        // keyword is not stored twice.
        assertEquals(Collections.singletonList("Cat"), SearchHistory.getKeywords(3));
        // The delete icon empties the stored history at once; clearing the field then redraws the
        // idle layout without the recent block.
        again.findViewById(R.id.iv_delete_search_history).performClick();
        assertTrue(SearchHistory.getKeywords(3).isEmpty());
        type(again, "");
        assertFalse(again.findViewById(R.id.rl_recent_root).isShown());
    }

    @Test
    public void emptyQueryCancelsInsteadOfSearching() throws Exception {
        Activity search = openSearch();
        // Typing first puts the screen in its suggestion state, so the later click really has
        // something to clear.
        type(search, "cat");
        assertTrue(AppHost.waitFor(() -> count(search, R.id.recycler_discover_Keyword) == 1));
        // clearing the field goes back to hot keys, and the right button to Cancel
        search.findViewById(R.id.iv_search_delete).performClick();
        assertEquals("", text(search, R.id.et_discover_search));
        assertEquals("Cancel", text(search, R.id.tv_discover_right_button));
        assertTrue(search.findViewById(R.id.ll_flow_layout_root).isShown());
        // With an empty field the right button leaves the screen, and no keyword is saved.
        search.findViewById(R.id.tv_discover_right_button).performClick();
        assertTrue(search.isFinishing());
        assertTrue(SearchHistory.getKeywords(3).isEmpty());
    }

    @Test
    public void resultsLoadMoreOnPullUp() throws Exception {
        // "extra" matches the 20 added titles, as the total shows. The first page holds 18 rows
        // and the pull-up fetches the other 2.
        addManga(host, 20);
        Activity search = openSearch();
        type(search, "extra");
        search.findViewById(R.id.tv_discover_right_button).performClick();
        assertTrue(AppHost.waitFor(() -> count(search, R.id.recycler_discover_search) == 18));
        assertEquals("20Manga", text(search, R.id.tv_discover_search_total));
        // Reaches the last row of the first page before pulling up.
        row(search, R.id.recycler_discover_search, 17);
        pullUp(search.findViewById(R.id.refreshLayout));
        assertTrue(AppHost.waitFor(() -> count(search, R.id.recycler_discover_search) == 20));
    }

    @Test
    public void searchTappedTwiceListsEachResultOnce() throws Exception {
        Activity search = openSearch();
        type(search, "blade");
        search.findViewById(R.id.tv_discover_right_button).performClick();
        // The second tap comes while the first search may still be running. Afterwards the list
        // must still hold one row, not the same result twice.
        search.findViewById(R.id.tv_discover_right_button).performClick();
        assertTrue(AppHost.waitFor(() -> count(search, R.id.recycler_discover_search) == 1));
        // Lets pending work run out, so a late second response would show in the count.
        settle();
        assertEquals(1, count(search, R.id.recycler_discover_search));
    }

    @Test
    public void authorSearchFromTheDetail_andNoMatch() throws Exception {
        // The mangaAuthor extra makes the screen search that author on opening and save the name
        // in history.
        Activity search = host.open(new Intent(AppHost.context(), SearchActivity.class).putExtra("mangaAuthor", "Yui Sato"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("Letters in Spring")));
        assertEquals(Collections.singletonList("Yui Sato"), SearchHistory.getKeywords(3));
        type(search, "zzz");
        search.findViewById(R.id.tv_discover_right_button).performClick();
        // A search with no match shows the no-data view and leaves the result list empty.
        assertTrue(AppHost.waitFor(() -> search.findViewById(R.id.ll_no_data).isShown()));
        assertEquals(0, count(search, R.id.recycler_discover_search));
    }
}
