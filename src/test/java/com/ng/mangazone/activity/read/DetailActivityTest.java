/*
 * Checks the manga detail screen: its head and intro rows, the chapter tiles, and the full chapter
 * list with its order and fifty-chapter ranges. It also covers ratings for guests and signed-in
 * readers, and the age prompt for an adult title. Each test clears both users and starts a new
 * AppHost. openDetail and tapText are shared helpers that CommentsTest also uses. Server data is
 * extended per test with addRow, and outcomes are read back from drawn texts, started intents and
 * FavoritesTest.rows.
 */
package com.ng.mangazone.activity.read;

import static com.ng.mangazone.fragment.discover.DiscoverTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.account.SignInActivity;
import com.ng.mangazone.common.view.AgeRestrictDialog;
import com.ng.mangazone.fragment.favorites.FavoritesTest;
import com.ng.mangazone.save.collect.X18CookieDao;
import com.ng.mangazone.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** Manga detail from the For You tab: header, intro, chapters, favourite, ratings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {

    /**
     * The running app and its server for the current test.
     */
    AppHost host;

    @Before
    public void start() throws Exception {
        // the app keeps its users in static fields, which outlive the previous test's server
        UserSession.clearUser();
        UserSession.clearAnonyUser();
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** From the start to the detail of the named manga, tapped in the For You tab. */
    static Activity openDetail(AppHost host, String name) throws Exception {
        Activity main = main(host);
        tapText(main.getWindow().getDecorView(), name);
        Activity detail = host.next(main, DetailActivity.class);
        // More than three rows means the comment rows have loaded after the head, intro and
        // chapters, so callers can scroll into the comments.
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.listview) != null && ((ListView) detail.findViewById(R.id.listview)).getCount() > 3));
        return detail;
    }

    /** Taps the nearest view that reacts to a tap at or above the shown text. */
    static void tapText(View root, String text) {
        View v = AppHost.findText(root, text);
        assertNotNull(text, v);
        // Climbs from the text to the first ancestor with a click listener, since a tile's
        // container rather than its label takes the tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void detailShowsTheMangaItsIntroAndPromotion() throws Exception {
        // An offer row for manga 101 supplies the promotion text the intro shows.
        host.server.addRow("couponOffers", JSONObject.parseObject("{readingCouponId:'OFFER2',mangaId:101,name:'Dawn coupon',readingCouponCount:1,"
                + "expireTime:'2027-06-30 23:59:59',brief:'Free chapter week'}"));
        Activity detail = openDetail(host, "Blade of Dawn");
        ListView list = detail.findViewById(R.id.listview);
        // Selecting row 0 and then row 1 brings the head and then the intro into the window, so
        // their texts are drawn.
        list.setSelection(0);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("Aki Mori")));
        list.setSelection(1);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("A young smith forges a blade that wakes the sun.")));
        assertTrue(AppHost.texts(detail).contains("4.6"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("Free chapter week")));   // its promotion, the coupon offer
        assertTrue(AppHost.texts(detail).contains("2026-12-01 10:00:00 updates"));   // the intro's newest update
        host.show(detail);
    }

    @Test
    public void chapterListSortsAndOpensTheReader() throws Exception {
        // Marks a chapter of manga 101 as just out, so its tile gets the New tag.
        FavoritesTest.newChapterOut(host, 101);
        Activity detail = openDetail(host, "Blade of Dawn");
        ListView list = detail.findViewById(R.id.listview);
        list.setSelection(1);
        assertTrue(AppHost.waitFor(() -> AppHost.findText(detail.getWindow().getDecorView(), "See all") != null));
        // the newest chapter, just out, is tagged "New" among the intro's chapters
        View newest = (View) AppHost.find(detail.getWindow().getDecorView(), v -> v.getId() == R.id.tv_content && "Ch.4".equals(((TextView) v).getText().toString())).getParent();
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_new).getVisibility());
        // a chapter tile of the intro opens the reader at that chapter
        tapText(detail.getWindow().getDecorView(), "Ch.1");
        Activity reader = host.next(detail, ReadActivity.class);
        // 10101 is the sectionId the chapter list gives Ch.1.
        assertEquals(10101, reader.getIntent().getIntExtra("sectionId", 0));
        reader.finish();

        detail.findViewById(R.id.tv_see_all).performClick();
        Activity chapters = host.next(detail, DetailChaptersActivity.class);
        // newest first, then oldest first
        assertTrue(AppHost.waitFor(() -> AppHost.texts(chapters).contains("Ch.4:Ashes")));
        host.show(chapters);
        chapters.findViewById(R.id.iv_order).performClick();
        // Order is checked by position among the drawn texts: Ch.1 must be present (index not -1)
        // and appear before Ch.4.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(chapters).indexOf("Ch.1:The Forge") >= 0
                && AppHost.texts(chapters).indexOf("Ch.1:The Forge") < AppHost.texts(chapters).indexOf("Ch.4:Ashes")));
        host.show(chapters);
        // a chapter of the list opens the reader at it
        tapText(chapters.getWindow().getDecorView(), "Ch.1:The Forge");
        assertEquals(10101, host.next(chapters, ReadActivity.class).getIntent().getIntExtra("sectionId", 0));
    }

    @Test
    public void ratingsAskAGuestToSignIn() throws Exception {
        Activity detail = openDetail(host, "Blade of Dawn");
        ((ListView) detail.findViewById(R.id.listview)).setSelection(1);
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.rl_ratings) != null));
        detail.findViewById(R.id.rl_ratings).performClick();
        host.next(detail, SignInActivity.class);
        // The guest is sent to sign in instead, and no grade row is written.
        assertTrue(FavoritesTest.rows(host, "grades").isEmpty());
    }

    @Test
    public void aSignedInReaderRatesTheManga() throws Exception {
        main(host);
        AppHost.signIn();
        // Opened by id after signIn, so the detail loads for the signed-in reader.
        Activity detail = host.open(new Intent(AppHost.context(), DetailActivity.class).putExtra("id", 101));
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.listview) != null));   // it comes with the detail's answer
        ListView list = detail.findViewById(R.id.listview);
        assertTrue(AppHost.waitFor(() -> list.getCount() > 3));
        list.setSelection(1);
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.rl_ratings) != null));
        detail.findViewById(R.id.rl_ratings).performClick();
        Dialog grade = ShadowDialog.getLatestDialog();
        // four stars of five: a grade of 8
        View star = grade.findViewById(R.id.grade_star);
        // The star bar must be laid out first, because the touch position is worked out from its
        // width.
        assertTrue(AppHost.waitFor(() -> star.getWidth() > 0));
        // A release at three quarters of the width picks the fourth of five stars. At 8 for four
        // stars, each star is worth 2.
        star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, star.getWidth() * 0.75f, 1, 0));
        assertEquals("8.0", ((TextView) grade.findViewById(R.id.tv_grade_number)).getText().toString());
        grade.findViewById(R.id.tv_submit_btn).performClick();
        assertTrue(AppHost.waitFor(() -> FavoritesTest.rows(host, "grades").size() == 1));
        assertEquals(8, FavoritesTest.rows(host, "grades").getJSONObject(0).getIntValue("grade"));
        // The grade is stored under the signed-in reader's id.
        assertEquals(500, FavoritesTest.rows(host, "grades").getJSONObject(0).getIntValue("userId"));
    }

    @Test
    public void anAdultTitleAsksTheReaderFirst() throws Exception {
        Activity main = main(host);
        Activity detail = host.open(new Intent(main, DetailActivity.class).putExtra("id", 104));
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.listview) != null));   // it comes with the detail's answer
        ListView list = detail.findViewById(R.id.listview);
        // head, intro and chapters; no comments
        assertTrue(AppHost.waitFor(() -> list.getCount() == 3));
        list.setSelection(1);
        assertTrue(AppHost.waitFor(() -> AppHost.findText(detail.getWindow().getDecorView(), "Ch.1") != null));
        tapText(detail.getWindow().getDecorView(), "Ch.1");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AgeRestrictDialog && ask.isShowing());
        assertEquals("Readers 18 and over", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        host.show(detail);
        // cancelled: no reader
        shadowOf(detail).clearNextStartedActivities();
        ask.findViewById(R.id.tv_bottom).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // confirmed: the reader opens at that chapter, and the answer is kept
        tapText(detail.getWindow().getDecorView(), "Ch.1");
        // tv_progress_info is the dialog's confirming button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_info).performClick();
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(10401, read.getIntExtra("sectionId", 0));
        // A state of 1 for this user and manga is what records the confirmed answer.
        assertEquals(1, X18CookieDao.getX18CookieState(UserSession.getCurrentUserId(), 104));   // within 12 hours
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")   // a list tall enough that closing the ranges resizes it
    public void aLongChapterListJumpsByFifty() throws Exception {
        JSONArray chapters = new JSONArray();
        // Builds 60 free one-page chapters with sectionIds 10501 to 10560 for a new manga, 105.
        for (int i = 1; i <= 60; i++) {
            chapters.add(new JSONObject().fluentPut("sectionId", 10500 + i).fluentPut("sectionName", "Ch." + i)
                    .fluentPut("sectionTitle", "Part " + i).fluentPut("pages", 1).fluentPut("coin", 0));
        }
        host.server.addRow("mangas", new JSONObject().fluentPut("mangaId", 105).fluentPut("mangaName", "Long Road")
                .fluentPut("mangaIntro", "Sixty chapters.").fluentPut("mangaNewestTime", "2026-12-02 10:00:00").fluentPut("chapters", chapters));
        Activity main = main(host);
        Activity detail = host.open(new Intent(main, DetailActivity.class).putExtra("id", 105));
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.listview) != null));   // it comes with the detail's answer
        ((ListView) detail.findViewById(R.id.listview)).setSelection(1);
        assertTrue(AppHost.waitFor(() -> AppHost.findText(detail.getWindow().getDecorView(), "See all") != null));
        detail.findViewById(R.id.tv_see_all).performClick();
        Activity all = host.next(detail, DetailChaptersActivity.class);
        // newest first
        assertTrue(AppHost.waitFor(() -> AppHost.texts(all).contains("Ch.60:Part 60")));
        all.findViewById(R.id.tv_jump).performClick();
        GridView ranges = all.findViewById(R.id.girdview_jump);
        // Sixty chapters give two ranges, "1-50" and then the rest from 51. Waiting for two
        // children means both ranges are laid out.
        assertTrue(AppHost.waitFor(() -> ranges.getChildCount() == 2));   // drawn, as a user sees them
        assertEquals(View.VISIBLE, ranges.getVisibility());
        assertEquals(2, ranges.getAdapter().getCount());
        assertEquals("1-50", ((TextView) ranges.getAdapter().getView(0, null, ranges).findViewById(R.id.tv_pos)).getText().toString());
        // In newest-first order, range 0 still lists chapters 1 to 50, so Ch.60 leaves the list;
        // picking a range also hides the grid.
        ranges.performItemClick(null, 0, 0);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(all).contains("Ch.50:Part 50") && !AppHost.texts(all).contains("Ch.60:Part 60")));
        assertEquals(View.GONE, ranges.getVisibility());
        host.show(all);
        // oldest first, the second range
        all.findViewById(R.id.iv_order).performClick();
        all.findViewById(R.id.tv_jump).performClick();
        assertTrue(AppHost.waitFor(() -> ranges.getChildCount() == 2));
        // After the order flips, range 1 holds chapters 51 onward, so Ch.1 leaves the list.
        ranges.performItemClick(null, 1, 1);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(all).contains("Ch.51:Part 51") && !AppHost.texts(all).contains("Ch.1:Part 1")));
    }
}
