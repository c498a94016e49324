/*
 * Checks the rank, manga-section and book-list screens. It reaches them from the "more" entries of
 * the For You rows on the discover page, or opens them directly with a title and id extra. The job
 * tests follow a user from main down to a manga detail, checking list sizes and header texts on
 * the way. The rule tests pin sorting by name, a server error, paging that keeps the first page,
 * and book lists without manga being left out. Extra book lists go into the server's "bookLists"
 * table before a screen opens, so its first load already sees them.
 */
package com.ng.mangazone.activity.discover;

import static com.ng.mangazone.fragment.discover.DiscoverTest.count;
import static com.ng.mangazone.fragment.discover.DiscoverTest.main;
import static com.ng.mangazone.fragment.discover.DiscoverTest.openedDetail;
import static com.ng.mangazone.fragment.discover.DiscoverTest.pause;
import static com.ng.mangazone.fragment.discover.DiscoverTest.popup;
import static com.ng.mangazone.fragment.discover.DiscoverTest.pullUp;
import static com.ng.mangazone.fragment.discover.DiscoverTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rank, manga section and book list screens, reached from the For You sections' "more" entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionListsTest {

    /**
     * A fresh host per test, stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Reads a TextView's text; any other view type fails the cast.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void rankMoreListsTheRanking_andARowOpensTheDetail() throws Exception {
        Activity main = main(host);
        // Row 3 of the For You list is the rank section, and its more entry starts
        // RankSectionListActivity.
        AppHost.tap(row(main, R.id.recycler_discover_four_u, 3).findViewById(R.id.rl_rank_section_more));
        Activity ranks = host.next(main, RankSectionListActivity.class);
        assertTrue(AppHost.waitFor(() -> count(ranks, R.id.recycler_rank_list) == 4));
        assertEquals("Ranking", text(ranks, R.id.text_title));
        // Unlike the search total, this count label has a space: "4 Manga".
        assertEquals("4 Manga", text(ranks, R.id.tv_rank_list_count));
        host.show(ranks);
        AppHost.tap(row(ranks, R.id.recycler_rank_list, 1));
        // The second rank row leads to manga 102.
        openedDetail(ranks, 102);
    }

    @Test
    public void mangaSectionMoreListsTheSection_andARowOpensTheDetail() throws Exception {
        Activity main = main(host);
        // Row 1 is the "Popular" manga section; its list holds 3 manga.
        AppHost.tap(row(main, R.id.recycler_discover_four_u, 1).findViewById(R.id.rl_manga_section_more));
        Activity section = host.next(main, MangaSectionListActivity.class);
        assertTrue(AppHost.waitFor(() -> count(section, R.id.recycler_manga_list) == 3));
        assertEquals("Popular", text(section, R.id.text_title));
        assertTrue(host.show(section).contains("Cat Cafe Chaos"));
        AppHost.tap(row(section, R.id.recycler_manga_list, 2));
        openedDetail(section, 103);
    }

    @Test
    public void bookListMoreListsTheBookLists_andOneOpensItsDetails() throws Exception {
        Activity main = main(host);
        // Row 4 is the book-list section; the host starts with two book lists.
        AppHost.tap(row(main, R.id.recycler_discover_four_u, 4).findViewById(R.id.rl_book_list_section_more));
        Activity lists = host.next(main, BookListSectionListActivity.class);
        assertTrue(AppHost.waitFor(() -> count(lists, R.id.recycler_rank_list) == 2));
        assertTrue(host.show(lists).contains("Rainy day reads"));
        // The click goes to the row's ll_book_list_root view; the second list opens its details
        // screen.
        row(lists, R.id.recycler_rank_list, 1).findViewById(R.id.ll_book_list_root).performClick();
        Activity details = host.next(lists, BookListSectionDetailsActivity.class);
        assertTrue(AppHost.waitFor(() -> count(details, R.id.recycler_view_book_list_details) == 2));
        assertEquals("Big battles", text(details, R.id.tv_book_details_title));
        assertEquals("1/2", text(details, R.id.tv_book_list_details_position));
        assertTrue(host.show(details).contains("Blade of Dawn"));
        // Tapping the second manga's picture in the details list opens manga 104.
        row(details, R.id.recycler_view_book_list_details, 1).findViewById(R.id.iv_book_details_pic).performClick();
        openedDetail(details, 104);
    }

    @Test
    public void bookListsLoadMoreOnPullUp_andKeepTheFirstPage() throws Exception {
        // Ids 3 to 19 add 17 lists, each holding manga 101 so none is left out. With the two
        // existing lists that makes 19: 18 on the first page and 1 after pull-up.
        for (int id = 3; id <= 19; id++) {
            host.server.addRow("bookLists", JSON.parseObject("{\"id\":" + id + ",\"title\":\"List " + id + "\",\"content\":\"\",\"mangaIds\":[101]}"));
        }
        Activity lists = host.open(new Intent(AppHost.context(), BookListSectionListActivity.class).putExtra("title", "Book lists").putExtra("id", 91));
        assertTrue(AppHost.waitFor(() -> count(lists, R.id.recycler_rank_list) == 18));
        row(lists, R.id.recycler_rank_list, 17);
        // The pull goes to the list's parent, the refresh layout around it.
        pullUp((View) lists.findViewById(R.id.recycler_rank_list).getParent());
        assertTrue(AppHost.waitFor(() -> count(lists, R.id.recycler_rank_list) == 19));
        // After loading more, row 0 is still there and still shows "Rainy day reads", so the next
        // page was appended rather than replacing the first.
        row(lists, R.id.recycler_rank_list, 0);
        assertTrue(host.show(lists).contains("Rainy day reads"));
    }

    // ------------------------------------------------------------ rules

    @Test
    public void mangaSectionSortsByName() throws Exception {
        // In the default order "Letters in Spring" comes before "Cat Cafe Chaos"; sorting by name
        // puts C before L.
        Activity section = host.open(new Intent(AppHost.context(), MangaSectionListActivity.class).putExtra("title", "Popular").putExtra("id", 1));
        assertTrue(AppHost.waitFor(() -> count(section, R.id.recycler_manga_list) == 3));
        assertTrue(AppHost.texts(section).indexOf("Letters in Spring") < AppHost.texts(section).indexOf("Cat Cafe Chaos"));
        section.findViewById(R.id.ll_manga_list_sort).performClick();
        // Gives the sort popup time to appear before popup() looks it up.
        pause();
        popup().findViewById(R.id.rl_sort_name).performClick();
        assertEquals("Name", text(section, R.id.tv_manga_list_sort));
        // Waits on the count and the order together, because the list reloads; the count alone
        // could pass on the old order.
        assertTrue(AppHost.waitFor(() -> count(section, R.id.recycler_manga_list) == 3
                && AppHost.texts(section).indexOf("Cat Cafe Chaos") < AppHost.texts(section).indexOf("Letters in Spring")));
    }

    @Test
    public void unknownSectionShowsTheServersError() throws Exception {
        // Id 99 names no section: the server's message appears as a toast word for word, and the
        // list stays empty.
        Activity section = host.open(new Intent(AppHost.context(), MangaSectionListActivity.class).putExtra("title", "Gone").putExtra("id", 99));
        assertTrue(AppHost.waitFor(() -> "no such section".equals(AppHost.toast())));
        assertEquals(0, count(section, R.id.recycler_manga_list));
    }

    @Test
    public void bookListsWithoutMangaAreLeftOut() throws Exception {
        // A list with an empty mangaIds array; the screen still shows only the two existing lists.
        host.server.addRow("bookLists", JSON.parseObject("{\"id\":3,\"title\":\"Empty shelf\",\"content\":\"\",\"mangaIds\":[]}"));
        Activity lists = host.open(new Intent(AppHost.context(), BookListSectionListActivity.class).putExtra("title", "Book lists").putExtra("id", 91));
        assertTrue(AppHost.waitFor(() -> count(lists, R.id.recycler_rank_list) == 2));
        assertFalse(AppHost.texts(lists).contains("Empty shelf"));
    }
}
