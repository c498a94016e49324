/*
 * Robolectric tests that drive the source chooser, the two in-app web screens and three other
 * screens. A fresh AppHost is started before each test and stopped after it. Each test opens a
 * screen from an intent with host.open, or follows a screen that another one started with
 * host.next. It then asserts on views and on what Robolectric's shadows recorded: the last URL a
 * WebView loaded, its extra headers, its registered JavaScript interface and its WebViewClient,
 * and the intents that were started. One test also reads a page body over HTTP to check the script
 * the page carries.
 */
package com.ng.mangazone.activity.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.TestActivity;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.read.GameDownloadManageActivity;
import com.ng.mangazone.activity.read.MHRWebActivity;
import com.ng.mangazone.activity.read.ScrawlActivity;
import com.ng.mangazone.common.imp.IMHRJavascriptInterface;
import com.ng.mangazone.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** Sources by language, the in-app web pages with their JS bridge, and the remaining screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SourcesAndScreensTest {

    /**
     * Created in setUp before every test and stopped in tearDown after it, so each test talks to
     * its own started host and server.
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
     * Opens MainActivity straight from an intent. DiscoverTest.main(AppHost) instead reaches it
     * through the launch screen and the last intro page.
     */
    private Activity main() throws Exception {
        return host.open(new Intent(AppHost.context(), MainActivity.class));
    }

    /**
     * Reads the whole response body into one string. The delimiter "\\A" matches only the start of
     * input, so Scanner's first token is the entire stream. On an empty body next() throws
     * NoSuchElementException instead of returning "". Both stream and scanner are closed by
     * try-with-resources.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void sourcesAreListedByLanguageAndOneOpensItsNameScreen() throws Exception {
        Activity main = main();
        AppHost.tap(main.findViewById(R.id.iv_discover_source));
        Activity choose = host.next(main, ChooseSourceActivity.class);
        // The chooser must show the "RECENT" label and all four language labels somewhere in its
        // view tree; containsAll does not check their order.
        assertTrue(AppHost.texts(choose).containsAll(java.util.Arrays.asList("RECENT", "ENGLISH", "VIETNAMESE", "CHINESE", "JAPANESE")));
        host.show(choose);
        RecyclerView sources = choose.findViewById(R.id.recycler_source_fragment);
        // Counts the adapter's entries rather than the views on screen, so the count holds however
        // many rows fit.
        assertEquals(5, sources.getAdapter().getItemCount());
        // getChildAt counts the views currently attached to the RecyclerView. Index 1 is therefore
        // adapter position 1 only while the list sits scrolled to its top.
        sources.getChildAt(1).performClick();
        Activity name = host.next(choose, SourceNameActivity.class);
        assertTrue(AppHost.texts(name).contains("Source.Name"));
        // The close control is tapped after SourceNameActivity has opened, and it must finish the
        // chooser itself.
        AppHost.tap(choose.findViewById(R.id.tv_source_close));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void webPagesLoadTheServersPageWithSignedParamsAndTheBridgeAnswers() throws Exception {
        Activity main = main();
        // Opening the reading tips before the app holds its account config and opinion config
        // would load a different address. The test therefore waits for both to be non-null first.
        assertTrue(AppHost.waitFor(() -> MyApplication.accountConfig != null && MyApplication.accountConfig.getOpinionConfig() != null));
        AccountWebActivity.openReadingTips(main);
        Activity tips = host.next(main, AccountWebActivity.class);
        WebView view = tips.findViewById(R.id.webView);
        String url = shadowOf(view).getLastLoadedUrl();
        // The assertion's message is the URL itself. The URL must be the server's readtips page
        // with a query string that carries gsn= and gak=android_mk.
        assertTrue(url, url.startsWith(host.server.baseUrl() + "page/readtips/?") && url.contains("gsn=") && url.contains("gak=android_mk"));
        // Fetches that exact signed URL over HTTP, so the page must come back and contain the
        // bridge call mz.getConfig().
        assertTrue(page(url).contains("mz.getConfig()"));
        // the page's config call reaches the app
        String config = ((IMHRJavascriptInterface) shadowOf(view).getJavascriptInterface("mz")).getConfig();
        // Calls the object registered under "mz" directly, as the page's script would. The cast
        // fails the test if that object is not an IMHRJavascriptInterface. Its config JSON must
        // name the OS as android and contain the server's base URL.
        assertTrue(config, config.contains("\"os\":\"android\"") && config.contains(host.server.baseUrl()));

        // a route to a web address opens the reader's web page, which offers the page no bridge
        AppUtils.openRoute(main, host.server.baseUrl() + "page/event/", "");
        // AppUtils.openRoute with a plain web address must start MHRWebActivity, which host.next
        // then follows.
        Activity web = host.next(main, MHRWebActivity.class);
        WebView readWeb = web.findViewById(R.id.wv_readweb);
        assertTrue(shadowOf(readWeb).getLastLoadedUrl().startsWith(host.server.baseUrl() + "page/event/?gsm=md5"));
        // The reader's WebView must have no interface named "mz", unlike the account page above.
        assertNull(shadowOf(readWeb).getJavascriptInterface("mz"));
        // a newer route that reaches the open page loads that route's page
        Intent next = new Intent(main, MHRWebActivity.class).putExtra("webType", 2).putExtra("webUrl", host.server.baseUrl() + "page/next/");
        // Delivers the intent to the already running activity, as onNewIntent does, instead of
        // starting a second one. The same WebView must then show the new route's page.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(web, next);
        assertTrue(shadowOf(readWeb).getLastLoadedUrl().startsWith(host.server.baseUrl() + "page/next/?gsm=md5"));
        host.show(web);
    }

    @Test
    public void webPageLinksOpenScreensAndAPageWithoutTypeLoadsNothing() throws Exception {
        Activity main = main();
        Activity web = host.open(new Intent(main, MHRWebActivity.class).putExtra("webType", 2)
                .putExtra("webUrl", host.server.baseUrl() + "page/event/"));
        WebView view = web.findViewById(R.id.wv_readweb);
        // a class:// link opens that screen instead of loading
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "class://" + SourceNameActivity.class.getName()));
        assertEquals(SourceNameActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // An ordinary address on the server is not overridden, so the WebView goes on and loads
        // it.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, host.server.baseUrl() + "page/next/"));
        // on a page from elsewhere (an ad's landing page) the same link opens nothing
        Activity ad = host.open(new Intent(main, MHRWebActivity.class).putExtra("webType", 3).putExtra("webAdUrl", "http://landing.example/"));
        WebView adView = ad.findViewById(R.id.wv_readweb);
        // Drops the intents recorded so far, including the SourceNameActivity start above. The
        // null check below then sees only what the ad page starts.
        shadowOf(ad).clearNextStartedActivities();
        assertTrue(shadowOf(adView).getWebViewClient().shouldOverrideUrlLoading(adView, "class://" + SourceNameActivity.class.getName()));
        assertNull(shadowOf(ad).getNextStartedActivity());
        // no web type given: nothing is loaded
        Activity none = host.open(new Intent(main, AccountWebActivity.class));
        // With no webType extra, AccountWebActivity must leave its WebView null.
        assertNull(((AccountWebActivity) none).getWebView());
    }

    @Test
    public void builtInPagesThatCarryTheTokenGoOverHttps() throws Exception {
        // webType 0 opens MHRWebActivity's own page without any webUrl extra.
        WebView about = host.open(new Intent(AppHost.context(), MHRWebActivity.class).putExtra("webType", 0)).findViewById(R.id.wv_readweb);
        // Cleared after the first screen is open, so only AccountWebActivity builds its address
        // without the server's page config.
        MyApplication.accountConfig = null;   // the server's page config has not come
        WebView accountAbout = host.open(new Intent(AppHost.context(), AccountWebActivity.class).putExtra("webType", 3)).findViewById(R.id.webView);
        for (WebView view : new WebView[]{about, accountAbout}) {
            String url = shadowOf(view).getLastLoadedUrl();
            assertTrue(url, shadowOf(view).getLastAdditionalHttpHeaders().containsKey("Authorization") && url.startsWith("https://"));
        }
    }

    @Test
    public void testScrawlAndGameDownloadScreensOpenAsTheirCodeSays() throws Exception {
        Activity cards = host.open(new Intent(AppHost.context(), TestActivity.class));
        // a left swipe past half a card, let go at rest: the next card settles and its number shows
        RecyclerView slider = cards.findViewById(R.id.recycler_view);
        // All events share one downTime, t, as MotionEvent requires for a single gesture.
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 12 px each, 20 ms apart, take x from 250 to 250 - 10 * 12 = 130: a 120
            // px drag to the left at a constant y of 100.
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 250 - i * 12, 100, 0));
        }
        // The release comes 300 ms after the last move, at the same x of 130. The finger has
        // stopped, which is what the comment above means by "at rest".
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 130, 100, 0));
        // Runs the main looper's delayed messages for two seconds of simulated time, so the
        // settling scroll finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the card settles
        // After settling, the content TextView must read "1", the number of the card that is now
        // current.
        assertTrue(AppHost.waitFor(() -> "1".equals(((TextView) cards.findViewById(R.id.tv_content)).getText().toString())));
        host.show(cards);
        // Each screen only has to open without finishing itself straight away.
        assertFalse(host.open(new Intent(AppHost.context(), ScrawlActivity.class)).isFinishing());
        assertFalse(host.open(new Intent(AppHost.context(), GameDownloadManageActivity.class)).isFinishing());
    }
}
