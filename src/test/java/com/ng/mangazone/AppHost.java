/*
 * Prepares the app for a run and drives it. start launches a local stub server, writes its base
 * URL into every settings key the app reads hosts from, clears saved users and grants permissions
 * before any activity exists. Activities are built through Robolectric and remembered, so stop can
 * take their windows off the screen. Static helpers drive the app by idling the main looper,
 * following started intents, tapping and finding views, and reading texts, toasts and screenshots.
 * start comes first, and stop belongs in a finally block so the next test starts with no server or
 * window left over.
 */
package com.ng.mangazone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.widget.RecyclerView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.UrlConfig;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/** The host's part: the stand-in server, the app's URL settings pointed at it, activities run. */
public class AppHost {

    /** The settings UrlConfig reads its hosts from. */
    private static final String[] URL_KEYS = {"base_url_config", "set_manga_baseurl_config",
            "set_ads_baseurl_config", "set_log_baseurl_config", "notice_url",
            "sub_account_baseurl_config", "pay_baseurl_config"};

    public final StubServer server = new StubServer();
    /** The test class that started the host: its pictures carry its name, so a run keeps every screen. */
    private final String owner = new Throwable().getStackTrace()[2].getClassName().replaceAll(".*\\.", "");
    private static int shots;   // one JVM a test class: its pictures are numbered through all its tests
    /**
     * Every activity built through open, so stop can detach their windows.
     */
    private final List<Activity> opened = new ArrayList<>();

    public static AppHost start() throws Exception {
        if (Boolean.getBoolean("applog")) {
            ShadowLog.stream = System.out;   // mvn test -Dapplog=true shows the app's log
        }
        // the app keeps its user in statics, which outlive a test in the same JVM
        UserSession.clearUser();
        // Both the signed-in and the anonymous user are cleared.
        UserSession.clearAnonyUser();
        // Constructing here is what makes owner right: frame 0 of its stack trace is the
        // constructor and frame 1 is start, so frame 2 is the test class that called start;
        // "com.ng.mangazone.AppStart" becomes "AppStart" once the package is stripped.
        AppHost host = new AppHost();
        // start returns the base URL that every host setting is set to.
        String url = host.server.start();
        for (String key : URL_KEYS) {
            SettingsStore.setString(key, url);
        }
        // Runs after all keys are written, so UrlConfig takes up the server's URL for every host.
        UrlConfig.reloadAllUrls();
        // a user who allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return host;
    }

    /** Stops the server and takes the test's windows off the screen, so that no late layout of theirs runs in the next test. */
    public void stop() {
        server.stop();
        for (Activity activity : opened) {
            View decor = activity.getWindow().getDecorView();
            // Only windows still attached are removed.
            if (decor.isAttachedToWindow()) {
                // Immediate removal leaves no queued layout pass of this window behind.
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity that the manifest names as MAIN/LAUNCHER. */
    public Activity launch() throws Exception {
        Context context = context();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        // The intent must name its component class; the launcher intent from the package manager
        // does.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so it
        // is laid out when returned.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(activity);
        return activity;
    }

    /** Runs the main looper (and so the answers of the background requests) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 15-second limit; the looper is idled before each check, so a condition met by already
        // queued work needs no sleep.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as false, just like a timeout, so callers must check
                // the result.
                return false;
            }
        }
        return false;
    }

    /** Waits for the activity to start another one of the given type, and opens it. */
    public Activity next(Activity from, Class<? extends Activity> type) throws Exception {
        // A one-slot array so the lambda can hand the intent back.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each call takes the next intent off the shadow's queue, so intents for other
            // activities are used up while waiting.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        if (started[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not open " + type.getSimpleName());
        }
        return open(started[0]);
    }

    /** Taps the first view at or under the given one that reacts to a tap. */
    public static boolean tap(View view) {
        // Depth-first in child order: the view itself is tried before its children.
        if (view.getVisibility() == View.VISIBLE && view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Saves a PNG of the activity's window under target/screens/ and returns the texts it shows. */
    public List<String> show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Pending looper work, such as layout, runs before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // createBitmap does not accept a zero size, so a window not yet laid out still yields a
        // 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // e.g. the third picture of AppStart, showing MainActivity, is
        // AppStart-03-MainActivity.png; shots is static, so numbering continues across the class's
        // tests.
        File file = new File(dir, String.format("%s-%02d-%s.png", owner, ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = texts(activity);
        System.out.println("[screen] " + file + ": " + String.join(" | ", texts));
        return texts;
    }

    /** The first shown view at or under a view that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        // isShown also requires every ancestor to be visible; the view itself is tested before its
        // children.
        if (view.isShown() && match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view with that text at or under the view, or null. */
    public static View findText(View root, String text) {
        // Matches the trimmed text exactly.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()));
    }

    /** The text of the latest toast, "" if none (ToastUtils shows it in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text from the toast's own view through R.id.tv_toast when it has one;
        // otherwise the shadow's text is used.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
        return text != null ? text.getText().toString() : toast == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** Signs the seeded reader in the way LoginActivity does: the login request, then the user saved. */
    public static void signIn() throws Exception {
        UserBean[] user = new UserBean[1];
        // Email and password each go through Crypto.encrypt with the same key before the login
        // request.
        ApiRequests.login(Crypto.encrypt("reader@example.com", "<ENCRYPTION_KEY>"), Crypto.encrypt("secret123", "<ENCRYPTION_KEY>"),
                new MHRCallbackListener<UserBean>() {
                    @Override
                    public void onSuccess(UserBean bean, boolean cache) {
                        // The callback runs on the main looper during waitFor below, saving the
                        // user before the wait ends.
                        UserSession.saveUser(bean);
                        user[0] = bean;
                    }

                    @Override
                    public void onCustomException(String code, String msg) {
                    }

                    @Override
                    public void onFailure(HttpException e) {
                    }
                });
        if (!waitFor(() -> user[0] != null)) {
            throw new AssertionError("the seeded reader was not signed in");
        }
        // Runs only after the save, once the wait has seen the user.
        UserSession.refreshUser();
    }

    /** The texts and list sizes that the activity's window shows. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            texts.add("[list of " + ((RecyclerView) view).getAdapter().getItemCount() + "]");
        } else if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            texts.add("[list of " + ((AbsListView) view).getAdapter().getCount() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
