package com.ng.mangazone.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.pay.CoinsShopActivity;
import com.ng.mangazone.common.view.read.LeftRightReadView;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.UserSession;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The reader: a chapter opened with the detail's extras, its pages from the server, page turns, chapters, history, settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone screen: below 480 px the reader waits for landscape
public class ReadTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        UserSession.clearUser(); // a fresh process: no one signed in
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void readsPagesTurnsChaptersAndSavesHistory() throws Exception {
        Activity read = openChapter(host, 101, 10101);
        // the first page is the server's image (360x520 px), shown in the vertical reader
        assertTrue(AppHost.waitFor(() -> pageBitmapWidth(read.findViewById(R.id.view_top_down_recycler)) == 360));
        assertEquals("1/4", text(read, R.id.tv_progress_info));
        host.show(read);
        // the loaded page hides its loading ring
        RecyclerView list = read.findViewById(R.id.view_top_down_recycler);
        assertTrue(pageCoversItsRing(list));
        // with the bars, the manga's promotion picture (120 px wide), which opens its route, the coins shop
        View promotion = read.findViewById(R.id.iv_buy_book);
        assertTrue(AppHost.waitFor(() -> pageBitmapWidth(promotion) == 120));
        promotion.performClick();
        host.next(read, CoinsShopActivity.class);
        // a tap on the right third turns the page down by two thirds of the screen (a page is taller than the screen;
        // the first tap closes the first-use tip), and the page shown is counted and kept in the history as after a swipe
        tapAt(read, 1000, 960);
        tapAt(read, 1000, 960);
        tapAt(read, 1000, 960);
        assertTrue(list.computeVerticalScrollOffset() >= 2 * 1280);
        assertEquals("2/4", text(read, R.id.tv_progress_info));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(read);
        assertEquals(2, ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), 101).getSectionApppage());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(read);
        // the bars, then the next chapter and back
        tapAt(read, 540, 960);
        read.findViewById(R.id.iv_read_section_right).performClick();
        assertTrue(AppHost.waitFor(() -> text(read, R.id.tv_title).startsWith("Ch.2")));
        read.findViewById(R.id.iv_read_section_left).performClick();
        assertTrue(AppHost.waitFor(() -> text(read, R.id.tv_title).startsWith("Ch.1")));
        host.show(read);
        // leaving the reader (the system pauses it) saves where the user is
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(read);
        ReadhistoryInfoEntity last = ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), 101);
        assertNotNull(last);
        assertEquals(101, last.getMangaId());
        assertEquals(10101, last.getSectionId());
    }

    @Test
    public void pagedModeBrightnessAndSettingsAreKept() throws Exception {
        Activity read = openChapter(host, 101, 10101);
        AppHost.waitFor(() -> pageBitmapWidth(read.findViewById(R.id.view_top_down_recycler)) == 360);
        paged(read);
        assertEquals(2, ReadConfig.getReadMode());
        host.show(read);
        // side taps and swipes turn the pages as a finger does; read from right to left, the left side goes on
        tapAt(read, 540, 960);
        tapAt(read, 100, 960);
        assertEquals("2/4", text(read, R.id.tv_progress_info));
        tapAt(read, 1000, 960);
        assertEquals("1/4", text(read, R.id.tv_progress_info));
        swipe(read, 100, 1000);
        assertEquals("2/4", text(read, R.id.tv_progress_info));
        swipe(read, 1000, 100);
        assertEquals("1/4", text(read, R.id.tv_progress_info));
        // brightness: the light panel's slider dims the screen and is kept
        tapAt(read, 540, 960);
        tapAt(read, 540, 960);
        read.findViewById(R.id.btn_b_light).performClick();
        ((SeekBar) read.findViewById(R.id.view_read_light_bottom).findViewById(R.id.sb_progress)).setProgress(10);
        assertEquals(10, ReadConfig.getLightVolume());
        // more settings: turning off "page with the volume key" is stored and read by the reader
        read.findViewById(R.id.rl_more_settings).performClick();
        Activity settings = host.next(read, SettingReadActivity.class);
        ListView list = settings.findViewById(R.id.lv_content);
        host.show(settings);
        AppHost.tap(rowOf(list, "Turn the page with the volume key"));
        assertFalse(ReadConfig.isVolumePage());
        ViewPager pages = read.findViewById(R.id.vp_left_read);
        settle(500);
        int page = pages.getCurrentItem();
        read.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        settle(500);
        assertEquals(page, pages.getCurrentItem());
        // a reader opened again starts in the paged mode with the kept brightness
        Activity again = openChapter(host, 101, 10101);
        assertEquals(View.VISIBLE, again.findViewById(R.id.v_left_right).getVisibility());
        assertEquals(10, ((SeekBar) again.findViewById(R.id.view_read_light_bottom).findViewById(R.id.sb_progress)).getProgress());
    }

    @Test
    public void autoReadScrollsTheVerticalReader() throws Exception {
        Activity read = openChapter(host, 102, 10201);
        View list = read.findViewById(R.id.view_top_down_recycler);
        AppHost.waitFor(() -> pageBitmapWidth(list) == 360);
        tapAt(read, 540, 960);
        read.findViewById(R.id.btn_b_setup).performClick();
        settle(500);
        read.findViewById(R.id.rl_auto_read).performClick();
        assertEquals(View.VISIBLE, read.findViewById(R.id.view_read_automatic_bottom).getVisibility());
        // the scroller moves the list a little on every frame and posts itself again, so frames are run one by one
        // a frame moves it 15 px: in 150 frames the second page comes in whole and is counted
        int before = ((RecyclerView) list).computeVerticalScrollOffset();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(((RecyclerView) list).computeVerticalScrollOffset() > before);
        assertEquals("2/3", text(read, R.id.tv_progress_info));
        // the quit button shows its label from its left edge, not shifted out by half its width
        View quit = read.findViewById(R.id.tv_b_s_automatic_quit);
        int first = firstDrawnColumn(quit);
        assertTrue(first >= 0 && first < quit.getWidth() / 4);
        // quitting stops the scrolling
        read.findViewById(R.id.tv_b_s_automatic_quit).performClick();
        settle(300);
        int stopped = ((RecyclerView) list).computeVerticalScrollOffset();
        settle(300);
        assertEquals(stopped, ((RecyclerView) list).computeVerticalScrollOffset());
    }

    /** Scrolled to its end, the vertical reader adds the next chapter's pages below; the list is told they were inserted. */
    @Test
    public void verticalReaderAppendsTheNextChapter() throws Exception {
        Activity read = openChapter(host, 101, 10101);
        RecyclerView list = read.findViewById(R.id.view_top_down_recycler);
        int before = list.getAdapter().getItemCount();
        int[] told = {0}; // rows inserted less rows removed, as the list is told
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });
        list.scrollToPosition(before - 1);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() > before));
        assertEquals(list.getAdapter().getItemCount() - before, told[0]);
    }

    /** The ends of a manga: no chapter before the first, and the foot page after the last. */
    @Test
    public void firstAndLastChapterEnds() throws Exception {
        Activity read = openChapter(host, 104, 10401);
        AppHost.waitFor(() -> pageBitmapWidth(read.findViewById(R.id.view_top_down_recycler)) == 360);
        tapAt(read, 540, 960);
        read.findViewById(R.id.iv_read_section_left).performClick();
        assertEquals("First chapter reached", AppHost.toast());
        read.findViewById(R.id.iv_read_section_right).performClick();
        assertTrue(AppHost.waitFor(() -> text(read, R.id.tv_title).startsWith("Ch.2")));
        settle(500);
        read.findViewById(R.id.iv_read_section_right).performClick();
        assertEquals("Last chapter reached", AppHost.toast());
    }

    @Test
    public void pageZoomsAndMoves() throws Exception {
        Activity read = openChapter(host, 101, 10101);
        paged(read);
        settle(1000);
        // the paged page: a double tap zooms it, a drag moves it, a second double tap fits it again; the tips go on a tap
        tapAt(read, 540, 960);
        assertEquals(View.GONE, read.findViewById(R.id.v_read_tip).getVisibility());
        ViewPager pages = read.findViewById(R.id.vp_left_read);
        ImageView image = pages.findViewWithTag(pages.getCurrentItem()).findViewById(R.id.pv_read);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        float x = at[0] + image.getWidth() / 2f, y = at[1] + image.getHeight() / 2f;
        // the page fills the screen's width: its 360-pixel image is drawn three times as wide
        float fit = values(image)[Matrix.MSCALE_X];
        assertEquals(3f, fit, 0.01f);
        // a double tap zooms the page in about the tap
        doubleTap(read, x, y);
        assertTrue(values(image)[Matrix.MSCALE_X] > 1.5f * fit);
        // a drag moves the zoomed page and leaves the page where it is
        float left = values(image)[Matrix.MTRANS_X];
        drag(read, x, y, x + 100, y + 100);
        assertTrue(values(image)[Matrix.MTRANS_X] > left + 50);
        assertEquals("1/4", text(read, R.id.tv_progress_info));
        // a second double tap fits it again
        doubleTap(read, x, y);
        assertEquals(fit, values(image)[Matrix.MSCALE_X], 0.01f);
        host.show(read);
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the reader with the extras that the detail's chapter tap (DetailActivity.openSection) passes. */
    static Activity openChapter(AppHost host, int mangaId, int sectionId) throws Exception {
        Activity read = host.open(new Intent(AppHost.context(), ReadActivity.class).putExtra("id", mangaId).putExtra("sectionId", sectionId)
                .putExtra("isMustPay", 0).putExtra("mangaName", "").putExtra("mangaCover", host.server.baseUrl() + "img/cover/" + mangaId + ".png"));
        settle(1500);
        // the first page's image arrives (in the vertical or the paged reader), then the loading cover fades out
        assertTrue(AppHost.waitFor(() -> pageBitmapWidth(read.findViewById(android.R.id.content)) == 360));
        settle(1000);
        return read;
    }

    /** Bars, setup panel, "swipe right": the paged reader shows the same pages. */
    static LeftRightReadView paged(Activity read) {
        tapAt(read, 540, 960);
        read.findViewById(R.id.btn_b_setup).performClick();
        settle(500);
        read.findViewById(R.id.rl_read_gesture_right).performClick();
        LeftRightReadView paged = read.findViewById(R.id.v_left_right);
        assertTrue(AppHost.waitFor(() -> paged.getVisibility() == View.VISIBLE && pageBitmapWidth(paged) == 360));
        return paged;
    }

    static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The width of the first page bitmap shown under the view, or 0. */
    public static int pageBitmapWidth(View v) {
        if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                && v.getId() != View.NO_ID && v.getId() != R.id.iv_ad_close) {
            return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            int w = pageBitmapWidth(((ViewGroup) v).getChildAt(i));
            if (w > 0) {
                return w;
            }
        }
        return 0;
    }

    /** Whether the page image is what shows where its loading ring lies (a ring drawn over the page shows its own colours there). */
    static boolean pageCoversItsRing(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.rl_read_content);
            if (content != null && pageBitmapWidth(content) > 0) {
                View ring = content.findViewById(R.id.rpb_manga_progress);
                Bitmap shown = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
                content.draw(new Canvas(shown));
                Bitmap page = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
                content.findViewById(R.id.iv_content).draw(new Canvas(page));
                int x = ((View) ring.getParent()).getLeft() + ring.getLeft();
                int y = ((View) ring.getParent()).getTop() + ring.getTop();
                return Bitmap.createBitmap(shown, x, y, ring.getWidth(), ring.getHeight()).sameAs(Bitmap.createBitmap(page, x, y, ring.getWidth(), ring.getHeight()));
            }
        }
        return false;
    }

    /** Lets the animations and background work run for the given time of the main clock. */
    static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A finger's tap at a point of the window, then the time that tells a tap from a double tap. */
    static void tapAt(Activity a, float x, float y) {
        long t = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(1200);
    }

    /** A finger's quick swipe across the middle of the window from x1 to x2. */
    static void swipe(Activity a, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        View decor = a.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 960, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, 960, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2, 960, 0));
        settle(1200);
    }

    /** The leftmost column of the view where it draws anything, or -1. */
    static int firstDrawnColumn(View v) {
        Bitmap drawn = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (Color.alpha(drawn.getPixel(x, y)) != 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    private static float[] values(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    private static void touch(Activity a, long down, long time, int action, float x, float y) {
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
    }

    /** Two taps 150 ms apart, then the zoom's animation. */
    private static void doubleTap(Activity a, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(a, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(a, t, t + 50, MotionEvent.ACTION_UP, x, y);
        touch(a, t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y);
        touch(a, t + 150, t + 200, MotionEvent.ACTION_UP, x, y);
        settle(1000);
    }

    /** A finger moved from one point to another in ten steps of 10 ms. */
    private static void drag(Activity a, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(a, t, t, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= 10; i++) {
            touch(a, t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
        }
        touch(a, t, t + 110, MotionEvent.ACTION_UP, toX, toY);
        settle(1000);
    }
}
