/*
 * Tests the favourites feature under Robolectric against the in-process server that AppHost
 * starts. Favouriting a manga on its detail page puts a row in the server's "collects" table. The
 * Favourites tab then lists that row with its update state, filters it and removes it in edit
 * mode. A taken-down favourite opens a shield dialog instead of the manga. Two further tests call
 * the sync facade and the sorter directly. The static helpers rows and newChapterOut read and
 * change the server's tables, and RecentTest reuses them. Each UI test starts its own host and
 * stops it in finally.
 */
package com.ng.mangazone.fragment.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.fragment.discover.DiscoverTest;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.bean.read.GetCollectBean;
import com.ng.mangazone.common.view.MangaShieldDialog;
import com.ng.mangazone.entity.read.CollectInfoEntity;
import com.ng.mangazone.entity.collect.CollectSorter;
import com.ng.mangazone.entity.read.ChangedCollectEntity;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.CollectSyncFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Favourites tab: a manga favourited on its detail page is listed, synced, and unfavourited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesTest {
    /** The server's rows of a table (its state, read where it keeps it). */
    @SuppressWarnings("unchecked")
    public static JSONArray rows(AppHost host, String table) {
        // Reflection reads the server object's private "db" field, a map from table name to rows,
        // while holding host.server's monitor. A table that has never been written gives an empty
        // array, so checks such as size() == 1 can be polled from the start.
        try {
            Field db = host.server.getClass().getDeclaredField("db");
            db.setAccessible(true);
            synchronized (host.server) {
                JSONArray rows = ((Map<String, JSONArray>) db.get(host.server)).get(table);
                // fastjson's JSONArray.clone copies only the list, so the caller iterates a list
                // of its own while still holding the server's row objects; newChapterOut edits
                // rows through that shared reference.
                return rows == null ? new JSONArray() : (JSONArray) rows.clone();
            }
        } catch (ReflectiveOperationException e) {
            // The reflective failure is rethrown unchecked so that rows can be called inside
            // waitFor lambdas, which cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** A new chapter of the manga comes out now, after what the test did before: the server's row takes its time. */
    public static void newChapterOut(AppHost host, int mangaId) throws InterruptedException {
        // The timestamp written below has one-second resolution, so without this pause it could
        // equal the favourite or history time written just before, and nothing would count as
        // newer.
        Thread.sleep(1000);   // the server's times go by the second
        // Locking is reentrant, so the nested lock in rows() does not block, and the whole
        // scan-and-edit runs under one hold of the server's monitor.
        synchronized (host.server) {
            for (Object m : rows(host, "mangas")) {
                // Every row with this id gets the current local time; an id with no row changes
                // nothing and raises no error.
                if (((JSONObject) m).getIntValue("mangaId") == mangaId) {
                    ((JSONObject) m).put("mangaNewestTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
            }
        }
    }

    @Test
    public void favouriteListedSyncedAndRemoved() throws Exception {
        // Each test gets a fresh host, so the collects table starts empty and the size checks
        // below count only this test's rows.
        AppHost host = AppHost.start();
        try {
            Activity main = DiscoverTest.main(host);
            Activity detail = host.open(new Intent(main, DetailActivity.class).putExtra("id", 101));
            // The result is not asserted; this only waits until the detail page has loaded before
            // the favourite button is pressed.
            AppHost.waitFor(() -> AppHost.texts(detail).contains("Blade of Dawn"));
            detail.findViewById(R.id.rl_collect).performClick();
            // The favourite reaches the server asynchronously, so the count is polled rather than
            // read once.
            assertTrue(AppHost.waitFor(() -> rows(host, "collects").size() == 1));
            newChapterOut(host, 101);

            // back on the main screen, the Favourites tab
            main.findViewById(R.id.button_state2).performClick();
            // "Filter" appearing means the Favourites tab has loaded once; leaving for the first
            // tab and returning follows, and the list assertions are made only after that round
            // trip.
            AppHost.waitFor(() -> AppHost.texts(main).contains("Filter"));
            main.findViewById(R.id.button_state1).performClick();
            main.findViewById(R.id.button_state2).performClick();
            // listed with its update state: the newest chapter the server sent
            assertTrue(String.valueOf(AppHost.texts(main)), AppHost.waitFor(() -> AppHost.texts(main).contains("Blade of Dawn") && AppHost.texts(main).contains("Unread | Ch.4")));
            RecyclerView list = main.findViewById(R.id.recycler_favorites);
            // its newest chapter came out after the favourite: the row's dot shows, and the Updated filter lists it
            assertTrue(AppHost.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_point).getVisibility() == View.VISIBLE));
            main.findViewById(R.id.ll_filter_root).performClick();
            DiscoverTest.popup().findViewById(R.id.rl_filter_updated).performClick();
            // After the Updated filter is picked, the adapter still holds the one updated
            // favourite.
            assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1 && AppHost.texts(main).contains("Blade of Dawn")));
            host.show(main);
            main.findViewById(R.id.iv_favorites_edit).performClick();
            // nothing picked yet: unfavourite removes nothing
            main.findViewById(R.id.tv_favorites_un_favorites).performClick();
            // The count is read immediately, not polled, because an empty selection must leave the
            // adapter untouched at once.
            assertEquals(1, list.getAdapter().getItemCount());
            // In edit mode, clicking the row's picture selects the row; the second unfavourite
            // then removes it from the adapter immediately.
            list.getChildAt(0).findViewById(R.id.iv_pic).performClick();
            main.findViewById(R.id.tv_favorites_un_favorites).performClick();
            assertEquals(0, list.getAdapter().getItemCount());
            // The server row disappears asynchronously, so this is polled, unlike the adapter
            // count above.
            assertTrue(AppHost.waitFor(() -> rows(host, "collects").isEmpty()));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aHiddenFavouriteGivesItsReasonAndRecommendations() throws Exception {
        // The manga is favourited first and hidden afterwards, so the list holds a favourite that
        // the server now reports as taken down.
        AppHost host = AppHost.start();
        try {
            Activity main = DiscoverTest.main(host);
            Activity detail = host.open(new Intent(main, DetailActivity.class).putExtra("id", 102));
            AppHost.waitFor(() -> AppHost.texts(detail).contains("Letters in Spring"));
            detail.findViewById(R.id.rl_collect).performClick();
            assertTrue(AppHost.waitFor(() -> rows(host, "collects").size() == 1));
            // then taken down, with two others recommended
            Map<String, Object> hidden = new HashMap<>();
            hidden.put("mangaId", 102);
            hidden.put("hideTitle", "No longer available");
            hidden.put("hideReason", "Removed at the publisher's request.");
            // The recommendations are given as ids in order, 103 then 101; the dialog must keep
            // that order, because position 0 is expected to be 103.
            hidden.put("recommend", new JSONArray(Arrays.asList(103, 101)));
            host.server.addRow("hidden", hidden);

            main.findViewById(R.id.button_state2).performClick();
            AppHost.waitFor(() -> AppHost.texts(main).contains("Filter"));
            main.findViewById(R.id.button_state1).performClick();
            main.findViewById(R.id.button_state2).performClick();
            RecyclerView list = main.findViewById(R.id.recycler_favorites);
            assertTrue(AppHost.waitFor(() -> list.getChildCount() == 1 && AppHost.texts(main).contains("Letters in Spring")));
            list.getChildAt(0).findViewById(R.id.iv_pic).performClick();
            // The dialog appears asynchronously, so the test waits until the latest dialog is a
            // MangaShieldDialog and is showing.
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MangaShieldDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            Dialog shield = ShadowDialog.getLatestDialog();
            assertEquals("No longer available", ((TextView) shield.findViewById(R.id.tv_shield_title)).getText().toString());
            assertEquals("Removed at the publisher's request.", ((TextView) shield.findViewById(R.id.tv_shield_cause)).getText().toString());
            AdapterView<?> recommended = shield.findViewById(R.id.hlv_cartoon_arr);
            assertEquals(2, recommended.getAdapter().getCount());
            // A fresh row view is built from the adapter with a null convertView, so its text can
            // be read without the view being laid out.
            View first = recommended.getAdapter().getView(0, null, recommended);
            assertEquals("Cat Cafe Chaos", ((TextView) first.findViewById(R.id.tv_cartoon_name)).getText().toString());
            // a recommendation opens its detail
            recommended.performItemClick(first, 0, 0);
            // The started intent is read from the main activity's shadow; the default of 0 makes a
            // missing extra fail the check.
            assertEquals(103, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
        } finally {
            host.stop();
        }
    }

    /** A favourite removed here and not sent yet stays removed when the server's older copy of it comes in. */
    @Test
    public void anUnsentRemovalOutlivesTheServersOlderCopy() {
        // An arbitrary user id that keys the local favourites, so this test's rows are kept apart
        // from any other user's.
        int user = 9001;
        // lastUpdateTimestamp is set one minute in the past, in milliseconds and written as a
        // string. The server's copy below reuses this same bean, so it carries no newer time than
        // the local row.
        CollectInfoBean blade = JSON.parseObject("{\"mangaId\":101,\"mangaName\":\"Blade of Dawn\",\"mangaLastUpdatetime\":\"2026-12-01 10:00:00\","
                + "\"lastUpdateTimestamp\":\"" + (System.currentTimeMillis() - 60000) + "\"}", CollectInfoBean.class);
        assertTrue(CollectFacade.saveCollectInfo(user, blade));
        // After the saved bean, 101 goes through updateCollectIds; syncing must not bring 101 back
        // afterwards.
        CollectFacade.updateCollectIds(user, new ArrayList<>(Arrays.asList(101)));
        // collectType 0 wraps the saved bean's own JSON, so the incoming item matches the local
        // one except for any change made since.
        GetCollectBean fromServer = JSON.parseObject("{\"changedCollectInfo\":[{\"collectType\":0,\"mangaCollectInfo\":" + JSON.toJSONString(blade) + "}]}",
                GetCollectBean.class);
        CollectSyncFacade.syncCollect(fromServer, user);
        // After the sync, user 9001 has no favourite 101.
        assertFalse(CollectFacade.hasCollect(user, 101));
    }

    @Test
    public void sortsByNameAndByUpdateTime() {
        List<ChangedCollectEntity> l = new ArrayList<>(Arrays.asList(entity("Iron Tides", "2026-10-05 12:00:00", "3"),
                entity("blade of Dawn", "2026-12-01 10:00:00", "1"), entity("Cat Cafe Chaos", "2026-12-10 18:30:00", "2")));
        // The lowercase "blade of Dawn" comes first and "Iron Tides" last, so the name sort
        // ignores case; a plain char order would put "Cat" and "Iron" before "blade".
        CollectSorter.sortByMangaName(l);
        assertEquals("blade of Dawn", l.get(0).getMangaCollectInfo().getMangaName());
        assertEquals("Iron Tides", l.get(2).getMangaCollectInfo().getMangaName());
        CollectSorter.sortByMangaLastUpdate(l);
        // Cat Cafe Chaos has the latest manga update, 2026-12-10, so this sort puts the newest
        // update first.
        assertEquals("Cat Cafe Chaos", l.get(0).getMangaCollectInfo().getMangaName());
        CollectSorter.sortByLastUpdate(l);
        // The favourite times are "3", "1" and "2", and Iron Tides with "3" comes first, so this
        // sort runs from largest to smallest.
        assertEquals("Iron Tides", l.get(0).getMangaCollectInfo().getMangaName());
    }

    /**
     * Builds an entity with only the three fields the sorters read; all other fields keep their
     * defaults.
     */
    private static ChangedCollectEntity entity(String name, String updated, String favouritedAt) {
        CollectInfoEntity info = new CollectInfoEntity();
        info.setMangaName(name);
        info.setMangaLastUpdatetime(updated);
        info.setLastUpdatetime(favouritedAt);
        ChangedCollectEntity e = new ChangedCollectEntity();
        e.setMangaCollectInfo(info);
        return e;
    }
}
