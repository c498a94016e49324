/*
 * Covers downloading chapters end to end: picking them on DownloadActivity, confirming the
 * mobile-data dialog, running DownloadService by hand, and checking the page files written under
 * ChapterCachePaths. It then reads them offline with the server stopped. Each test starts its own
 * host inside try/finally, because the card has to be mounted before AppHost.start. runServices
 * takes the service intents the app queued and passes them to one service instance. Waits end only
 * when DownloadManager is no longer downloading, so no queue is left running into the next test.
 */
package com.ng.mangazone.fragment.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.fragment.discover.DiscoverTest;
import com.ng.mangazone.activity.download.DownloadActivity;
import com.ng.mangazone.activity.download.OfflineDetailActivity;
import com.ng.mangazone.activity.read.PurchaseTest;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.activity.read.ReadTest;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.common.download.DownloadManager;
import com.ng.mangazone.common.service.DownloadService;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.fragment.recent.RecentTest;
import com.ng.mangazone.widget.DownloadPurchaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** Download: chapters picked and queued, fetched by the service, listed offline, read with the server stopped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone screen: below 480 px the reader waits for landscape
public class DownloadTest {

    /**
     * Depth-first search that returns the first visible ListView in child order, or null when
     * there is none.
     */
    static ListView firstList(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = firstList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Runs the service (one, as the system keeps it) with each intent the app sent it, without running the main looper between. */
    static void runServices() {
        // A single service instance is created, and every start intent the app queued is passed to
        // it with flags 0 and startId 1.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Intent svc;
        // getNextStartedService removes each intent it returns, so the loop ends once the queue is
        // empty.
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(svc, 0, 1);
        }
    }

    /** The app on a device with a mounted card with free space. */
    static AppHost startWithCard() throws Exception {
        // Mounts external storage and gives its directory 100000 blocks in total, free and
        // available, so the free-space check passes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        return AppHost.start();
    }

    @Test
    public void chaptersDownloadedAndReadOffline() throws Exception {
        AppHost host = startWithCard();
        try {
            Activity main = DiscoverTest.main(host);
            // as the detail page's download button opens it
            Activity dl = host.open(new Intent(main, DownloadActivity.class).putExtra("id", 101)
                    .putExtra("mangaCover", host.server.baseUrl() + "img/cover/101.png").putExtra("title", "Blade of Dawn"));
            // newest first, then oldest first
            assertTrue(AppHost.waitFor(() -> AppHost.texts(dl).contains("Ch.4 Ashes")));
            dl.findViewById(R.id.iv_reverse_sort).performClick();
            assertTrue(AppHost.waitFor(() -> AppHost.texts(dl).contains("Ch.1 The Forge")));
            host.show(dl);
            // After the reverse sort the first rows are Ch.1 and Ch.2.
            ListView chapters = firstList(dl.getWindow().getDecorView());
            AppHost.tap(chapters.getChildAt(0));
            AppHost.tap(chapters.getChildAt(1));
            // Two taps select two chapters, and the counter reads "2 Selected".
            assertTrue(AppHost.texts(dl).contains("2 Selected"));
            dl.findViewById(R.id.dtv_confirm_download).performClick();
            // not on Wi-Fi: the user goes on anyway
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
            Activity offline = host.next(dl, OfflineDetailActivity.class);
            // Runs the queued service starts only after OfflineDetailActivity is open, so that
            // screen is showing while the pages come in.
            runServices();
            // Page index 3 of chapter 10102. Indices start at 0, so this is the fourth page,
            // matching "4 pages".
            File page = new File(ChapterCachePaths.buildChapterPath(101, 10102, 3));
            assertTrue(AppHost.waitFor(() -> page.length() > 0));
            assertTrue(AppHost.waitFor(() -> AppHost.texts(offline).contains("4 pages")));
            host.show(offline);

            // Opens the tab of the main screen that lists downloaded manga.
            main.findViewById(R.id.button_state4).performClick();
            assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Blade of Dawn")));
            host.show(main);

            // offline: the downloaded chapter opens in the reader
            host.server.stop();
            offline.findViewById(R.id.iv_show_cover).performClick();
            Intent read = RecentTest.started(ReadActivity.class);
            // The offline cover opens manga 101 at chapter 10101.
            assertEquals(101, read.getIntExtra("id", -1));
            assertEquals(10101, read.getIntExtra("sectionId", -1));
            // its first page is drawn from the file on the card
            Activity reader = host.open(read);
            assertTrue(AppHost.waitFor(() -> ReadTest.pageBitmapWidth(reader.findViewById(android.R.id.content)) == 360));
            host.show(reader);
        } finally {
            host.stop();
        }
    }

    /** A paid chapter is bought, at the price the dialog shows, before it is queued and fetched. */
    @Test
    public void paidChapterIsBoughtBeforeItDownloads() throws Exception {
        AppHost host = startWithCard();
        try {
            PurchaseTest.signIn();
            // The dialog below shows a price of 30 and a balance of 100. After the purchase the
            // balance is 100 - 30 = 70.
            host.server.setCoins(500, 100);
            Activity main = DiscoverTest.main(host);
            Activity dl = host.open(new Intent(main, DownloadActivity.class).putExtra("id", 101).putExtra("title", "Blade of Dawn"));
            assertTrue(AppHost.waitFor(() -> AppHost.texts(dl).contains("Ch.3 The Duel")));
            // newest first: Ch.4, Ch.3
            AppHost.tap(firstList(dl.getWindow().getDecorView()).getChildAt(1));
            dl.findViewById(R.id.dtv_confirm_download).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
            // The purchase dialog appears only after the mobile-data dialog has been confirmed.
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadPurchaseDialog));
            Dialog pay = ShadowDialog.getLatestDialog();
            assertEquals("30", ((TextView) pay.findViewById(R.id.tv_cur_coin)).getText().toString());
            assertEquals("100", ((TextView) pay.findViewById(R.id.tv_remaining_coin_total)).getText().toString());
            assertEquals("Buy and download", ((TextView) pay.findViewById(R.id.tv_purchase)).getText().toString());
            pay.findViewById(R.id.tv_purchase).performClick();
            host.next(dl, OfflineDetailActivity.class);
            // Compared with a delta of 0, so the balance must be exactly 70.
            assertEquals(70, PurchaseTest.balance(), 0);
            runServices();
            // Page index 2 of chapter 10103.
            File page = new File(ChapterCachePaths.buildChapterPath(101, 10103, 2));
            // the whole chapter, as the pages come in any order: a download left running would hold the next test's queue
            assertTrue(AppHost.waitFor(() -> page.length() > 0 && !DownloadManager.getInstance().isDownloading()));
        } finally {
            host.stop();
        }
    }

    @Test
    public void chapterPausedAndResumedFromOfflineDetail() throws Exception {
        AppHost host = startWithCard();
        try {
            Activity main = DiscoverTest.main(host);
            Activity dl = host.open(new Intent(main, DownloadActivity.class).putExtra("id", 102).putExtra("title", "Letters in Spring"));
            assertTrue(AppHost.waitFor(() -> AppHost.texts(dl).contains("Ch.2 Reply")));
            dl.findViewById(R.id.iv_reverse_sort).performClick();
            assertTrue(AppHost.waitFor(() -> AppHost.texts(dl).contains("Ch.1 The Library")));
            AppHost.tap(firstList(dl.getWindow().getDecorView()).getChildAt(0));
            AppHost.tap(firstList(dl.getWindow().getDecorView()).getChildAt(1));
            dl.findViewById(R.id.dtv_confirm_download).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
            Activity offline = host.next(dl, OfflineDetailActivity.class);
            runServices();
            // Ch.2 waits behind Ch.1: a tap pauses it, shown with the start icon
            View ch2 = ((GridView) offline.findViewById(R.id.gv_offline_detail)).getChildAt(1);
            assertEquals("Ch.2", ((TextView) ch2.findViewById(R.id.tv_section_name)).getText().toString());
            ch2.findViewById(R.id.iv_show_cover).performClick();
            ImageView state = ch2.findViewById(R.id.iv_state);
            // The icon is identified by the resource it was created from.
            assertEquals(R.mipmap.icon_offline_start, shadowOf(state.getDrawable()).getCreatedFromResId());
            // Ch.1 arrives, Ch.2 does not; the download tab reads it from the database as paused
            File page1 = new File(ChapterCachePaths.buildChapterPath(102, 10201, 2));
            File page2 = new File(ChapterCachePaths.buildChapterPath(102, 10202, 2));
            assertTrue(AppHost.waitFor(() -> page1.length() > 0));
            main.findViewById(R.id.button_state4).performClick();
            assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Paused")));
            host.show(main);
            // No page of Ch.2 was written while it was paused.
            assertFalse(page2.exists());
            // a second tap (past the app's 500 ms tap throttle, on the real clock) resumes it, and its pages arrive
            Thread.sleep(600);
            ch2.findViewById(R.id.iv_show_cover).performClick();
            // The resume queues a new service start, which has to be run again.
            runServices();
            // The wait ends only when the page is on the card, the cell reads "3 pages", and no
            // download is running.
            assertTrue(AppHost.waitFor(() -> page2.length() > 0 && ((TextView) ch2.findViewById(R.id.tv_down_manga_progress)).getText().toString().equals("3 pages")
                    && !DownloadManager.getInstance().isDownloading()));
            host.show(offline);
        } finally {
            host.stop();
        }
    }

    /** A queued chapter whose pages are all on the card already ends at once, and the one behind it still downloads. */
    @Test
    public void chapterAlreadyOnCardLetsTheNextOneDownload() throws Exception {
        AppHost host = startWithCard();
        try {
            Activity main = DiscoverTest.main(host);
            Activity dl = host.open(new Intent(main, DownloadActivity.class).putExtra("id", 104).putExtra("title", "Iron Tides"));
            assertTrue(AppHost.waitFor(() -> AppHost.texts(dl).contains("Ch.2 Storm")));
            dl.findViewById(R.id.iv_reverse_sort).performClick();
            assertTrue(AppHost.waitFor(() -> AppHost.texts(dl).contains("Ch.1 Harbour")));
            AppHost.tap(firstList(dl.getWindow().getDecorView()).getChildAt(0));
            AppHost.tap(firstList(dl.getWindow().getDecorView()).getChildAt(1));
            dl.findViewById(R.id.dtv_confirm_download).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
            Activity offline = host.next(dl, OfflineDetailActivity.class);
            // Ch.1, first in the queue, has its three pages on the card
            for (int i = 0; i < 3; i++) {
                File kept = new File(ChapterCachePaths.buildChapterPath(104, 10401, i));
                kept.getParentFile().mkdirs();
                Files.write(kept.toPath(), new byte[]{1});
            }
            runServices();
            File page = new File(ChapterCachePaths.buildChapterPath(104, 10402, 2));
            assertTrue(AppHost.waitFor(() -> page.length() > 0));
            View ch2 = ((GridView) offline.findViewById(R.id.gv_offline_detail)).getChildAt(1);
            assertTrue(AppHost.waitFor(() -> ((TextView) ch2.findViewById(R.id.tv_down_manga_progress)).getText().toString().equals("3 pages")
                    && !DownloadManager.getInstance().isDownloading()));
        } finally {
            host.stop();
        }
    }

    @Test
    public void serviceRefusesOverMobileDataAndWithoutCard() {
        // An add request for one chapter of manga 101, built by hand and sent to a fresh service
        // without the app's screens.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("actionDownload", "downloadAdd")
                .putExtra("id", 101).putExtra("sectionId", new int[]{10101});
        // Wi-Fi only (the default) and on mobile data, not confirmed by the user
        AppConfig.mobileDownloadConfirmed = false;
        // Drives the service through create and startCommand on a new instance each time.
        Robolectric.buildService(DownloadService.class, add).create().startCommand(0, 1);
        assertEquals("Download over WiFi Only", AppHost.toast());
        // confirmed, but no card
        AppConfig.mobileDownloadConfirmed = true;
        // Mobile data is now confirmed, so the card being removed is the only reason left to
        // refuse.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildService(DownloadService.class, add).create().startCommand(0, 1);
        assertEquals("Check SD Card", AppHost.toast());
        // Neither refused request started a download.
        assertFalse(DownloadManager.getInstance().isDownloading());
    }
}
