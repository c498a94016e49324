/*
 * Drives the crash screen under Robolectric with native graphics, which the details dialog and
 * clipboard need. The first test throws from a bare worker thread and expects the application to
 * start ErrorActivity. It then opens the details dialog, copies the message to the clipboard, and
 * confirms leaving, which must start WelcomeActivity. The second test opens ErrorActivity directly
 * with the more-info extra set to false. It expects the button to be hidden and leaving to finish
 * the screen without starting anything. Each test gets a fresh AppHost in setUp and stops it in
 * tearDown.
 */
package com.ng.mangazone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.utils.CrashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The crash screen: an uncaught error opens it, its details are copied, restart opens the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErrorActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void anUncaughtErrorOpensTheCrashScreenWhoseDetailsAreCopiedAndRestartOpensTheStart() throws Exception {
        // The thread installs no handler of its own, so the exception goes to the default
        // uncaught-exception handler; the test relies on that handler starting the crash screen.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        worker.start();
        // Waiting for the thread to end means the handler has run before the started-activity
        // queue is read; otherwise getNextStartedActivity could still return null.
        worker.join();
        // The crash intent is read from the application's shadow, not from an activity's, because
        // no activity started it.
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), crash.getComponent().getClassName());
        Activity error = host.open(crash);
        host.show(error);
        // btn_check opens the details dialog, which is then picked up as the newest dialog.
        AppHost.tap(error.findViewById(R.id.btn_check));
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ClipboardManager clipboard = (ClipboardManager) error.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is polled rather than checked at once, so the copy may finish after the click
        // returns; the assertion fails if no clip appears.
        assertTrue(AppHost.waitFor(clipboard::hasPrimaryClip));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("boom in a worker"));
        // back asks whether to leave; restart opens the start screen again
        error.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // tv_dialog_right is the confirming button of the leave dialog that back just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        host.next(error, WelcomeActivity.class);
        assertTrue(error.isFinishing());
    }

    @Test
    public void withoutRestartScreenOrMoreInfoTheButtonHidesAndLeavingClosesTheApp() throws Exception {
        // Opened by hand, not by a crash, so no error text is carried; only the more-info flag is
        // set.
        Activity error = host.open(new Intent(AppHost.context(), ErrorActivity.class)
                .putExtra(CrashUtils.EXTRA_SHOW_MORE_INFO, false));
        assertEquals(View.GONE, error.findViewById(R.id.customactivityoncrash_error_activity_more_info_button).getVisibility());
        error.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        assertTrue(error.isFinishing());
        // Unlike the restart path, confirming here starts nothing: the next started activity is
        // null.
        assertEquals(null, shadowOf(error).getNextStartedActivity());
    }
}
