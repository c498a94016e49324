/*
 * Robolectric tests drive the reader's purchase flow for paid chapters against the local server
 * that AppHost starts. Each test signs in (or stays anonymous), seeds the server's coins, and
 * opens the reader with the paid-chapter extras. It then clicks controls in whatever dialog the
 * reader shows last. Results are read from the reader's title, the width of the shown page bitmap
 * (360 once a page image is on screen, 0 while none is), the dialog's visibility, the next
 * activity started and the balance the server reports. Static state in UserSession and
 * ChapterPayHelper lasts across tests in one process, so setUp and signIn reset it before each
 * test.
 */
package com.ng.mangazone.activity.read;

import static com.ng.mangazone.activity.read.ReadTest.pageBitmapWidth;
import static com.ng.mangazone.activity.read.ReadTest.settle;
import static com.ng.mangazone.activity.read.ReadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.account.SignInActivity;
import com.ng.mangazone.activity.pay.AutoPurchaseActivity;
import com.ng.mangazone.activity.pay.CoinsShopActivity;
import com.ng.mangazone.bean.read.GetBalanceBean;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.widget.ReadPurchaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Paid chapters: the reader asks to buy; coins or a coupon buy through the server; else the coins shop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PurchaseTest {

    /**
     * A new harness is started for each test and stopped after it; its server field is where the
     * coin balance is seeded.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // a fresh process: no one signed in, no purchases remembered
        UserSession.clearUser();
        // The flag is static, so it is cleared here so that a value left by an earlier test does
        // not carry into this one.
        ChapterPayHelper.payDialogShowing = false;
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void paidChapterIsBoughtWithCoinsAndOpens() throws Exception {
        signIn();
        host.server.setCoins(500, 10, 90);
        Activity read = openPaidChapter(101, 10103);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReadPurchaseDialog);
        // Before any click, the dialog's single-chapter cost and remaining-coin texts must show 30
        // and 100 for the seeded coins.
        assertEquals("30", ((TextView) dialog.findViewById(R.id.tv_single_chapter_present_cost)).getText().toString());
        assertEquals("100", ((TextView) dialog.findViewById(R.id.tv_remaining_coin_total)).getText().toString());
        host.show(read);
        dialog.findViewById(R.id.tv_purchase).performClick();
        // Both conditions are needed: the title proves chapter 3 opened, and a 360-px bitmap in
        // the vertical list proves its first page image was loaded.
        assertTrue(AppHost.waitFor(() -> text(read, R.id.tv_title).startsWith("Ch.3")
                && pageBitmapWidth(read.findViewById(R.id.view_top_down_recycler)) == 360));
        assertFalse(dialog.isShowing());
        // The delta of 0 makes this an exact comparison of the float balance.
        assertEquals(10, balance(), 0);   // the bonus coins paid for it
    }

    @Test
    public void withoutCoinsTheCoinsShopIsOffered() throws Exception {
        // No coins are seeded here, so the purchase click leads to the coins shop instead of a
        // server purchase.
        signIn();
        Activity read = openPaidChapter(101, 10103);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_purchase).performClick();
        host.next(read, CoinsShopActivity.class);
        assertFalse(dialog.isShowing());
        // A width of 0 means no page image of the paid chapter is shown.
        assertEquals(0, pageBitmapWidth(read.findViewById(R.id.view_top_down_recycler)));
    }

    @Test
    public void aCouponBuysTheChapterWithoutCoins() throws Exception {
        signIn();
        Activity read = openPaidChapter(101, 10104);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For chapter 10104 the dialog offers the coupon button, and it must be on screen before
        // it can be clicked.
        assertTrue(dialog.findViewById(R.id.tv_use_coupons).isShown());
        dialog.findViewById(R.id.tv_use_coupons).performClick();
        assertTrue(AppHost.waitFor(() -> text(read, R.id.tv_title).startsWith("Ch.4")));
        // The chapter opened while the balance stayed at 0, so the coupon paid for it.
        assertEquals(0, balance(), 0);
    }

    /** All the paid chapters, with the coupon row on: the coupon pays one, coins the rest. */
    @Test
    public void allChaptersAreBoughtWithTheCouponAndCoins() throws Exception {
        signIn();
        host.server.setCoins(500, 40);
        Activity read = openPaidChapter(101, 10103);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The all-published-chapters row is chosen first, and then the coupon row; with the coupon
        // on, the coin cost shown drops to 30.
        dialog.findViewById(R.id.rl_all_published_chapters_root).performClick();
        dialog.findViewById(R.id.ll_use_coupon_root).performClick();
        assertEquals("30", ((TextView) dialog.findViewById(R.id.tv_cur_coin)).getText().toString());
        dialog.findViewById(R.id.tv_purchase).performClick();
        assertTrue(AppHost.waitFor(() -> text(read, R.id.tv_title).startsWith("Ch.3")
                && pageBitmapWidth(read.findViewById(R.id.view_top_down_recycler)) == 360));
        assertEquals(10, balance(), 0);
    }

    @Test
    public void autoPurchaseBuysTheNextPaidChapterByItself() throws Exception {
        signIn();
        host.server.setCoins(500, 100);
        Activity read = openPaidChapter(101, 10103);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Auto-purchase is switched on in the dialog before the first purchase, so it applies to
        // the chapter after this one.
        dialog.findViewById(R.id.iv_auto_purchase).performClick();
        dialog.findViewById(R.id.tv_purchase).performClick();
        assertTrue(AppHost.waitFor(() -> text(read, R.id.tv_title).startsWith("Ch.3")));
        // the next chapter is paid too: with auto-purchase on it opens without asking
        ReadTest.tapAt(read, 540, 960);
        read.findViewById(R.id.iv_read_section_right).performClick();
        assertTrue(AppHost.waitFor(() -> text(read, R.id.tv_title).startsWith("Ch.4")));
        // The latest dialog is still the first one, so no new purchase dialog appeared for chapter
        // 4.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertTrue(AppHost.waitFor(() -> pageBitmapWidth(read.findViewById(R.id.view_top_down_recycler)) == 360));
        assertEquals(70, balance(), 0); // the reader's coupon for this manga paid for it
        // the setting is listed where the user manages it
        Activity auto = host.open(new Intent(AppHost.context(), AutoPurchaseActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(auto).contains("Blade of Dawn")));
    }

    /** A user who is not signed in is asked to sign in, not to buy; nothing is bought. */
    @Test
    public void anonymousUserIsAskedToSignIn() throws Exception {
        // setUp cleared the user and this test does not sign in, so the reader has no signed-in
        // user.
        Activity read = openPaidChapter(101, 10103);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The dialog shown is a sign-in sheet, not the purchase dialog.
        assertFalse(sheet instanceof ReadPurchaseDialog);
        sheet.findViewById(R.id.tv_log_in).performClick();
        host.next(read, SignInActivity.class);
        assertEquals(0, pageBitmapWidth(read.findViewById(R.id.view_top_down_recycler)));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the reader on a chapter with the extras of the detail's chapter tap, for a manga that must be paid. */
    private Activity openPaidChapter(int mangaId, int sectionId) throws Exception {
        // isMustPay 1 marks the manga as paid; the empty cover is never loaded by these tests.
        Activity read = host.open(new Intent(AppHost.context(), ReadActivity.class).putExtra("id", mangaId).putExtra("sectionId", sectionId)
                .putExtra("isMustPay", 1).putExtra("mangaName", "Blade of Dawn").putExtra("mangaCover", ""));
        // The reader opens its dialog asynchronously, so the wait ends only once a dialog exists
        // and is showing; the short settle that follows lets it lay out.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        settle(300);
        return read;
    }

    /** Signs in the seeded reader; what an earlier test in this process bought is forgotten. */
    public static void signIn() throws Exception {
        AppHost.signIn();
        // The cache may not have been created yet in this process, so it is only cleared when
        // present.
        if (ChapterPayHelper.getCache() != null) {
            ChapterPayHelper.getCache().clear(); // what an earlier test in this process bought
        }
    }

    /** The user's coin balance as the server reports it. */
    public static float balance() {
        // A one-element array lets the anonymous callback hand back its result, because a captured
        // local must be effectively final.
        GetBalanceBean[] got = new GetBalanceBean[1];
        ApiRequests.getBalance(new MHRCallbackListener<GetBalanceBean>() {
            @Override
            public void onSuccess(GetBalanceBean bean) {
                got[0] = bean;
            }

            // The error callbacks leave got[0] null, so the wait below ends false and assertTrue
            // fails the test instead of a null dereference.
            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
        // The request completes off the test's call stack, so the result is awaited here before it
        // is read.
        assertTrue(AppHost.waitFor(() -> got[0] != null));
        return got[0].getMangaCoinBalance();
    }
}
