/*
 * Robolectric UI tests that drive the account screens the way a user would, starting from the main
 * screen, through the app and a server that AppHost starts for each test. Each test taps and types
 * through the click and type helpers, follows each new screen with host.next (or opens one
 * directly with host.open), and checks on-screen texts, toasts, dialogs and UserSession.
 * UserSession is cleared before and after every test, so no signed-in user carries over from one
 * test to the next. The tests can add rows and read the last captcha through host.server, and pass
 * results between screens by hand with returnResult.
 */
package com.ng.mangazone.activity.account;

import static com.ng.mangazone.fragment.discover.DiscoverTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mainiway.imagepicker.ui.ImageCropActivity;
import com.mainiway.imagepicker.ui.ImageGridActivity;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.fragment.discover.DiscoverTest;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.notification.NotificationActivity;
import com.ng.mangazone.activity.pay.AutoPurchaseActivity;
import com.ng.mangazone.activity.pay.CoinsShopActivity;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The account jobs, run from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Created anew in start and stopped in stop, so each test gets its own app and server.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
        // a new process: no user left in memory by an earlier test
        UserSession.clearUser();
        UserSession.clearAnonyUser();
    }

    @After
    public void stop() {
        // The session is cleared here too, and @After runs even when a test fails, so a failure
        // partway through still leaves no user behind.
        host.stop();
        UserSession.clearUser();
        UserSession.clearAnonyUser();
    }

    @Test
    public void signInFromTheAccountTab() throws Exception {
        // signIn returns the main screen already switched to its Account tab.
        Activity main = signIn("reader@example.com", "secret123");
        // the tab now shows the signed-in account that the server sent
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Reader")));
        assertTrue(AppHost.texts(main).contains("Sign out"));
        assertFalse(AppHost.texts(main).contains("Sign in / Sign up"));
        // Checks the stored user's type as it arrived from the server at sign-in.
        assertEquals(1, UserSession.getUser().getUserType());
        host.show(main);
    }

    @Test
    public void signingInOffersToImportTheGuestData() throws Exception {
        Activity main = main(host);
        Activity login = enterEmail(main, "reader@example.com", LoginActivity.class);
        // the sign-in screens cover the main screen, which stops until the user is back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        type(login, R.id.et_enter_password, "secret123");
        click(login.findViewById(R.id.tv_sign_in));
        host.next(login, MainActivity.class);
        // Main is brought back through restart, start and resume so that its return-to-screen
        // logic runs, and the import dialog is then matched by the title from the string resource.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.account_import_pre_login).equals(dialogTitle())));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void accountMenuOpensItsScreens() throws Exception {
        Activity main = signIn("reader@example.com", "secret123");
        click(row(main, "Account and Security"));
        Activity security = host.next(main, AccountAndSecurityActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(security).contains("reader@example.com")));
        // Pairs laid out flat: the row label at an even index and the screen it must open at the
        // next index, which is why the loop steps by 2 and needs the unchecked cast.
        Object[] rows = {"My comments", MyCommentsActivity.class, "Notification Center", NotificationActivity.class,
                "Coins Shop", CoinsShopActivity.class, "Auto purchase", AutoPurchaseActivity.class, "Reading tips", AccountWebActivity.class,
                "Feedback", AccountWebActivity.class, "About us", AccountWebActivity.class, "Disclaimer", AccountWebActivity.class};
        for (int i = 0; i < rows.length; i += 2) {
            click(row(main, (String) rows[i]));
            host.next(main, (Class<? extends Activity>) rows[i + 1]);
        }
        click(row(main, "Clear cache"));
        assertTrue(AppHost.waitFor(() -> "Cache has been emptied".equals(AppHost.toast())));
        // the Wi-Fi switch turns over and keeps its new state
        ImageView wifi = row(main, "Download over Wi-Fi only").findViewById(R.id.iv_download_over_wifi_only);
        // The state is read before the tap, so the check holds whichever state the setting starts
        // in.
        boolean wifiOnly = ReadConfig.isDownloadConfig();
        click(wifi);
        assertEquals(!wifiOnly, ReadConfig.isDownloadConfig());
        // If Wi-Fi-only was true, it must now be false and the icon must be the closed switch.
        // Drawables are compared by constant state because each getDrawable call returns a new
        // object.
        assertEquals(main.getDrawable(wifiOnly ? R.mipmap.icon_switch_close : R.mipmap.icon_switch_open).getConstantState(),
                wifi.getDrawable().getConstantState());
        click(main.findViewById(R.id.tv_account_edit));
        Activity edit = host.next(main, EditProfileActivity.class);
        // The edit screen opens filled with the nickname the server sent at sign-in.
        assertEquals("Reader", text(edit, R.id.et_name));
    }

    @Test
    public void anExpiredSessionAsksToSignInAgain() throws Exception {
        Activity main = signIn("reader@example.com", "secret123");
        // the server no longer knows the token this device holds
        UserSession.getUser().getTokenResult().setParameter("expired");
        UserSession.refreshUser();
        click(row(main, "My comments"));
        // The comments screen opens first and then opens the sign-in screen itself, hence the
        // nested next calls.
        Activity login = host.next(host.next(main, MyCommentsActivity.class), LoginActivity.class);
        assertEquals("Sign in with Username", text(login, R.id.title_text));
        assertTrue(login.findViewById(R.id.ll_username_layout).isShown());
        assertNull(UserSession.getUser());
    }

    @Test
    public void signUpThenSignOut() throws Exception {
        Activity main = main(host);
        // An address the server does not know leads to the sign-up screen instead of the password
        // screen.
        Activity signUp = enterEmail(main, "newbie@example.com", SignUpActivity.class);
        assertEquals("newbie@example.com", text(signUp, R.id.tv_email));
        type(signUp, R.id.et_enter_password, "fresh123");
        type(signUp, R.id.et_enter_confirm_password, "fresh123");
        click(signUp.findViewById(R.id.tv_sign_up_continue));
        Activity signedUp = host.next(signUp, MainActivity.class);
        // button_state5 is the Account tab, the same tap signIn makes.
        click(signedUp.findViewById(R.id.button_state5));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(signedUp).contains("newbie")));
        // sign out through the confirmation popup
        click(signedUp.findViewById(R.id.tv_sign_out));
        // popup() reads the latest popup window the application showed, here the sign-out
        // confirmation.
        click(popup().findViewById(R.id.ll_yes_root));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(signedUp).contains("Sign in / Sign up")));
        assertEquals("ok", AppHost.toast());
        assertNull(UserSession.getUser());
    }

    @Test
    public void thirdPartySignInNeverSignsIn() throws Exception {
        Activity main = main(host);
        click(main.findViewById(R.id.button_state5));
        click(main.findViewById(R.id.tv_an_account));
        Activity signIn = host.next(main, SignInActivity.class);
        // host.show returns the screen's texts, so both sign-in buttons are checked by their
        // labels.
        assertTrue(host.show(signIn).containsAll(java.util.Arrays.asList("Facebook", "Twitter")));
        click(signIn.findViewById(R.id.iv_sign_in_face));
        // Waits on the toast count rather than its text, because both taps show the same text. The
        // count reaching 1 and then 2 means each tap shows exactly one toast.
        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() == 1));
        assertEquals("authorization fail", AppHost.toast());
        click(signIn.findViewById(R.id.iv_sign_in_tw));
        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("authorization fail", AppHost.toast());
        assertNull(UserSession.getUser());
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() throws Exception {
        Activity login = enterEmail(main(host), "reader@example.com", LoginActivity.class);
        click(login.findViewById(R.id.tv_forget_password));
        Activity forget = host.next(login, ForgetPasswordActivity.class);
        // The address typed earlier arrives prefilled.
        assertEquals("reader@example.com", text(forget, R.id.et_enter_email));
        ImageView captcha = forget.findViewById(R.id.iv_verification_code);
        // The captcha image must load before lastCaptcha is read, so the code typed is the one
        // issued for this screen.
        assertTrue(AppHost.waitFor(() -> captcha.getDrawable() != null));
        type(forget, R.id.et_enter_verification_code, host.server.lastCaptcha());
        click(forget.findViewById(R.id.tv_forget_password_continue));
        // dialogButton first asserts the dialog's title, so a different dialog fails here instead
        // of a wrong button being tapped.
        click(dialogButton("Reset password", R.id.tv_dialog_right));
        assertTrue(AppHost.waitFor(() -> "E-mail sent".equals(dialogTitle())));
        click(dialogButton("E-mail sent", R.id.tv_dialog_left));
        // The sign-in screen is reopened with the address passed as the email extra.
        assertEquals("reader@example.com", host.next(forget, LoginActivity.class).getIntent().getStringExtra("email"));
    }

    @Test
    public void changedPasswordSignsInAgain() throws Exception {
        Activity main = signIn("reader@example.com", "secret123");
        click(row(main, "Account and Security"));
        Activity security = host.next(main, AccountAndSecurityActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(security).contains("reader@example.com")));
        click(security.findViewById(R.id.tv_password_setting));
        Activity settings = host.next(security, PasswordSettingsActivity.class);
        type(settings, R.id.et_old_password, "secret123");
        type(settings, R.id.et_new_password, "changed99");
        type(settings, R.id.et_confirm_password, "changed99");
        click(settings.findViewById(R.id.tv_change_password));
        Activity changed = host.next(settings, PasswordChangeSuccessedActivity.class);
        click(changed.findViewById(R.id.tv_change_successed_login_in));
        Activity signIn = host.next(changed, SignInActivity.class);
        // The password change has already cleared the signed-in user by the time the sign-in
        // screen shows.
        assertNull(UserSession.getUser());
        // the new password is the one the server takes now
        click(signIn.findViewById(R.id.iv_sign_in_email));
        Activity login = login(host.next(signIn, EnterEmailActivity.class), "reader@example.com");
        type(login, R.id.et_enter_password, "changed99");
        click(login.findViewById(R.id.tv_sign_in));
        host.next(login, MainActivity.class);
    }

    @Test
    public void bindEmailFromAccountAndSecurity() throws Exception {
        // an account without an e-mail signs in with its user name
        Activity enter = enterEmail(main(host), null, null);
        click(enter.findViewById(R.id.tv_sign_in_with_username));
        Activity login = host.next(enter, LoginActivity.class);
        type(login, R.id.et_enter_username, "bird");
        type(login, R.id.et_enter_username_password, "secret789");
        click(login.findViewById(R.id.tv_sign_in));
        Activity main = host.next(login, MainActivity.class);
        click(main.findViewById(R.id.button_state5));
        click(row(main, "Account and Security"));
        Activity security = host.next(main, AccountAndSecurityActivity.class);
        // The account has no address bound, so the screen offers binding one.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(security).contains("Bind your e-mail")));
        click(security.findViewById(R.id.rl_security_email));
        Activity bind = host.next(security, BindEmailActivity.class);
        type(bind, R.id.et_bind_email, "bird@example.com");
        click(bind.findViewById(R.id.tv_bind_email_continue));
        Activity bound = host.next(bind, EmailBindSuccessedActivity.class);
        click(bound.findViewById(R.id.tv_change_successed_login_in));
        // Success leads to a new AccountAndSecurityActivity, which must show the newly bound
        // address.
        Activity after = host.next(bound, AccountAndSecurityActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(after).contains("bird@example.com")));
        host.show(after);
    }

    @Test
    public void editProfileWithPickedAvatar() throws Exception {
        // a picture on the device for the picker to offer
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 60x40 picture filled with one colour, so its centre pixel has that colour however it
        // is cropped or scaled.
        Bitmap me = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        me.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            me.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity main = signIn("reader@example.com", "secret123");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Reader")));
        click(main.findViewById(R.id.tv_account_edit));
        Activity edit = host.next(main, EditProfileActivity.class);
        type(edit, R.id.et_name, "NightReader");
        click(edit.findViewById(R.id.iv_edit_head));
        click(popup().findViewById(R.id.tv_choose_photo));
        Activity grid = host.next(edit, ImageGridActivity.class);
        // Taps position 0 of the picker's grid; findGrid locates the grid because it is not
        // reached by an id here.
        findGrid(grid.getWindow().getDecorView()).performItemClick(null, 0, 0);
        Activity crop = host.next(grid, ImageCropActivity.class);
        // Taps the first child of the crop screen's top layout, reached by position under
        // android.R.id.content.
        click(((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
        // Robolectric does not hand results back between screens by itself, so each one is
        // delivered by hand: crop to grid first, then grid to the edit screen.
        returnResult(grid, crop);
        returnResult(edit, grid);
        click(edit.findViewById(R.id.button_forward));
        // The edit screen finishes once the save completes; the toast is checked only after that.
        assertTrue(AppHost.waitFor(edit::isFinishing));
        assertEquals("Uploaded", AppHost.toast());
        host.show(edit);
        // the tab, shown again, reads the new nickname from the server
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("NightReader")));
        // and the picked picture, as the server gives it back (its colour, through the JPEG of the crop)
        ImageView head = main.findViewById(R.id.iv_head);
        assertTrue(AppHost.waitFor(() -> head.getDrawable() instanceof BitmapDrawable && near(((BitmapDrawable) head.getDrawable()).getBitmap(), Color.rgb(30, 120, 200))));
    }

    /** Whether the picture's centre shows the colour, give or take what a JPEG changes. */
    private static boolean near(Bitmap picture, int colour) {
        // Samples the centre pixel of whatever size the returned picture has, for example (30, 20)
        // for a 60x40 bitmap.
        int c = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // Sums the absolute differences of the three channels against a bound of 12. For example
        // (33, 118, 203) against (30, 120, 200) gives 3 + 2 + 3 = 8 and passes.
        return Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour)) + Math.abs(Color.blue(c) - Color.blue(colour)) < 12;
    }

    @Test
    public void myCommentsReplyAndDelete() throws Exception {
        Activity main = signIn("reader@example.com", "secret123");
        click(row(main, "My comments"));
        Activity list = host.next(main, MyCommentsActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("The forge scene is great.")));
        // pulled up at the end, the list adds nothing twice
        DiscoverTest.pullUp(list.findViewById(R.id.refreshLayout));
        DiscoverTest.settle();
        // After the pull-up the adapter still holds 2 rows: the comments loaded first, with none
        // added a second time.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler_my_comments)).getAdapter().getItemCount());
        click(row(list, "The forge scene is great."));
        Activity details = host.next(list, MyCommentsDetailsActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(details).contains("Blade of Dawn")));
        type(details, R.id.et_send, "Thanks for reading");
        click(details.findViewById(R.id.iv_send));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(details).contains("Thanks for reading")));
        host.show(details);
        // The list screen is still there under the details screen, so its row is looked up again
        // and deleted through the popup's delete entry.
        click(row(list, "The forge scene is great.").findViewById(R.id.iv_comments_delete));
        click(popup().findViewById(R.id.tv_delete));
        assertTrue(AppHost.waitFor(() -> "delete success".equals(AppHost.toast())));
        // The deleted comment's text must be gone from the list.
        assertFalse(AppHost.texts(list).contains("The forge scene is great."));
    }

    @Test
    public void myCommentsLoadMoreStopsAfterTheLastPage() throws Exception {
        // 20 comments of the reader: a page of 18, then the last 2
        for (int i = 0; i < 18; i++) {
            host.server.addRow("comments", com.alibaba.fastjson.JSON.parseObject("{commentId:" + (20 + i) + ",mangaId:101,chapterId:0,topicId:0,"
                    + "userId:500,userName:'Reader',commentContent:'Note " + i + "',commentTime:'2026-12-05 08:00:00',praise:[]}"));
        }
        Activity main = signIn("reader@example.com", "secret123");
        click(row(main, "My comments"));
        Activity list = host.next(main, MyCommentsActivity.class);
        // The first page holds exactly 18 of them.
        assertTrue(AppHost.waitFor(() -> DiscoverTest.count(list, R.id.recycler_my_comments) == 18));
        // pulled up at the end twice: the last page comes once
        for (int i = 0; i < 2; i++) {
            // Reaches the last row (index count - 1) before each pull-up, so each pull happens at
            // the end of the list.
            DiscoverTest.row(list, R.id.recycler_my_comments, DiscoverTest.count(list, R.id.recycler_my_comments) - 1);
            DiscoverTest.pullUp(list.findViewById(R.id.refreshLayout));
            DiscoverTest.settle();
        }
        // 18 + 2 = 20: the first pull adds the last page, and the second pull adds nothing.
        assertEquals(20, DiscoverTest.count(list, R.id.recycler_my_comments));
    }

    @Test
    public void wrongOrMissingCredentialsAreRefused() throws Exception {
        Activity main = main(host);
        Activity enter = enterEmail(main, null, null);
        // An incomplete address keeps the continue button unclickable.
        type(enter, R.id.et_email, "reader@");
        assertFalse(enter.findViewById(R.id.tv_login_continue).isClickable());
        Activity login = login(enter, "reader@example.com");
        assertFalse(login.findViewById(R.id.tv_sign_in).isClickable());
        type(login, R.id.et_enter_password, "not-it");
        click(login.findViewById(R.id.tv_sign_in));
        assertTrue(AppHost.waitFor(() -> "wrong e-mail or password".equals(AppHost.toast())));
        // A refused password is cleared from its field, and no user is stored.
        assertEquals("", text(login, R.id.et_enter_password));
        assertNull(UserSession.getUser());
        // sign-up passwords must match and hold 6 to 16 characters
        Activity signUp = host.open(new Intent(enter, SignUpActivity.class).putExtra("email", "other@example.com"));
        // "short" has 5 characters, below the 6 needed, even though both fields match.
        type(signUp, R.id.et_enter_password, "short");
        type(signUp, R.id.et_enter_confirm_password, "short");
        assertFalse(signUp.findViewById(R.id.tv_sign_up_continue).isClickable());
        // The confirmation now has 6 characters but differs from the 5-character password, so the
        // button stays off.
        type(signUp, R.id.et_enter_confirm_password, "shorts");
        assertFalse(signUp.findViewById(R.id.tv_sign_up_continue).isClickable());
        // a nickname with a space is refused before anything is sent, and the old one comes back
        Activity edit = host.open(new Intent(enter, EditProfileActivity.class).putExtra("nickname", "Reader"));
        type(edit, R.id.et_name, "Night Reader");
        click(edit.findViewById(R.id.button_forward));
        click(dialogButton("Invalid nickname", R.id.tv_dialog_left));
        assertEquals("Reader", text(edit, R.id.et_name));
    }

    @Test
    public void serverRefusalsAreShown() throws Exception {
        Activity main = signIn("reader@example.com", "secret123");
        // a wrong old password empties the form
        Activity settings = host.open(new Intent(main, PasswordSettingsActivity.class));
        type(settings, R.id.et_old_password, "guess123");
        type(settings, R.id.et_new_password, "changed99");
        type(settings, R.id.et_confirm_password, "changed99");
        click(settings.findViewById(R.id.tv_change_password));
        assertTrue(AppHost.waitFor(() -> "wrong password".equals(AppHost.toast())));
        assertEquals("", text(settings, R.id.et_old_password));
        // this account already has a password and an e-mail
        Activity setPassword = host.open(new Intent(main, BindingPasswordActivity.class));
        type(setPassword, R.id.et_new_password, "another1");
        type(setPassword, R.id.et_confirm_password, "another1");
        click(setPassword.findViewById(R.id.tv_change_password));
        assertTrue(AppHost.waitFor(() -> "the password has been tied up".equals(AppHost.toast())));
        Activity bind = host.open(new Intent(main, BindEmailActivity.class));
        type(bind, R.id.et_bind_email, "kai@example.com");
        click(bind.findViewById(R.id.tv_bind_email_continue));
        // The server's refusal shows as a dialog titled Notice, whose message is checked below.
        assertTrue(AppHost.waitFor(() -> "Notice".equals(dialogTitle())));
        assertEquals("The e-mail has been bound", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)));
    }

    // ------------------------------------------------------------------ how a user gets there
    /** Account tab, sign in, e-mail: types the address (if any) and goes on to the given screen. */
    private Activity enterEmail(Activity main, String email, Class<? extends Activity> next) throws Exception {
        // Account tab, then the entry that opens the sign-in choices.
        click(main.findViewById(R.id.button_state5));
        click(main.findViewById(R.id.tv_an_account));
        Activity signIn = host.next(main, SignInActivity.class);
        click(signIn.findViewById(R.id.iv_sign_in_email));
        Activity enter = host.next(signIn, EnterEmailActivity.class);
        // Returns the e-mail screen without typing; next is ignored in this case.
        if (email == null) {
            return enter;
        }
        type(enter, R.id.et_email, email);
        click(enter.findViewById(R.id.tv_login_continue));
        return host.next(enter, next);
    }

    /**
     * For an address the server knows: types it and expects the password screen.
     */
    private Activity login(Activity enter, String email) throws Exception {
        type(enter, R.id.et_email, email);
        click(enter.findViewById(R.id.tv_login_continue));
        return host.next(enter, LoginActivity.class);
    }

    /** Signs in with e-mail and password; returns the main screen that opens, on its Account tab. */
    private Activity signIn(String email, String password) throws Exception {
        // Goes through the e-mail and password screens and finishes on the Account tab, because
        // most tests start from there.
        Activity login = enterEmail(main(host), email, LoginActivity.class);
        type(login, R.id.et_enter_password, password);
        click(login.findViewById(R.id.tv_sign_in));
        Activity main = host.next(login, MainActivity.class);
        click(main.findViewById(R.id.button_state5));
        return main;
    }

    /** A user's tap on an enabled view, after the app's guard against double taps (500 ms). */
    private static void click(View view) throws InterruptedException {
        // Asserting clickability first makes a disabled view fail with its description instead of
        // the tap doing nothing.
        assertTrue(view + " is not enabled", view.isClickable());
        // 520 ms is longer than the app's 500 ms guard, so back-to-back taps from a test are not
        // swallowed as double taps.
        Thread.sleep(520);
        view.performClick();
        AppHost.waitFor(() -> true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The tappable row of the list that shows the given text. */
    private static View row(Activity activity, String name) {
        // Climbs from the view showing the text to the nearest ancestor with a click listener,
        // which is the row that handles the tap. A text view that is clickable itself is returned
        // as is.
        View view = AppHost.findText(activity.getWindow().getDecorView(), name);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search in child order: returns the first GridView found, or null if there is
     * none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group is never
        // cast and the loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = findGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists, the latest one is closed, or it has no title view, so
        // waitFor keeps polling until the expected dialog is showing.
        View title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_dialog_title);
        return title == null ? null : text(title);
    }

    private static View dialogButton(String title, int id) {
        assertEquals(title, dialogTitle());
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    private static void returnResult(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        // Delivers the finished screen's result code and data to the opener's onActivityResult,
        // matched by the intent that started the finished screen.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
