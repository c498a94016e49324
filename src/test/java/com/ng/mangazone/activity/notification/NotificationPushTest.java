/*
 * Exercises push handling under Robolectric, with a new AppHost for every test that is stopped
 * afterwards. The static push helper turns key/value pairs into a RemoteMessage, delivers it
 * straight to the messaging service, and returns every notification the shadowed
 * NotificationManager holds. One test follows a shown push through its content intent into the
 * main screen, the notifications screen and its comment tab, then opens a detail with an unknown
 * id. The other test checks which action codes the service shows or drops.
 */
package com.ng.mangazone.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.fragment.discover.DiscoverTest;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.common.service.MyFirebaseMessagingService;
import com.ng.mangazone.fragment.notification.CommentFragment;
import com.ng.mangazone.save.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationPushTest {

    /**
     * The running app and its server for the current test. It is created before each test and
     * stopped after it.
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

    /** Hands a push with the given data to the app's messaging service; returns what the tray shows. */
    static List<Notification> push(String... keyValues) {
        // Callers must pass an even number of strings: key, value, key, value. With an odd count,
        // the last key reads keyValues[keyValues.length], which is out of range. An empty call
        // gives an empty bundle, which pushRules expects to show nothing.
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        // Each call builds and starts a new service instance through Robolectric, then calls
        // onMessageReceived directly, so no Firebase delivery is involved.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns all notifications posted so far in the test, not only the latest one.
        // This is why pushRules reads index 1 for its second shown push.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushIsShownAndOpensTheNotifications() throws Exception {
        DiscoverTest.main(host);
        List<Notification> shown = push("action", "1", "description", "Two new notifications");
        assertEquals(1, shown.size());
        // The push's description field becomes the notification body, read back from EXTRA_TEXT.
        assertEquals("Two new notifications", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 12 (31) and later throw for a PendingIntent without a mutability flag, as the app's are
        assertTrue((shadowOf(shown.get(0).contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0
                || AppHost.context().getApplicationInfo().targetSdkVersion < 31);
        // tapping it opens the main screen, which goes on to the notifications
        Activity main = host.open(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        Activity notifications = host.next(main, NotificationActivity.class);
        // waitFor's result is asserted, so a list that never draws both titles fails the test
        // instead of passing quietly.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(notifications).containsAll(Arrays.asList("New chapters", "Welcome"))));
        // a guest has no replies: the comment tab shows its empty view
        notifications.findViewById(R.id.tv_comment_tab).performClick();
        // Only a CommentFragment page is checked; the other tab pages in the fragment manager are
        // passed over.
        for (Fragment page : ((NotificationActivity) notifications).getSupportFragmentManager().getFragments()) {
            if (page instanceof CommentFragment) {
                assertTrue(AppHost.waitFor(() -> page.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
            }
        }
        // a notification that is gone (a stale id): the detail shows the server's message
        host.open(new Intent(AppHost.context(), NotificationDetailActivity.class).putExtra("notificationId", 99L));
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null));
        // The app's toast uses its own layout, so the text is read from that view's tv_toast
        // rather than from the shadow's plain text.
        assertEquals("no such notification", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
    }

    @Test
    public void pushRules() throws Exception {
        // nothing is shown for an empty push, action -1, or an update (3) while update alerts are off
        assertEquals(0, push().size());
        // Action -1 is dropped even though a description is present, so the action alone decides.
        assertEquals(0, push("action", "-1", "description", "x").size());
        // The update alert setting is read when the push arrives: with it false an action 3 push
        // is dropped, and setting it back to true lets the same push through.
        SettingsStore.setBoolean("update_alert_config", false);
        assertEquals(0, push("action", "3", "description", "Blade of Dawn updated").size());
        SettingsStore.setBoolean("update_alert_config", true);
        assertEquals(1, push("action", "3", "description", "Blade of Dawn updated").size());
        // a manga push (5) goes through the main screen on to that manga's detail
        List<Notification> shown = push("action", "5", "mangaId", "101", "description", "Read Blade of Dawn");
        // Index 1, because the update push shown just above is still posted at index 0.
        Intent tapped = shadowOf(shown.get(1).contentIntent).getSavedIntent();
        // The tap goes to MainActivity, which carries the target screen's simple class name and
        // the push's mangaId. That value arrives as the int extra "id", so "101" in the push data
        // reads back as 101.
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(DetailActivity.class.getSimpleName(), tapped.getStringExtra("activityName"));
        assertEquals(101, tapped.getIntExtra("id", 0));
    }
}
