/*
 * Runs the app from its launcher activity through the intro pages to MainActivity against the
 * local server. It saves a screenshot of each screen and waits until the main screen shows a title
 * the server sent.
 */
package com.ng.mangazone;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.support.v4.view.ViewPager;

import com.ng.mangazone.activity.IntroActivity;
import com.ng.mangazone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server on 127.0.0.1, the app's URL settings pointed at it, the
 * manifest's launcher activity with the manifest's application, on to MainActivity; a PNG of each
 * screen in target/screens/ and what each shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        try {
            Activity welcome = host.launch();
            host.show(welcome);
            // first run: the intro pages, the last one taken to the main screen
            Activity intro = host.next(welcome, IntroActivity.class);
            ViewPager pages = intro.findViewById(R.id.vp_intro);
            // count - 1 is the index of the last intro page.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            host.show(intro);
            // Clicks the first visible view with a click listener found depth-first at or under
            // the pager.
            AppHost.tap(pages);
            Activity main = host.next(intro, MainActivity.class);
            // the For You tab shows the manga that the server sent
            assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Blade of Dawn")));
            host.show(main);
        } finally {
            // In finally, so the server and windows are removed even when an assertion fails.
            host.stop();
        }
    }
}
