/*
 * Runs the start of the app under Robolectric from a fresh session each time. A first start must
 * get an anonymous user from the server, show the three-page intro, and clear the intro flag once
 * the last page leads on to MainActivity. A second start skips the intro, and when both start-page
 * ads fail it must reach MainActivity in under 6 s. It caches the ad list and counts no ad show.
 * With the server stopped, a no-connection dialog appears, and its left button closes the app
 * without starting anything.
 */
package com.ng.mangazone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.save.cache.CacheStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: anonymous user, first-run intro, the start-page ad slot, on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // the session lives in static fields; each test is a fresh install
        UserSession.clearUser();
        UserSession.clearAnonyUser();
        // The session is cleared before AppHost starts, so the welcome screen always begins with
        // no user.
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** First start: the server makes an anonymous user, the intro pages show, the last one opens the main screen. */
    @Test
    public void firstStartMakesAnonymousUserAndShowsIntro() throws Exception {
        Activity welcome = host.launch();
        // On a first start the welcome screen goes on to IntroActivity, not to the main screen.
        Activity intro = host.next(welcome, IntroActivity.class);

        // a fresh anonymous user is linked to no registered account
        int anonymousId = UserSession.getAnonyUser().getUserId();
        // The anonymous id is expected above 10000, and it becomes the current user id. The
        // registered id is -1, the user type is 0, and the token has the "Bearer " prefix.
        assertTrue(anonymousId > 10000);
        assertEquals(-1, UserSession.getUserId());
        assertEquals(anonymousId, UserSession.getCurrentUserId());
        assertEquals(0, UserSession.getUserType());
        assertTrue(UserSession.getToken().startsWith("Bearer "));

        ViewPager pages = intro.findViewById(R.id.vp_intro);
        assertEquals(3, pages.getAdapter().getCount());
        // Index 2 is the last of the three pages; tapping the pager there is what leads to
        // MainActivity.
        pages.setCurrentItem(2);
        assertTrue(AppHost.tap(pages));
        host.next(intro, MainActivity.class);
        assertFalse(SettingsStore.getBoolean("firstuse_intro", true));
    }

    /** Second start: no intro; both start-page ads fail to load, so the fallback opens main before the 6 s timeout. */
    @Test
    public void secondStartSkipsIntroAndFallsBackPastFailedAds() throws Exception {
        SettingsStore.setBoolean("firstuse_intro", false);
        Activity welcome = host.launch();
        // The clock starts at launch, so the check below bounds the whole fallback path at under
        // 6000 ms.
        long start = System.currentTimeMillis();
        // peekNextStartedActivity leaves the intent in place for host.next to consume.
        assertTrue(AppHost.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        assertTrue(System.currentTimeMillis() - start < 6000);
        host.next(welcome, MainActivity.class);
        // No ad was shown, so the skip button stays hidden.
        assertEquals(View.GONE, welcome.findViewById(R.id.tv_skip_ad).getVisibility());
        // the server's ad list is cached; no ad was shown, so no show is counted
        assertEquals(2, CacheStore.loadStartPageAds().getAds().size());
        assertNull(CacheStore.loadStartPageAdLimit());
    }

    /** Without the server the user is told there is no connection; Exit leaves the app. */
    @Test
    public void noServerShowsErrorAndExitCloses() throws Exception {
        // The server stops before launch, so the very first request fails.
        host.server.stop();
        Activity welcome = host.launch();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(welcome.getString(R.string.no_internet_connection),
                ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The left button is Exit; the screen must finish and start no other activity.
        dialog.findViewById(R.id.tv_dialog_left).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
