package com.ng.mangazone.activity.read;

import static com.ng.mangazone.activity.read.ReadTest.openChapter;
import static com.ng.mangazone.activity.read.ReadTest.paged;
import static com.ng.mangazone.activity.read.ReadTest.settle;
import static com.ng.mangazone.activity.read.ReadTest.tapAt;
import static com.ng.mangazone.activity.read.ReadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The paged reader's page: a double tap zooms it, a drag moves it, a second double tap fits it again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReadZoomTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        UserSession.clearUser();
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void pageZoomsAndMoves() throws Exception {
        Activity read = openChapter(host, 101, 10101);
        paged(read);
        settle(1000);
        // the tips of the paged reader go away on a tap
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
        swipe(read, x, y, x + 100, y + 100);
        assertTrue(values(image)[Matrix.MTRANS_X] > left + 50);
        assertEquals("1/4", text(read, R.id.tv_progress_info));
        // a second double tap fits it again
        doubleTap(read, x, y);
        assertEquals(fit, values(image)[Matrix.MSCALE_X], 0.01f);
        host.show(read);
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
    private static void swipe(Activity a, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(a, t, t, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= 10; i++) {
            touch(a, t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
        }
        touch(a, t, t + 110, MotionEvent.ACTION_UP, toX, toY);
        settle(1000);
    }
}
