/*
 * Walks a signed-in user through the notification center. The user reaches it from the account tab
 * of main, reads the three tabs (notifications, comment replies and likes), opens details, and
 * deletes a notification. NotificationActivity is built through an ActivityController from the
 * intent that main started. That lets the test pause, stop and destroy it, which is when shown
 * tabs get marked read, and then reopen it to check badges and bold text. The static helpers find
 * a tappable row by its text, capture the started intent, and tell a loaded head picture from the
 * default one. A second test stops the server and checks that a failed pull to refresh ends on
 * every tab.
 */
package com.ng.mangazone.activity.notification;

import static com.ng.mangazone.fragment.discover.DiscoverTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.account.MyCommentsDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationActivityTest {

    /**
     * A fresh host per test, stopped in tearDown.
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

    /** Taps the row (the nearest view with a tap listener) that shows the text. */
    static View row(Activity activity, String text) {
        // Waits for the text first, so a missing row fails with that text as the message.
        assertTrue(text, AppHost.waitFor(() -> AppHost.findText(activity.getWindow().getDecorView(), text) != null));
        View v = AppHost.findText(activity.getWindow().getDecorView(), text);
        // Climbs from the TextView to the first ancestor with a click listener, so performClick
        // and performLongClick act on the whole row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Opens the screen that the activity started, keeping its controller (to leave it). */
    static ActivityController<NotificationActivity> openNotifications(Activity from) {
        // A one-element array lets the lambda keep the intent it saw, since a lambda cannot assign
        // a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes intents off the queue one at a time. Polling goes on until
        // one targets NotificationActivity; any intent it took before that is lost from the queue.
        assertTrue(AppHost.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(NotificationActivity.class.getName())));
        // Built from the captured intent so its extras reach the screen; setup runs it through to
        // resumed.
        return Robolectric.buildActivity(NotificationActivity.class, started[0]).setup();
    }

    /** Whether a message's head shows the picture that the server sent for its sender, not the default head. */
    static boolean showsAvatar(ImageView head) {
        // Drawables from the same resource share a ConstantState. A different one means the
        // sender's picture replaced the default head, and a null drawable counts as not loaded
        // yet.
        return AppHost.waitFor(() -> head.getDrawable() != null
                && head.getDrawable().getConstantState() != head.getContext().getDrawable(R.mipmap.ic_account_default_head).getConstantState());
    }

    @Test
    public void signedInUserReadsNotificationsMessagesAndLikes() throws Exception {
        // an older reply and like beside the seed's: leaving a tab marks all up to its newest read
        host.server.addRow("messages", JSON.parseObject("{id:2,kind:'comment',toUserId:500,commentId:1,replycommentId:2,userId:501,userName:'Kai',"
                + "commentContent:'The forge scene is great.',replycommentContent:'Mine too.',replycommentTime:'2026-12-02 09:00:00',read:0}"));
        // An extra like with id 3, also unread.
        host.server.addRow("messages", JSON.parseObject("{id:3,kind:'like',toUserId:500,commentId:1,userId:501,userName:'Kai',"
                + "commentContent:'The forge scene is great.',likeTime:'2026-12-02 09:30:00',read:0}"));
        Activity main = main(host);
        // Signing in after main is up; the account tab then shows the notification center row with
        // its badge.
        AppHost.signIn();
        main.findViewById(R.id.button_state5).performClick();
        // the account row's badge: 2 notifications + 2 replies + 2 likes unread
        View center = row(main, main.getString(R.string.notification_center));
        assertTrue(AppHost.waitFor(() -> AppHost.findText(center, "6") != null));
        center.performClick();
        ActivityController<NotificationActivity> controller = openNotifications(main);
        NotificationActivity notifications = controller.get();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(notifications).contains("New chapters")));
        host.show(notifications);
        // the shown tab's badge went; the other tabs keep theirs
        assertEquals(View.GONE, notifications.findViewById(R.id.tv_notification_unread).getVisibility());
        assertEquals("2", ((TextView) notifications.findViewById(R.id.tv_comment_unread)).getText().toString());

        // a notification opens its detail, which shows what the server sent
        row(notifications, "New chapters").performClick();
        Activity detail = host.next(notifications, NotificationDetailActivity.class);
        assertTrue(AppHost.waitFor(() -> "New chapters".equals(((TextView) detail.findViewById(R.id.tv_notification_title)).getText().toString())));
        assertEquals("2026-12-05 00:00:00", ((TextView) detail.findViewById(R.id.tv_notification_time)).getText().toString());
        // The detail loads the server's content into the WebView with loadDataWithBaseURL, and the
        // shadow returns the exact data passed.
        assertEquals("<p>Blade of Dawn has a new chapter.</p>",
                shadowOf((WebView) detail.findViewById(R.id.wv_notification_content)).getLastLoadDataWithBaseURL().data);

        // the comment tab: Kai's reply, unread (bold); it opens my comment
        notifications.findViewById(R.id.tv_comment_tab).performClick();
        View reply = row(notifications, "Agreed, a gentle read.");
        // An unread reply is drawn with the fake-bold paint flag.
        assertTrue(((TextView) AppHost.findText(reply, "Agreed, a gentle read.")).getPaint().isFakeBoldText());
        assertTrue(showsAvatar(reply.findViewById(R.id.iv_comment_head)));   // Kai's, not the default head
        // Showing the comment tab clears its badge as well.
        assertEquals(View.GONE, notifications.findViewById(R.id.tv_comment_unread).getVisibility());
        reply.performClick();
        Activity comment = host.next(notifications, MyCommentsDetailsActivity.class);
        // The reply leads to comment 3.
        assertEquals(3, comment.getIntent().getIntExtra("commentId", 0));

        // removing a notification: long press, Continue; the list reloads without it
        notifications.findViewById(R.id.tv_notification_tab).performClick();
        row(notifications, "Welcome").performLongClick();
        // tv_dialog_right is the dialog's Continue button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        // Waits for the deleted row to be gone while "New chapters" is still present, so an empty
        // list in the middle of the reload cannot pass.
        assertTrue(AppHost.waitFor(() -> AppHost.findText(notifications.getWindow().getDecorView(), "Welcome") == null
                && AppHost.texts(notifications).contains("New chapters")));

        // leaving marks the shown tabs read, the older reply too: back on the account page only the likes are unread
        controller.pause().stop().destroy();
        Activity main2 = host.open(new Intent(AppHost.context(), MainActivity.class));
        main2.findViewById(R.id.button_state5).performClick();
        View center2 = row(main2, main2.getString(R.string.notification_center));
        // Only the two likes are still unread, because the notification and comment tabs were
        // shown before leaving.
        assertTrue(AppHost.waitFor(() -> AppHost.findText(center2, "2") != null));
        center2.performClick();
        ActivityController<NotificationActivity> againController = openNotifications(main2);
        NotificationActivity again = againController.get();
        again.findViewById(R.id.tv_comment_tab).performClick();
        View plain = row(again, "Agreed, a gentle read.");
        // The same reply is now drawn plain, no longer bold.
        assertFalse(((TextView) AppHost.findText(plain, "Agreed, a gentle read.")).getPaint().isFakeBoldText());
        // the like tab: Kai liked my comment, still unread; it opens that comment
        again.findViewById(R.id.tv_like_tab).performClick();
        View like = row(again, "Such quiet letters.");
        // For a like, the sender's name is what turns bold while unread.
        assertTrue(((TextView) AppHost.findText(like, "Kai")).getPaint().isFakeBoldText());
        assertTrue(showsAvatar(like.findViewById(R.id.iv_praise_head)));
        host.show(again);
        like.performClick();
        assertEquals(3, host.next(again, MyCommentsDetailsActivity.class).getIntent().getIntExtra("commentId", 0));
        // leaving the like tab marks the older like read too
        againController.pause().stop().destroy();
        row(main2, main2.getString(R.string.notification_center)).performClick();
        NotificationActivity third = openNotifications(main2).get();
        third.findViewById(R.id.tv_like_tab).performClick();
        View older = row(third, "The forge scene is great.");
        // The older like is drawn plain on the third visit.
        assertFalse(((TextView) AppHost.findText(older, "Kai")).getPaint().isFakeBoldText());
    }

    /** A pull to refresh that fails (the server gone) ends on every tab: no header keeps spinning. */
    @Test
    public void aFailedRefreshStopsSpinning() throws Exception {
        // Notifications load only for a signed-in user, so main and the sign-in come first.
        main(host);
        AppHost.signIn();
        NotificationActivity notifications = (NotificationActivity) host.open(new Intent(AppHost.context(), NotificationActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(notifications).contains("New chapters")));
        // With the server stopped, every refresh request that follows fails.
        host.server.stop();
        for (int tab : new int[]{R.id.tv_notification_tab, R.id.tv_comment_tab, R.id.tv_like_tab}) {
            notifications.findViewById(tab).performClick();
            // Runs pending main-thread work so the tab switch and fragment visibility settle
            // before the shown fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // All three tabs' fragments can sit in the manager; the visible one is picked by its
            // user-visible hint.
            View shown = notifications.getSupportFragmentManager().getFragments().stream()
                    .filter(Fragment::getUserVisibleHint).findFirst().get().getView();
            View layout = shown.findViewById(R.id.refreshLayout);
            // a user's drag downwards over the list
            long t = SystemClock.uptimeMillis();
            // Down at y 100, a short move to 160 to start the drag, a long move to 1000 to pull
            // past the refresh point, then release there; the events are 10 ms apart.
            float[] ys = {100, 160, 1000, 1000};
            int[] moves = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < moves.length; i++) {
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, moves[i], layout.getWidth() / 2f, ys[i], 0));
            }
            // The header's "Refresh completed" text shows the refresh ended even though the
            // request failed.
            assertTrue(AppHost.waitFor(() -> AppHost.findText(shown, "Refresh completed") != null));
        }
    }
}
