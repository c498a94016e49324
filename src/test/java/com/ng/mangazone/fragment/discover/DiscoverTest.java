/*
 * Robolectric tests of the Discover screen's For You, Latest and All tabs, plus public static
 * helpers that other test classes reuse. Each test reaches the main screen through main(host),
 * which goes through launch and intro as a user would. It then drives views with clicks, taps and
 * synthetic touch drags, and asserts on list sizes, row texts and the intents the activity
 * started. Lists are read through row(), which scrolls a RecyclerView and waits for the view
 * holder, and popups through popup(), which takes the latest PopupWindow Robolectric recorded.
 * Tests that need more data add rows to host.server before calling main(host), and one stops the
 * server to see how a failed page load is handled.
 */
package com.ng.mangazone.fragment.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.IntroActivity;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.entity.discover.BannerCommView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Discover: For You banners and sections, Latest with load-more, All with filters and sort. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTest {

    private AppHost host;
    /**
     * Set by each test from main(host). firstName reads it, so it must be set before firstName is
     * called.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ------------------------------------------------------------ helpers (also used by the activity tests)

    /** The start as a user runs it: welcome, the intro's last page tapped, the main screen with For You loaded. */
    public static Activity main(AppHost host) throws Exception {
        // host.launch() opens the launch screen, and host.next follows it to the IntroActivity
        // that it starts.
        Activity intro = host.next(host.launch(), IntroActivity.class);
        ViewPager pages = intro.findViewById(R.id.vp_intro);
        // Jumps straight to the last intro page (count - 1), where a tap leaves the intro.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        AppHost.tap(pages);
        Activity main = host.next(intro, MainActivity.class);
        // "Blade of Dawn" is a title from the server's For You data. Its text appearing shows that
        // the tab has loaded, not just that the screen opened.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Blade of Dawn")));
        return main;
    }

    /** The item view at a position of a list, scrolled into place. */
    public static View row(Activity a, int listId, int position) {
        return row(a.getWindow().getDecorView(), listId, position);
    }

    public static View row(View parent, int listId, int position) {
        RecyclerView list = parent.findViewById(listId);
        // scrollToPosition only requests a scroll, and the holder exists after the next layout.
        // The wait below covers that, and the method fails through the assertion if the position
        // never gets a holder.
        list.scrollToPosition(position);
        assertTrue(AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(Activity a, int listId) {
        // Counts the adapter's items, including rows that are scrolled out of view.
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The intent of the next screen of the given type that the activity started (not opened). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // A one-element array lets the lambda hand its result out, since lambdas can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> {
            // Each call takes one recorded intent off Robolectric's list. Intents for other
            // screens are therefore consumed and dropped while searching, and later calls will not
            // see them.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        // waitFor's own result is ignored. This assertion reports the failure by naming both
        // activity classes.
        assertTrue(from.getClass().getSimpleName() + " opened no " + type.getSimpleName(), found[0] != null);
        return found[0];
    }

    /** Asserts that the activity opened the detail of the given manga. */
    public static void openedDetail(Activity from, int mangaId) {
        // getIntExtra defaults to -1, so a missing "id" extra fails against any real manga id.
        assertEquals(mangaId, started(from, DetailActivity.class).getIntExtra("id", -1));
    }

    /** A user's drag upwards over a refresh layout (pull up to load more). */
    public static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        // The drag runs down the middle of the layout's width and starts at its vertical centre.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        int[] moves = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Touch-down at y, then a first move 60 px up, then a move to 900 px above the centre, and
        // release there. For a layout 1000 px high the y values are 500, 440, -400 and -400.
        float[] ys = {y, y - 60, y - 900, y - 900};
        for (int i = 0; i < moves.length; i++) {
            // Events are 10 ms apart and share downTime t, so the layout sees them as one gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, moves[i], x, ys[i], 0));
        }
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        // Fails with a NullPointerException if no popup window has been shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Lets the answers that may still come in arrive (1.5 s). */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        // Waits for wall-clock time with waitFor rather than Thread.sleep, with a condition that
        // turns true only once 1.5 s have passed.
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Throttled buttons take one tap in 500 ms (ThrottledClickListener). */
    public static void pause() throws InterruptedException {
        // 600 ms is more than the 500 ms throttle window, so the next tap on a throttled button
        // counts.
        Thread.sleep(600);
    }

    /** More manga on the server than one page (18) holds: "Extra 1".."Extra n", older and less hot than the seed. */
    public static void addManga(AppHost host, int n) {
        for (int i = 1; i <= n; i++) {
            // For n = 20 this adds ids 201 to 220, named "Extra 1" to "Extra 20", with hot values
            // 1 to 20 and newest-time seconds 01 to 20. Each has one free chapter with section ids
            // 20001 to 20020. The %02d seconds keep two digits only up to n = 99.
            host.server.addRow("mangas", JSON.parseObject(String.format("{\"mangaId\":%d,\"mangaName\":\"Extra %d\",\"mangaAuthor\":\"Extra\","
                    + "\"categoryId\":1,\"tagId\":1,\"mangaIntro\":\"\",\"mangaIsOver\":0,\"mangaHot\":%d,\"mangaNewestTime\":\"2026-01-01 00:00:%02d\","
                    + "\"chapters\":[{\"sectionId\":%d,\"sectionName\":\"Ch.1\",\"sectionTitle\":\"\",\"pages\":1,\"coin\":0}]}", 200 + i, i, i, i, 20000 + i)));
        }
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void forYouShowsBannersAndSections_andOpensTheirManga() throws Exception {
        main = main(host);
        host.show(main);
        // the banner that the server sent for Blade of Dawn opens its detail
        View banners = row(main, R.id.recycler_discover_four_u, 0);
        // find looks for the first BannerCommView inside that row. tap returning false, when
        // nothing is found to tap, fails the test.
        assertTrue(AppHost.tap(AppHost.find(banners, v -> v instanceof BannerCommView)));
        // Manga 101 is the one the text above calls Blade of Dawn.
        openedDetail(main, 101);
        // the server's sections in its order; a manga of one opens its detail
        View popular = row(main, R.id.recycler_discover_four_u, 1);
        // Row 1 is the first server section, "Popular".
        assertEquals("Popular", ((TextView) popular.findViewById(R.id.tv_manga_section_title)).getText().toString());
        // The second manga of that section, at position 1, must open manga 102.
        AppHost.tap(row(popular, R.id.recycler_manga_section, 1));
        openedDetail(main, 102);
        // Rows 3 and 4 are the Ranking and Book lists sections. Row 2 is left unchecked.
        View ranking = row(main, R.id.recycler_discover_four_u, 3);
        assertEquals("Ranking", ((TextView) ranking.findViewById(R.id.tv_rank_section_title)).getText().toString());
        View bookLists = row(main, R.id.recycler_discover_four_u, 4);
        assertEquals("Book lists", ((TextView) bookLists.findViewById(R.id.tv_book_list_section_title)).getText().toString());
    }

    @Test
    public void forYouLeavesOutABadgeWhoseColourIsEmpty() throws Exception {
        // mangaLogo carries the badge text "-50%" with an empty colour string.
        host.server.addRow("mangas", JSON.parseObject("{\"mangaId\":201,\"mangaName\":\"On Sale\",\"mangaAuthor\":\"Extra\",\"categoryId\":1,\"tagId\":1,"
                + "\"mangaIntro\":\"\",\"mangaIsOver\":0,\"mangaHot\":1,\"mangaNewestTime\":\"2026-01-01 00:00:00\",\"mangaLogo\":{\"content\":\"-50%\",\"color\":\"\"},"
                + "\"chapters\":[{\"sectionId\":20001,\"sectionName\":\"Ch.1\",\"sectionTitle\":\"\",\"pages\":1,\"coin\":0}]}"));
        // The new section is added before main(host), so For You loads it. It is expected at row
        // 3, right after the seeded sections.
        host.server.addRow("sections", JSON.parseObject("{\"id\":3,\"title\":\"Deals\",\"mangaIds\":[201]}"));
        main = main(host);
        View deals = row(main, R.id.recycler_discover_four_u, 3);
        assertEquals("Deals", ((TextView) deals.findViewById(R.id.tv_manga_section_title)).getText().toString());
        // The badge view of the section's first manga must be GONE because its colour is empty.
        assertEquals(View.GONE, row(deals, R.id.recycler_manga_section, 0).findViewById(R.id.tv_discount).getVisibility());
    }

    @Test
    public void latestLoadsMoreOnPullUp() throws Exception {
        addManga(host, 20);
        main = main(host);
        main.findViewById(R.id.tv_discover_latest).performClick();
        // The 20 extra manga plus the 4 seeded ones make 24 on the server, and the first page
        // holds 18 of them.
        assertTrue(AppHost.waitFor(() -> count(main, R.id.recycler_discover_latest) == 18));
        assertTrue(AppHost.texts(main).contains("Cat Cafe Chaos"));
        // Scrolls to the last loaded row, 17, so the pull happens at the end of the list.
        row(main, R.id.recycler_discover_latest, 17);
        // The list's parent is the refresh layout that takes the pull-up drag.
        View refresh = (View) main.findViewById(R.id.recycler_discover_latest).getParent();
        pullUp(refresh);
        // The second page brings the remaining 6 manga: 18 + 6 = 24.
        assertTrue(AppHost.waitFor(() -> count(main, R.id.recycler_discover_latest) == 24));
        host.show(main);
        // the page after the last is empty: nothing is added twice, and the footer keeps saying so
        row(main, R.id.recycler_discover_latest, 23);
        pullUp(refresh);
        settle();
        // The empty page must add nothing, and settle() first waits for any late answer.
        assertEquals(24, count(main, R.id.recycler_discover_latest));
        // The footer inside the refresh layout must read "No more".
        assertTrue(AppHost.findText(refresh, "No more") != null);
        // a new sort starts again from the first page and loads more again
        main.findViewById(R.id.ll_latest_sort).performClick();
        // The sort control is throttled, so the popup is tapped only after the pause.
        pause();
        popup().findViewById(R.id.rl_sort_name).performClick();
        // Changing the sort must reload from the first page, back to 18 items, and the next pull
        // must again bring 24.
        assertTrue(AppHost.waitFor(() -> count(main, R.id.recycler_discover_latest) == 18));
        row(main, R.id.recycler_discover_latest, 17);
        pullUp(refresh);
        assertTrue(AppHost.waitFor(() -> count(main, R.id.recycler_discover_latest) == 24));
    }

    @Test
    public void allFiltersByCategory() throws Exception {
        main = main(host);
        main.findViewById(R.id.tv_discover_all).performClick();
        // The four seeded manga, before any filter.
        assertEquals(4, count(main, R.id.recycler_discover_all));
        main.findViewById(R.id.ll_genre).performClick();
        View genres = popup();
        ((View) AppHost.findText(genres.findViewById(R.id.scroll_view_demographic), "Romance").getParent()).performClick();
        // The demographic "Romance" entry was picked by clicking the parent of its label. The
        // filter applies only on "done".
        genres.findViewById(R.id.tv_done).performClick();
        // Only one seeded manga matches, and its title is checked next.
        assertTrue(AppHost.waitFor(() -> count(main, R.id.recycler_discover_all) == 1));
        assertTrue(AppHost.texts(main).contains("Letters in Spring"));
        host.show(main);
    }

    // ------------------------------------------------------------ rules

    @Test
    public void latestSortsByName() throws Exception {
        main = main(host);
        main.findViewById(R.id.tv_discover_latest).performClick();
        // By default Latest is ordered by last update, so Cat Cafe Chaos comes first.
        assertEquals("Cat Cafe Chaos", firstName(R.id.recycler_discover_latest, R.id.tv_hot_updates_name));   // last updated first
        main.findViewById(R.id.ll_latest_sort).performClick();
        pause();
        popup().findViewById(R.id.rl_sort_name).performClick();
        // The header label must switch to "Name" as soon as the option is tapped.
        assertEquals("Name", ((TextView) main.findViewById(R.id.tv_latest_sort_by_content)).getText().toString());
        // Sorted by name, Blade of Dawn comes first among the four ("B" before "C" and the rest).
        assertTrue(AppHost.waitFor(() -> count(main, R.id.recycler_discover_latest) == 4
                && "Blade of Dawn".equals(firstName(R.id.recycler_discover_latest, R.id.tv_hot_updates_name))));
        // the popup marks the sort in use when opened again
        pause();
        // Reopening the sort popup needs the earlier pause, because the control is throttled.
        main.findViewById(R.id.ll_latest_sort).performClick();
        // The name option's check mark must be visible, showing the sort that is in use.
        assertTrue(popup().findViewById(R.id.iv_name_check).getVisibility() == View.VISIBLE);
    }

    @Test
    public void allSortsByUpdate_andFiltersByStatus() throws Exception {
        main = main(host);
        main.findViewById(R.id.tv_discover_all).performClick();
        // All is ordered by popularity by default, so Blade of Dawn comes first.
        assertEquals("Blade of Dawn", firstName(R.id.recycler_discover_all, R.id.tv_discover_all_name));   // popular first
        main.findViewById(R.id.ll_type).performClick();
        popup().findViewById(R.id.tv_sort_updated).performClick();
        // A sort option counts only after its popup's "done".
        popup().findViewById(R.id.tv_sort_by_done).performClick();
        assertTrue(AppHost.waitFor(() -> "Cat Cafe Chaos".equals(firstName(R.id.recycler_discover_all, R.id.tv_discover_all_name))));
        main.findViewById(R.id.ll_type).performClick();
        popup().findViewById(R.id.tv_sort_new).performClick();
        popup().findViewById(R.id.tv_sort_by_done).performClick();
        // Sorting by newly added puts Iron Tides first.
        assertTrue(AppHost.waitFor(() -> "Iron Tides".equals(firstName(R.id.recycler_discover_all, R.id.tv_discover_all_name))));   // newest added first
        main.findViewById(R.id.ll_status).performClick();
        // Completed status, confirmed with done, leaves only one of the four seeded manga.
        popup().findViewById(R.id.tv_status_completed).performClick();
        popup().findViewById(R.id.tv_status_done).performClick();
        assertTrue(AppHost.waitFor(() -> count(main, R.id.recycler_discover_all) == 1));
        assertEquals("Letters in Spring", firstName(R.id.recycler_discover_all, R.id.tv_discover_all_name));
    }

    @Test
    public void genreUnpickedAgainFallsBackToAll() throws Exception {
        main = main(host);
        main.findViewById(R.id.tv_discover_all).performClick();
        main.findViewById(R.id.ll_genre).performClick();
        View genres = popup();
        // The genre entries are the parents of their label TextViews inside the genre scroll view.
        View fantasy = (View) AppHost.findText(genres.findViewById(R.id.scroll_view_genre), "Fantasy").getParent();
        View all = (View) AppHost.findText(genres.findViewById(R.id.scroll_view_genre), "All").getParent();
        fantasy.performClick();
        // Picking Fantasy must clear the selection of "All".
        assertFalse(all.isSelected());
        fantasy.performClick();
        // Tapping Fantasy again unpicks it, and with no genre left "All" is selected again.
        assertTrue(all.isSelected());
        genres.findViewById(R.id.tv_done).performClick();
        // The header shows "All" again after done.
        assertEquals("All", ((TextView) main.findViewById(R.id.tv_genre_select)).getText().toString());
        // Waits for any reload to arrive, then expects all four manga again.
        settle();
        assertEquals(4, count(main, R.id.recycler_discover_all));
    }

    @Test
    public void latestLoadMoreWithTheServerDownKeepsTheList() throws Exception {
        main = main(host);
        main.findViewById(R.id.tv_discover_latest).performClick();
        assertEquals(4, count(main, R.id.recycler_discover_latest));
        host.server.stop();
        // Forgets toasts shown before the server went down, so only a toast caused by the failed
        // load counts below.
        ShadowToast.reset();
        // Scrolls to the last of the four rows before pulling, as in the load-more test.
        row(main, R.id.recycler_discover_latest, 3);
        pullUp((View) main.findViewById(R.id.recycler_discover_latest).getParent());
        // The failed load must show some toast; its text is not checked.
        assertTrue(AppHost.waitFor(() -> !AppHost.toast().isEmpty()));
        // The four rows already shown must stay in the list.
        assertEquals(4, count(main, R.id.recycler_discover_latest));
    }

    /**
     * Reads a TextView from row 0 of the given list on main, scrolling it into place first.
     */
    private String firstName(int listId, int nameId) {
        return ((TextView) row(main, listId, 0).findViewById(nameId)).getText().toString();
    }
}
