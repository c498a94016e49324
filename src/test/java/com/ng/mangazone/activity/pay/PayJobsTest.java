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
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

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

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        UserSession.clearUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs the seeded reader in as the sign-in screen does: the server's user saved. */
    static void signIn() throws Exception {
        UserBean[] user = new UserBean[1];
        ApiRequests.login(Crypto.encrypt("reader@example.com", "<ENCRYPTION_KEY>"), Crypto.encrypt("secret123", "<ENCRYPTION_KEY>"), new MHRCallbackListener<UserBean>() {
            @Override
            public void onSuccess(UserBean bean, boolean cache) {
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
        assertTrue(AppHost.waitFor(() -> user[0] != null));
        UserSession.refreshUser();
    }

    /** Answers of the app's own requests, waited for on the main looper. */
    static Object[] call(java.util.function.Consumer<MHRCallbackListener<Object>> request) {
        Object[] out = new Object[2];
        request.accept(new MHRCallbackListener<Object>() {
            @Override
            public void onSuccess(Object o, boolean cache) {
                out[0] = o == null ? "" : o;
            }

            @Override
            public void onCustomException(String code, String msg) {
                out[1] = msg;
            }

            @Override
            public void onFailure(HttpException e) {
                out[1] = String.valueOf(e);
            }
        });
        assertTrue(AppHost.waitFor(() -> out[0] != null || out[1] != null));
        return out;
    }

    private Activity open(Class<? extends Activity> type) throws Exception {
        return host.open(new Intent(AppHost.context(), type));
    }

    private static boolean shows(Activity a, String text) {
        return AppHost.waitFor(() -> AppHost.texts(a).contains(text));
    }

    /** A finger pulling the list up past its footer (load more). */
    static void pullUp(android.view.View refresh) {
        pull(refresh);
        SmartRefreshLayout layout = (SmartRefreshLayout) refresh;
        assertEquals(RefreshState.Loading, layout.getState());
        assertTrue(AppHost.waitFor(() -> layout.getState() != RefreshState.Loading));
    }

    private static void pull(android.view.View refresh) {
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {600, 560, 100};
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    private static void buy(int mangaId, int chapterId, int useCoupon) {
        Object[] r = call(l -> ApiRequests.purchaseChapter(mangaId, new Integer[]{chapterId}, useCoupon, l));
        assertTrue(String.valueOf(r[1]), r[0] != null);
    }

    @Test
    public void coinsShopListsTheServersGoodsAndARechargeEndsUnpaid() throws Exception {
        signIn();
        Activity shop = open(CoinsShopActivity.class);
        assertTrue(shows(shop, "PayPal"));
        List<String> texts = host.show(shop);
        assertTrue(texts.contains("100 Coins") && texts.contains("500 Coins") && texts.contains("+50 Bonus"));
        // the first goods is chosen; confirm opens a trade and hands it to the billing stand-in
        AppHost.tap(shop.findViewById(R.id.tv_confirm));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(() -> !loading.isShowing()));
        // the stand-in answers unpaid: the shop says so, and no coins are added
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("unpaid", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        Object[] balance = call(l -> ApiRequests.getBalance(l));
        assertTrue(com.alibaba.fastjson.JSON.toJSONString(balance[0]).contains("\"mangaCoinBalance\":0"));
        assertFalse(shop.isFinishing());
        assertEquals(null, shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void historyPurchasedAndCouponsListWhatTheServerHolds() throws Exception {
        signIn();
        host.server.setCoins(500, 100);
        buy(101, 10103, 0);
        // the coins shop's title button opens the history
        Activity shop = open(CoinsShopActivity.class);
        AppHost.tap(shop.findViewById(R.id.button_forward));
        Activity history = host.next(shop, TransactionHistoryActivity.class);
        AppHost.tap(history.findViewById(R.id.tv_expend));
        assertTrue(shows(history, "Blade of Dawn"));
        host.show(history);
        // the sort dialog switches to the purchased manga
        AppHost.tap(history.findViewById(R.id.ll_sort_by));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.tap(dialog.findViewById(R.id.rl_purchased_items_root));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(history).contains("[list of 1]")));

        Activity coupons = open(CouponActivity.class);
        assertTrue(shows(coupons, "Blade of Dawn chapter coupon"));
        host.show(coupons);
        // the purchase success screen shows its balance box and the continue button
        Activity success = open(PurchaseSuccessedActivity.class);
        assertTrue(success.findViewById(R.id.ll_balance_root).getBackground() != null
                && AppHost.texts(success).contains("Continue to buy chapters"));
    }

    @Test
    public void usedCouponsBonusAndAutoPurchaseFollowTheServersState() throws Exception {
        signIn();
        host.server.addRow("coupons", com.alibaba.fastjson.JSON.parseObject("{readingCouponId:'C0',userId:500,name:'Spring coupon',mangaId:0,"
                + "readingCouponCount:1,expireTime:'2026-06-30 23:59:59',getTime:'2026-03-01 10:00:00',brief:'One free chapter'}"));
        // a coupon pays for a chapter: it shows as used, and the manga on the auto-purchase list
        buy(101, 10104, 1);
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
        assertTrue(AppHost.waitFor(() -> com.alibaba.fastjson.JSON.toJSONString(call(l -> ApiRequests.getAutoPayedManga(0, 18, "", l))[0])
                .contains("\"isAutoPay\":0")));

        // bonus: the seeded expired gift shows; nothing was paid with bonus, so the used list is empty
        Activity history = open(TransactionHistoryActivity.class);
        AppHost.tap(history.findViewById(R.id.tv_bonus));
        AppHost.waitFor(() -> history.findViewById(R.id.tv_bonus_expired) != null);
        AppHost.tap(history.findViewById(R.id.tv_bonus_expired));
        Activity expired = host.next(history, BonusExpiredActivity.class);
        assertTrue(shows(expired, "Welcome bonus"));
        AppHost.tap(history.findViewById(R.id.tv_bonus_used));
        Activity used = host.next(history, BonusUsedActivity.class);
        assertTrue(AppHost.waitFor(() -> used.findViewById(R.id.ll_no_data_view).getVisibility() == android.view.View.VISIBLE));
    }

    @Test
    public void loadMoreAsksForThePageAfterTheLastRowAndEndsWhenNoneIsLeft() throws Exception {
        signIn();
        host.server.setCoins(500, 100);
        buy(101, 10103, 0);
        buy(103, 10302, 0);
        Activity auto = open(AutoPurchaseActivity.class);
        assertTrue(shows(auto, "Cat Cafe Chaos") && AppHost.texts(auto).contains("[list of 2]"));
        pullUp(auto.findViewById(R.id.refreshLayout));
        assertTrue(AppHost.texts(auto).contains("[list of 2]"));
        // the expend list pages by the last row's pay time: the next page after the oldest is empty
        TransactionHistoryActivity history = (TransactionHistoryActivity) open(TransactionHistoryActivity.class);
        android.view.View expend = null;
        for (android.support.v4.app.Fragment f : history.getSupportFragmentManager().getFragments()) {
            expend = f instanceof com.ng.mangazone.fragment.pay.TransactionDetailExpendFragment ? f.getView() : expend;
        }
        RecyclerView rows = expend.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        pullUp(expend.findViewById(R.id.refreshLayout));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aSignedOutUserIsRefusedAndAnUnknownGoodsOpensNoTrade() throws Exception {
        Object[] r = call(l -> ApiRequests.getPayHistory("", 18, 1, l));
        assertTrue(r[0] == null && r[1] != null);
        signIn();
        com.brinotor.http.core.RequestParams params = new com.brinotor.http.core.RequestParams();
        params.put("payType", "paypal");
        params.put("goodsId", "NONE");
        Object[] trade = call(l -> ApiRequests.getOwnTrade(params, l));
        assertEquals("no such goods", trade[1]);
        assertTrue(com.ng.mangazone.common.pay.PayManager.isSupportedPayType("paypal"));
        assertFalse(com.ng.mangazone.common.pay.PayManager.isSupportedPayType("PayPal"));
    }
}
