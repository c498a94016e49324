/*
 * Runs MainActivity under Robolectric against AppHost and its server, reaching it through a second
 * start so the intro is skipped. The tests cover tab switching and the arrival of account and
 * global config. They also cover the start-up popup and its limits, the upgrade and forced-upgrade
 * dialogs, the download of a release package, and migration of the old database into the new
 * stores. setUp clears the static session and drops the cached MangaDatabaseHelper before AppHost
 * starts. The dialog() and shown() helpers find the dialog or fragment a step should have
 * produced. release() builds rows for the server's upgrades table.
 */
package com.ng.mangazone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.discover.RankSectionListActivity;
import com.ng.mangazone.bean.read.GetStartUpMessageBean;
import com.ng.mangazone.common.download.DownloadHelper;
import com.ng.mangazone.common.service.MHRDownloadService;
import com.ng.mangazone.common.update.UpdateDialog;
import com.ng.mangazone.common.view.AppUpdateDialog;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.fragment.account.AccountFragment;
import com.ng.mangazone.fragment.discover.DiscoverFragment;
import com.ng.mangazone.fragment.download.DownloadFragment;
import com.ng.mangazone.fragment.favorites.FavoritesFragment;
import com.ng.mangazone.fragment.recent.RecentFragment;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.save.cache.ConfigStore;
import com.ng.mangazone.save.oldmangazone.MangaDatabaseHelper;
import com.ng.mangazone.widget.PromotionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main screen: tabs, start-up message, upgrade check, global config, migration of the old database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // the session and the old database helper live in static fields; each test is a fresh install
        UserSession.clearUser();
        UserSession.clearAnonyUser();
        // Nulling the cached helper forces the next getInstance to build a new one, so a test
        // never sees the previous test's old database.
        MangaDatabaseHelper.instance = null;
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A second start: the welcome screen hands over to the main screen. */
    private MainActivity start() throws Exception {
        // With the intro flag cleared, launch goes through the welcome screen and host.next waits
        // for MainActivity to follow it.
        SettingsStore.setBoolean("firstuse_intro", false);
        return (MainActivity) host.next(host.launch(), MainActivity.class);
    }

    /**
     * Polls until some shown dialog of the type is showing; the loop does not break, so the last
     * matching dialog wins. If none appears, the waitFor result is ignored, type.cast(null)
     * returns null, and the caller fails when it touches the dialog.
     */
    private static <T extends Dialog> T dialog(Class<T> type) {
        Object[] found = new Object[1];
        AppHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Pending transactions are executed first so that a tab switch just clicked has been applied.
     * Fragments are found by their simple class name as tag, and null means absent or hidden.
     */
    private static Fragment shown(MainActivity main, Class<? extends Fragment> type) {
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isVisible() ? f : null;
    }

    /** The bottom tabs switch the five screens; the global config has arrived. */
    @Test
    public void tabsSwitchScreens() throws Exception {
        MainActivity main = start();
        assertNotNull(shown(main, DiscoverFragment.class));
        // The tabs and screens arrays pair by index, so reordering one needs the same change to
        // the other; the last pair returns to Discover to check that switching back works.
        int[] tabs = {R.id.button_state2, R.id.button_state3, R.id.button_state4, R.id.button_state5, R.id.button_state1};
        List<Class<? extends Fragment>> screens = Arrays.asList(FavoritesFragment.class, RecentFragment.class,
                DownloadFragment.class, AccountFragment.class, DiscoverFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertNotNull(screens.get(i).getSimpleName(), shown(main, screens.get(i)));
        }
        // The account config arrives asynchronously, so it is polled before its pay flag, expected
        // to be 1, is read.
        assertTrue(AppHost.waitFor(() -> MyApplication.accountConfig != null));
        assertEquals(1, MyApplication.accountConfig.getPayConfig().getEnablePay());
        assertNotNull(SettingsStore.getGlobalConfig());
    }

    /** The server's start-up message pops up once; its button opens the screen it names. */
    @Test
    public void startUpMessagePopsUpAndOpensItsScreen() throws Exception {
        MainActivity main = start();
        PromotionDialog popup = dialog(PromotionDialog.class);
        TextView button = popup.findViewById(R.id.tv_confirm);
        assertEquals("See the ranks", button.getText().toString());
        button.performClick();
        // The button must open RankSectionListActivity with the title extra that the message
        // names.
        Activity ranks = host.next(main, RankSectionListActivity.class);
        assertEquals("Top ranked", ranks.getIntent().getStringExtra("title"));
        assertFalse(popup.isShowing());
        // After the popup was handled, the stored start-up message config reads "1".
        assertEquals("1", SettingsStore.getStringValue("get_start_up_message_config"));
    }

    /** A newer release on the server shows the upgrade dialog; closing it counts one showing of that version. */
    @Test
    public void newerReleaseShowsUpgradeDialog() throws Exception {
        // upgradeType 0 with dialogType 2 gives a closable dialog; the forced test below uses 1
        // and 1.
        host.server.addRow("upgrades", release("1.1", 0, 2));
        start();
        UpdateDialog dialog = dialog(UpdateDialog.class);
        assertEquals("Version 1.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Faster pages", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // the button downloads the package the release names
        dialog.findViewById(R.id.tv_update).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The download id is the release's routeParams, "mangazone-" plus the version.
        assertEquals("mangazone-1.1", download.getStringExtra("downloadId"));
        File apk = new File(DownloadHelper.getInstance(AppHost.context()).getDownloadInfo("mangazone-1.1").getDownFile());
        // The started service is only recorded, not run, so the captured intent is fed to a
        // service built by hand (flags 0, start id 1) to perform the download.
        Robolectric.buildService(MHRDownloadService.class, download).create().startCommand(0, 1);
        // The target file path comes from DownloadHelper's record for the same id, so its
        // existence shows the package was fetched into place.
        assertTrue(AppHost.waitFor(apk::exists));
        dialog.findViewById(R.id.iv_close).performClick();
        // The show counter for this version is polled because closing stores it asynchronously;
        // one close gives 1.
        assertTrue(AppHost.waitFor(() -> SettingsStore.getInt("version_showtimes_config") == 1));
        assertFalse(dialog.isShowing());
        assertEquals("1.1", ConfigStore.getStringOrEmpty("version_syn_config"));
    }

    /** First start after an update: the old database's downloads and reading history move over, under a progress bar. */
    @Test
    public void oldDatabaseMigrates() throws Exception {
        // Rows are written straight into the old tables before MainActivity exists, so the first
        // start after the update finds data to migrate.
        SQLiteDatabase old = MangaDatabaseHelper.getInstance(AppHost.context()).getWritableDatabase();
        ContentValues history = new ContentValues();
        history.put("id", "102");
        history.put("name", "Letters in Spring");
        history.put("code", "Ch.2");
        history.put("chapterid", 10202);
        history.put("lastreaddate", System.currentTimeMillis());
        old.insert(MangaDatabaseHelper.READ_HISTORY_TABLE, null, history);
        ContentValues progress = new ContentValues();
        // The history row stores chapterid as the number 10202 and the progress row as the string
        // "10202"; the migration must still match them so that page 2 arrives.
        progress.put("chapterid", "10202");
        progress.put("page", 2);
        old.insert(MangaDatabaseHelper.CHAPTER_READ_PROGRESS_TABLE, null, progress);
        ContentValues download = new ContentValues();
        download.put("manga_id", "101");
        download.put("manga_name", "Blade of Dawn");
        download.put("chapterid", 10101);
        download.put("status", 0);
        old.insert(MangaDatabaseHelper.DOWNLOAD_CHAPTER_TABLE, null, download);
        // The helper is dropped again so that the app opens the old database itself instead of
        // reusing the instance the test wrote through.
        MangaDatabaseHelper.instance = null;

        MainActivity main = start();
        View bar = main.findViewById(R.id.ll_upgrade_root);
        // The progress bar is hidden only once migration ends, so waiting on it orders the checks
        // that follow.
        assertTrue(AppHost.waitFor(() -> bar.getVisibility() == View.GONE));
        assertFalse(SettingsStore.getBoolean("first_data_migration", true));
        // A finished migration leaves the horizontal bar at 100.
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progress_bar_horizontal)).getProgress());
        // History is looked up under the current user id, which on a fresh install is the
        // anonymous user, and manga id 102.
        ReadhistoryInfoEntity moved = ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), 102);
        assertEquals("Letters in Spring", moved.getMangaName());
        assertEquals(10202, moved.getSectionId());
        assertEquals(2, moved.getSectionPage());
        // the old downloaded chapter is now an offline manga
        assertEquals("Blade of Dawn", SectionFacade.loadDownloadBean(101).getMangaName());
    }

    /** An old database that cannot be moved over in full: the progress bar still goes and the main screen shows. */
    @Test
    public void failedMigrationStillShowsMain() throws Exception {
        // The row has only id and name, with no code, chapterid or lastreaddate, so it cannot be
        // moved over in full.
        ContentValues history = new ContentValues();
        history.put("id", "102");
        history.put("name", "Letters in Spring");   // opened, but no chapter recorded
        MangaDatabaseHelper.getInstance(AppHost.context()).getWritableDatabase().insert(MangaDatabaseHelper.READ_HISTORY_TABLE, null, history);
        MangaDatabaseHelper.instance = null;

        MainActivity main = start();
        View bar = main.findViewById(R.id.ll_upgrade_root);
        // Only the hidden bar is asserted; the test proves that a failed row does not leave the
        // main screen stuck behind it.
        assertTrue(AppHost.waitFor(() -> bar.getVisibility() == View.GONE));
    }

    // ------------------------------------------------------------------ rules

    /** The popup keeps to its limits: not again today past the day limit, not for three days after "don't show". */
    @Test
    public void startUpPopupLimits() throws Exception {
        MainActivity main = start();
        PromotionDialog popup = dialog(PromotionDialog.class);
        popup.dismiss();
        // After one showing, the stored record for the popup has a current-day count of 1.
        GetStartUpMessageBean.PopActivity sameDay = SettingsStore.loadPopActivity(1);
        assertEquals(1, sameDay.get_curDataPopCount());
        // The number of shown dialogs is taken as a baseline, so an unchanged count proves the
        // next call showed nothing.
        int before = ShadowDialog.getShownDialogs().size();
        ArrayList<GetStartUpMessageBean.PopActivity> again = new ArrayList<>();
        again.add(sameDay);
        // The popup's day limit is 1 and it has been shown once today, so this call must show
        // nothing.
        main.showStartUpPopups(null, again);                  // day limit 1 reached
        assertEquals(before, ShadowDialog.getShownDialogs().size());

        // Raising the limit to 5 puts today's count of 1 under it, so the next call shows the
        // popup again.
        sameDay.setPopDayLimit(5);
        main.showStartUpPopups(null, again);                  // allowed again: shows, and the user asks not to see it
        // The same PromotionDialog instance is shown again; no new dialog is made.
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tv_not_show).performClick();
        popup.dismiss();
        // After "don't show" this call shows nothing, although the day limit still allows it.
        main.showStartUpPopups(null, again);
        assertFalse(popup.isShowing());
    }

    /** A forced upgrade cannot be closed: the close button is hidden, and pressing it only asks to update. */
    @Test
    public void forcedUpgradeCannotBeClosed() throws Exception {
        // upgradeType 1 is the forced release.
        host.server.addRow("upgrades", release("2.0", 1, 1));
        start();
        UpdateDialog dialog = dialog(UpdateDialog.class);
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        // The button is hidden, yet clicking it directly must neither close the dialog nor do
        // anything but toast.
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please update to continue", AppHost.toast());
    }

    /** A chapter this version cannot open offers the update; the button fetches the release and starts its download. */
    @Test
    public void chapterNeedingNewerAppOffersDownload() throws Exception {
        host.server.addRow("upgrades", release("1.1", 0, 2));
        MainActivity main = start();
        MangaSectionEntity chapter = new MangaSectionEntity();
        chapter.setSectionName("Ch.9");
        chapter.setSectionTitle("Sealed");
        // With authority 2 on the chapter, openSectionWithMode offers AppUpdateDialog instead of
        // opening the chapter; that is the behaviour this test asserts.
        chapter.setAuthority(2);
        ChapterPayHelper.openSectionWithMode(main, true, 101, "", chapter, null, "");
        AppUpdateDialog dialog = dialog(AppUpdateDialog.class);
        // The dialog title joins section name and section title with one space: "Ch.9" and
        // "Sealed" give "Ch.9 Sealed".
        assertEquals("Ch.9 Sealed", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_update_btn).performClick();
        assertTrue(AppHost.waitFor(() -> "Download started".equals(AppHost.toast())));
        // once it is down, the package goes to the installer
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes what it returns, so other starts are skipped and the
        // first VIEW intent is kept in install[0] until the poll ends.
        assertTrue(AppHost.waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            install[0] = started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : install[0];
            return install[0] != null;
        }));
        // The installer intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    /** Back once does not leave: the user is asked to press again. */
    @Test
    public void backOnceAsksAgain() throws Exception {
        MainActivity main = start();
        // One back press must leave the screen open and only show the press-again toast.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.one_more_click_to_exit), AppHost.toast());
    }

    /**
     * Builds one row for the server's upgrades table. The title reads "Version " plus the version,
     * the download URL points under the server's base URL, and routeParams becomes the download id
     * "mangazone-" plus the version.
     */
    private Map<String, Object> release(String version, int upgradeType, int dialogType) {
        Map<String, Object> r = new HashMap<>();
        r.put("version", version);
        r.put("upgradeType", upgradeType);
        r.put("dialogType", dialogType);
        r.put("messageTitle", "Version " + version);
        r.put("messageContent", "Faster pages");
        r.put("downloadUrl", host.server.baseUrl() + "img/release-" + version + ".png");
        r.put("packageName", "");
        r.put("routeParams", "mangazone-" + version);
        return r;
    }

}
