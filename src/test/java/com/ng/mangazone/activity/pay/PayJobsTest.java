/*
 * Drives the coin shop, transaction history, purchased list, coupons, bonus and auto-purchase
 * screens against the test server. Each test starts a new AppHost and clears the user, then signs
 * in and sets up server state. Much of that setup goes through the app's own ApiRequests via call,
 * which turns a callback into a two-slot result once an answer arrives. Small helpers open an
 * activity by class, wait for a text and buy a chapter. The tests then open screens and compare
 * what is drawn, or what the server answers, with the state they set up.
 */
package com.ng.mangazone.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.fragment.discover.DiscoverTest;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Coins shop, transaction history, purchased manga, coupons, bonus and auto-purchase lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayJobsTest {

    /**
     * The running app and its server for the current test, replaced before each test.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // Clears any user left from an earlier test, so each test starts signed out until it calls
        // signIn.
        UserSession.clearUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Answers of the app's own requests, waited for on the main looper. */
    static Object[] call(java.util.function.Consumer<MHRCallbackListener<Object>> request) {
        // out[0] holds the success answer and out[1] the error text; the wait below ends as soon
        // as either one is set.
        Object[] out = new Object[2];
        request.accept(new MHRCallbackListener<Object>() {
            @Override
            public void onSuccess(Object o, boolean cache) {
                // A null success body is stored as an empty string, so the non-null checks still
                // see that the request succeeded.
                out[0] = o == null ? "" : o;
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Only the message is kept; the error code is dropped.
                out[1] = msg;
            }

            @Override
            public void onFailure(HttpException e) {
                // String.valueOf also handles a null exception by storing "null", so the wait
                // still ends.
                out[1] = String.valueOf(e);
            }
        });
        // If neither callback runs before waitFor gives up, the assertion fails here instead of
        // returning two empty slots.
        assertTrue(AppHost.waitFor(() -> out[0] != null || out[1] != null));
        return out;
    }

    private Activity open(Class<? extends Activity> type) throws Exception {
        return host.open(new Intent(AppHost.context(), type));
    }

    private static boolean shows(Activity a, String text) {
        // Polls until the text is among the drawn texts, since the screens fill in after their
        // requests answer.
        return AppHost.waitFor(() -> AppHost.texts(a).contains(text));
    }

    private static void buy(int mangaId, int chapterId, int useCoupon) {
        // The chapter goes as a one-element array, and useCoupon is passed through as given. The
        // history test passes 0 and is charged coins; the coupon test passes 1 and expects the
        // coupon to show as used.
        Object[] r = call(l -> ApiRequests.purchaseChapter(mangaId, new Integer[]{chapterId}, useCoupon, l));
        // The error text is the assertion message, so a refused purchase reports the server's
        // reason.
        assertTrue(String.valueOf(r[1]), r[0] != null);
    }

    @Test
    public void coinsShopListsTheServersGoodsAndARechargeEndsUnpaid() throws Exception {
        AppHost.signIn();
        Activity shop = open(CoinsShopActivity.class);
        assertTrue(shows(shop, "PayPal"));
        List<String> texts = host.show(shop);
        assertTrue(texts.contains("100 Coins") && texts.contains("500 Coins") && texts.contains("+50 Bonus"));
        // the first goods is chosen; confirm opens a trade and hands it to the billing stand-in
        AppHost.tap(shop.findViewById(R.id.tv_confirm));
        // The loading dialog is captured right after the tap and then awaited to close, so the
        // toast check below runs once the trade request has finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(() -> !loading.isShowing()));
        // the stand-in answers unpaid: the shop says so, and no coins are added
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("unpaid", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        Object[] balance = call(l -> ApiRequests.getBalance(l));
        // The balance answer is serialised to JSON and searched for a zero coin balance, so the
        // check does not depend on the answer's class.
        assertTrue(com.alibaba.fastjson.JSON.toJSONString(balance[0]).contains("\"mangaCoinBalance\":0"));
        // The shop stays open and starts no other screen, so an unpaid recharge leads nowhere.
        assertFalse(shop.isFinishing());
        assertEquals(null, shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void historyPurchasedAndCouponsListWhatTheServerHolds() throws Exception {
        AppHost.signIn();
        // Sets the signed-in user's coin amounts on the server before the purchase below draws on
        // them.
        host.server.setCoins(500, 10, 20);
        buy(101, 10103, 0);
        // the coins shop's title button opens the history
        Activity shop = open(CoinsShopActivity.class);
        AppHost.tap(shop.findViewById(R.id.button_forward));
        Activity history = host.next(shop, TransactionHistoryActivity.class);
        AppHost.tap(history.findViewById(R.id.tv_expend));
        assertTrue(shows(history, "Blade of Dawn"));
        assertTrue(AppHost.texts(history).contains("-10"));   // the paid coins; the bonus ones under Bonus used
        host.show(history);
        // the sort dialog switches to the purchased manga
        AppHost.tap(history.findViewById(R.id.ll_sort_by));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.tap(dialog.findViewById(R.id.rl_purchased_items_root));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(history).contains("[list of 1]")));
        AppHost.tap(history.findViewById(R.id.tv_bonus));
        // The result is not asserted; the tap below needs the view, which appears only after the
        // bonus tab has loaded.
        AppHost.waitFor(() -> history.findViewById(R.id.tv_bonus_used) != null);
        AppHost.tap(history.findViewById(R.id.tv_bonus_used));
        assertTrue(shows(host.next(history, BonusUsedActivity.class), "-20 Bonus"));

        Activity coupons = open(CouponActivity.class);
        assertTrue(shows(coupons, "Blade of Dawn chapter coupon"));
        // pulled up at the end, the list adds nothing twice
        DiscoverTest.pullUp(AppHost.find(coupons.getWindow().getDecorView(), v -> v.getId() == R.id.refreshLayout));
        DiscoverTest.settle();
        assertEquals(1, ((RecyclerView) AppHost.find(coupons.getWindow().getDecorView(), v -> v.getId() == R.id.recyclerView)).getAdapter().getItemCount());
        host.show(coupons);
    }

    @Test
    public void usedCouponsBonusAndAutoPurchaseFollowTheServersState() throws Exception {
        AppHost.signIn();
        // Adds a coupon row directly to the server, under userId 500, the id the grade test finds
        // for the signed-in reader. This gives the expired list an entry next to the used one.
        host.server.addRow("coupons", com.alibaba.fastjson.JSON.parseObject("{readingCouponId:'C0',userId:500,name:'Spring coupon',mangaId:0,"
                + "readingCouponCount:1,expireTime:'2026-06-30 23:59:59',getTime:'2026-03-01 10:00:00',brief:'One free chapter'}"));
        // a coupon pays for a chapter: it shows as used, and the manga on the auto-purchase list
        buy(101, 10104, 1);
        // Turns auto-purchase on for manga 101, so the auto-purchase screen has a row to cancel.
        Object[] r = call(l -> ApiRequests.modifyMangaAutoPayed(101, 1, l));
        assertTrue(String.valueOf(r[1]), r[0] != null);
        // the title button opens the expired and used coupons; the used one shows there
        Activity coupons = open(CouponActivity.class);
        AppHost.tap(coupons.findViewById(R.id.button_forward));
        Activity invalid = host.next(coupons, ExpiredCouponActivity.class);
        assertTrue(shows(invalid, "2026-03-01 10:00:00"));   // the expired coupon, with when it was received
        AppHost.tap(invalid.findViewById(R.id.tv_all_purpose_coupon));
        assertTrue(shows(invalid, "Blade of Dawn chapter coupon"));
        host.show(invalid);

        Activity auto = open(AutoPurchaseActivity.class);
        assertTrue(shows(auto, "Blade of Dawn"));
        AppHost.tap(auto.findViewById(R.id.tv_cancel_auto_purchase));
        // The cancel is checked on the server: waitFor repeats the list request until the manga
        // comes back with isAutoPay 0.
        assertTrue(AppHost.waitFor(() -> com.alibaba.fastjson.JSON.toJSONString(call(l -> ApiRequests.getAutoPayedManga(0, 18, "", l))[0])
                .contains("\"isAutoPay\":0")));

        // bonus: the seeded expired gift shows; nothing was paid with bonus, so the used list is empty
        Activity history = open(TransactionHistoryActivity.class);
        AppHost.tap(history.findViewById(R.id.tv_bonus));
        // Not asserted, as above; the tap that follows needs the expired entry to exist.
        AppHost.waitFor(() -> history.findViewById(R.id.tv_bonus_expired) != null);
        AppHost.tap(history.findViewById(R.id.tv_bonus_expired));
        Activity expired = host.next(history, BonusExpiredActivity.class);
        assertTrue(shows(expired, "Welcome bonus"));
        AppHost.tap(history.findViewById(R.id.tv_bonus_used));
        Activity used = host.next(history, BonusUsedActivity.class);
        // With no bonus spent, the used list shows its empty view instead of rows.
        assertTrue(AppHost.waitFor(() -> used.findViewById(R.id.ll_no_data_view).getVisibility() == android.view.View.VISIBLE));
    }
}
