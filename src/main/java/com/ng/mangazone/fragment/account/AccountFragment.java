/*
 * Renders the account screen as a RecyclerView. Its header shows the avatar, the name, the coin
 * balances and the coupons, its body is a menu of AccountEntity rows, and its footer holds
 * sign-out. Each onResume reads UserSession to choose the logged-in or logged-out layout and
 * rebuilds the menu through buildEntityList. It then fires three independent requests (user info,
 * unread counts, balance), and each writes into header views or list rows when it returns. A
 * broadcast receiver registered in initViews offers to merge an anonymous user's data into the
 * signed-in account, and sign-out runs through a confirmation popup, a logout request and local
 * session clearing. Menu rows are dispatched by their string-resource id, while header, footer and
 * popup clicks go through ClickListener keyed on view id.
 */
package com.ng.mangazone.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.AccountAndSecurityActivity;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.account.EditProfileActivity;
import com.ng.mangazone.activity.account.MyCommentsActivity;
import com.ng.mangazone.activity.account.SignInActivity;
import com.ng.mangazone.activity.notification.NotificationActivity;
import com.ng.mangazone.activity.pay.AutoPurchaseActivity;
import com.ng.mangazone.activity.pay.CoinsShopActivity;
import com.ng.mangazone.activity.pay.CouponActivity;
import com.ng.mangazone.adapter.account.AccountListAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.account.GetUserInfoBean;
import com.ng.mangazone.bean.account.LogoutBean;
import com.ng.mangazone.bean.account.MergeBean;
import com.ng.mangazone.bean.notification.GetUnreadMessageBean;
import com.ng.mangazone.bean.read.GetBalanceBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.entity.account.AccountEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SearchHistory;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppInitUtils;
import com.ng.mangazone.utils.CacheManager;
import com.ng.mangazone.utils.FileUtil;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.SyncUtils;
import com.ng.mangazone.widget.ConfirmDialog;
import com.ng.mangazone.widget.CustomPopupWindow;
import com.ng.mangazone.widget.recyclerview.HeaderRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's row-click listener in initHeaderAndFooter, so every menu tap arrives
 * at onAccountClick.
 */
public class AccountFragment extends BaseFragment implements AccountListAdapter.OnAccountClickListener {

    private LinearLayout rootLayout;
    private HeaderRecyclerView recyclerView;
    private AccountListAdapter adapter;
    /**
     * Points at the clear-cache row of the current list; buildEntityList replaces it on every
     * rebuild, so later size refreshes work on the newest instance.
     */
    private AccountEntity clearCacheEntity;
    /**
     * Backing list handed to the adapter; buildEntityList clears and refills it in place, and the
     * unread-count and clear-cache callbacks search it by row name.
     */
    private List<AccountEntity> entities;
    /**
     * Set only by showSignOutPopup, and each call replaces it; the popup buttons handled in
     * ClickListener are what dismiss it.
     */
    private CustomPopupWindow popupWindow;
    /**
     * Merge flag last read from the session user; it is -1 until the receiver first sees a
     * non-null user, and a null user leaves the previous value in place. Only 0 triggers the
     * import prompt.
     */
    private int needMerge = -1;
    /**
     * Set by showLoggedInState and showLoggedOutState before they rebuild the list, and it decides
     * whether the account-security and my-comments rows appear.
     */
    private boolean loggedIn = false;            //是否已经登入
    private TextView signOutText;
    private View footerLine;
    /**
     * Stays false when the account config or its pay config is absent, which drops the coins-shop
     * and auto-purchase rows while the header pay block keeps its layout visibility.
     */
    private boolean payEnabled = false;          //是否开启支付系统

    //个人信息相关
    private TextView userNameText;//用户名
    private TextView mangaCoinBalanceText;        //漫画币余额
    private TextView giftCoinBalanceText;         //赠币余额
    private TextView giftCoinCompanyText;         //赠币单位
    private TextView couponsText;                 //卡券
    private RelativeLayout payRoot;
    private LinearLayout notLoggedInLayout;
    private RelativeLayout alreadyLoggedInLayout;
    private ImageView headImage;
    /**
     * Avatar URL and nickname from the last non-null user-info response, null before the first
     * one; both are forwarded to EditProfileActivity from the header edit button.
     */
    private String headImageUrl;
    private String nickname;

    //未读消息数
    private int notificationUnreadCount;//未读通知
    /**
     * These counts are filled by loadUnreadCount and passed in a bundle to NotificationActivity;
     * they keep their last values, 0 at first, when a request fails.
     */
    private int commentUnreadCount;     //未读评论
    private int likeUnreadCount;        //未读点赞

    //登录消息合并相关
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //合并账户
            int userId = UserSession.getCurrentUserId();
            // A user id of 0 or below means there is no signed-in account to merge into, so the
            // broadcast is dropped.
            if (userId <= 0) {
                return;
            }
            if(UserSession.getUser() != null) {
                needMerge = UserSession.getUser().getNeedMerge();
            }
            if (needMerge == 0) {
                // The anonymous user's id becomes the merge source and the current id the target.
                int anonyUserId = UserSession.getAnonyUser().getUserId();
                showImportDialog(userId, anonyUserId);
            }
        }
    };
    /**
     * Created on the first prompt and reused afterwards; its listener is replaced on each show so
     * that confirming merges the ids from the latest broadcast.
     */
    ConfirmDialog importDialog = null;
    /**
     * Badge text for the notification row: empty, the total as digits, or the R.string.point text
     * when the total is above 99.
     */
    String notificationCountText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because initHeaderAndFooter attaches the adapter and the
        // header and footer to recyclerView.
        initViews(view);
        initHeaderAndFooter();

    }

    private void initViews(View view) {
        // The Twitter SDK is initialised with the hosting activity here; logout() later uses the
        // Twitter session manager to clear its session.
        com.twitter.sdk.android.core.Twitter.initialize(getActivity());
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        IntentFilter filter = new IntentFilter();
        // Senders must broadcast this exact action string to reach the merge prompt.
        filter.addAction("com.ng.mangazone.fragment.account.AccountFragment");
        // The receiver is registered only when a context exists. That is why unregistering in
        // onDestroyView() must tolerate a receiver that was never registered.
        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private void initHeaderAndFooter() {
        entities = new ArrayList<>();
        // The adapter reports row taps back to onAccountClick through this fragment.
        adapter = new AccountListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        //Header
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account_head_layout, recyclerView, false);
        payRoot = (RelativeLayout) headView.findViewById(R.id.rl_pay_root);
        headImage = (ImageView) headView.findViewById(R.id.iv_head);
        notLoggedInLayout = (LinearLayout) headView.findViewById(R.id.ll_not_logged_in);
        alreadyLoggedInLayout = (RelativeLayout) headView.findViewById(R.id.ll_already_logged_in);
        userNameText = (TextView) headView.findViewById(R.id.tv_user_name);
        // Each clickable header view gets its own ClickListener instance, and ClickListener tells
        // them apart by view id.
        headView.findViewById(R.id.tv_an_account).setOnClickListener(new ClickListener());
        headView.findViewById(R.id.tv_account_edit).setOnClickListener(new ClickListener());
        headView.findViewById(R.id.tl_coins_root).setOnClickListener(new ClickListener());
        headView.findViewById(R.id.ll_coupon_root).setOnClickListener(new ClickListener());
        mangaCoinBalanceText = (TextView) headView.findViewById(R.id.tv_manga_coin_balance);
        giftCoinBalanceText = (TextView) headView.findViewById(R.id.tv_gift_coin_balance);
        giftCoinCompanyText = (TextView) headView.findViewById(R.id.tv_gift_coin_balance_company);
        couponsText = (TextView) headView.findViewById(R.id.tv_coupons);
        recyclerView.addHeaderView(headView);
        //Footer
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account_foot_layout, recyclerView, false);
        signOutText = (TextView) footView.findViewById(R.id.tv_sign_out);
        signOutText.setOnClickListener(new ClickListener());
        footerLine = footView.findViewById(R.id.view_footer_line);
        recyclerView.addFooterView(footView);

        //判断是否开启支付配置
        if (MyApplication.accountConfig != null && MyApplication.accountConfig.getPayConfig() != null) {
            if (MyApplication.accountConfig.getPayConfig().getEnablePay() == 0) {
                payRoot.setVisibility(View.GONE);
                payEnabled = false;
            } else {
                payRoot.setVisibility(View.VISIBLE);
                payEnabled = true;
            }
        }
        // loggedIn is still false at this point, so the first list is the logged-out variant until
        // onResume rebuilds it.
        buildEntityList();
    }

    /**
     * 构建列表数据
     */
    private void buildEntityList() {
        //金币商店
        AccountEntity vip = new AccountEntity();
        // Each row's id is its own string resource id, which onAccountClick switches on; the
        // lineType value 0 or 1 is passed through to the adapter.
        vip.setName(getString(R.string.coins_shop));
        vip.setId(R.string.coins_shop);
        vip.setLineType(0);
        //账户与安全
        AccountEntity accountSecurity = new AccountEntity();
        accountSecurity.setName(getString(R.string.account_and_security));
        accountSecurity.setId(R.string.account_and_security);
        accountSecurity.setLineType(1);
        //自动购买
        AccountEntity autoPurchase = new AccountEntity();
        autoPurchase.setName(getString(R.string.auto_purchase));
        autoPurchase.setId(R.string.auto_purchase);
        autoPurchase.setLineType(1);
        //通知中心
        AccountEntity notification = new AccountEntity();
        notification.setName(getString(R.string.notification_center));
        notification.setId(R.string.notification_center);
        // Rows are new objects on every rebuild, so the badge starts empty and loadUnreadCount
        // must fill it again after its request returns.
        notification.setLineType(0);
        //是否显示未读消息数
        notification.setNotificationCount("");
        //我的评论
        AccountEntity myComments = new AccountEntity();
        myComments.setName(getString(R.string.my_comments));
        myComments.setId(R.string.my_comments);
        myComments.setLineType(1);
        //WiFi下载
        AccountEntity wifiDownload = new AccountEntity();
        wifiDownload.setName(getString(R.string.download_over_wifi_only));
        wifiDownload.setId(R.string.download_over_wifi_only);
        wifiDownload.setLineType(0);
        //阅读技巧
        AccountEntity skills = new AccountEntity();
        skills.setName(getString(R.string.reading_tips));
        skills.setId(R.string.reading_tips);
        skills.setLineType(0);
        //意见反馈
        AccountEntity advice = new AccountEntity();
        advice.setName(getString(R.string.feedback));
        advice.setId(R.string.feedback);
        advice.setLineType(1);
        //关于我们
        AccountEntity aboutUs = new AccountEntity();
        aboutUs.setName(getString(R.string.about_us));
        aboutUs.setId(R.string.about_us);
        aboutUs.setLineType(0);
        //免责声明
        AccountEntity disclaimer = new AccountEntity();
        disclaimer.setName(getString(R.string.disclaimer));
        disclaimer.setId(R.string.disclaimer);
        disclaimer.setLineType(1);
        //清理缓存
        clearCacheEntity = new AccountEntity();
        clearCacheEntity.setName(getString(R.string.clear_cache));
        clearCacheEntity.setId(R.string.clear_cache);
        clearCacheEntity.setLineType(1);
        // This starts an asynchronous size calculation that fills in this row later, on the main
        // thread.
        refreshCacheSize(clearCacheEntity);

        // The order below fixes the menu layout. With pay enabled and logged in there are 11 rows:
        // coins shop, account and security, auto purchase, notifications, my comments, then the
        // six fixed rows. With neither, there are 7 rows starting at notifications.
        entities.clear();
        if (payEnabled) {
            entities.add(vip); //金币商店
        }
        if (loggedIn) {    //已经登入
            entities.add(accountSecurity); //账户与安全
        }
        if (payEnabled) {
            entities.add(autoPurchase); //自动购买
        }
        entities.add(notification); //通知中心
        if (loggedIn) {    //已经登入
            entities.add(myComments); //我的评论
        }
        entities.add(wifiDownload);  //WiFi下载
        entities.add(skills);        //阅读技巧
        entities.add(advice);        //意见反馈
        entities.add(aboutUs);       //关于我们
        entities.add(disclaimer);    //免责声明
        entities.add(clearCacheEntity);   //清除缓存
        adapter.setAccounts(entities);
    }

    @Override
    public void onAccountClick(AccountEntity entity) {
        // A null entity is ignored, and an id not listed below falls through the switch with no
        // action.
        if (entity == null) {
            return;
        }
        switch (entity.getId()) {
            case R.string.account_and_security:  //账户与安全
                Intent intentAccount = new Intent(getActivity(), AccountAndSecurityActivity.class);
                startActivity(intentAccount);
                break;
            case R.string.coins_shop:  //金币商店
                Intent intent = new Intent(getActivity(), CoinsShopActivity.class);
                startActivity(intent);
                break;
            case R.string.notification_center:  //通知中心
                // The three cached unread counts travel in a nested bundle under
                // notification_unread_count_bundle; they are 0 if loadUnreadCount has not yet
                // succeeded.
                Intent intentUnread = new Intent();
                Bundle unreadCount = new Bundle();
                unreadCount.putInt("notification_unread_count", notificationUnreadCount);
                unreadCount.putInt("comment_unread_count", commentUnreadCount);
                unreadCount.putInt("like_unread_count", likeUnreadCount);
                intentUnread.putExtra("notification_unread_count_bundle", unreadCount);
                intentUnread.setClass(getActivity(), NotificationActivity.class);
                startActivity(intentUnread);
                break;
            case R.string.my_comments:  //我的评论
                Intent intentComment = new Intent(getActivity(), MyCommentsActivity.class);
                startActivity(intentComment);
                break;
            case R.string.clear_cache:  //清理缓存
                clearCache();
                break;
            case R.string.auto_purchase:  //自动购买
                Intent intentAuto = new Intent(getActivity(), AutoPurchaseActivity.class);
                startActivity(intentAuto);
                break;
            case R.string.reading_tips:  //阅读技巧
                AccountWebActivity.openReadingTips(getActivity());
                break;
            case R.string.feedback:  //意见反馈
                AccountWebActivity.openFeedback(getActivity());
                break;
            case R.string.about_us:  //关于我们
                AccountWebActivity.openAboutUs(getActivity());
                break;
            case R.string.disclaimer:
                AccountWebActivity.openDisclaimer(getActivity());  //免责声明
                break;
        }
    }

    /**
     * 显示【退出】对话框
     */
    private void showSignOutPopup() {
        // A new content view and a new popup are built on every call.
        int id = R.layout.popup_window_sign_out_layout;
        View contentView = LayoutInflater.from(getActivity()).inflate(id, null);
        contentView.findViewById(R.id.ll_yes_root).setOnClickListener(new ClickListener());
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new ClickListener());
        // The popup's root view is clickable too and dismisses it the same way the cancel button
        // does (see ClickListener).
        contentView.findViewById(R.id.rl_popup_login_out_delete_root).setOnClickListener(new ClickListener());
        TextView mTextDelete = (TextView) contentView.findViewById(R.id.tv_title);
        mTextDelete.setText(R.string.are_you_sure_you_want_to_sign_out);

        // The popup fills the screen and is anchored at the bottom of rootLayout, shifted
        // vertically by ScreenUtils.getBottomOffset.
        popupWindow = new CustomPopupWindow.Builder(getActivity())
                .setContentView(contentView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getBottomOffset(getActivity()));
    }

    /**
     * 显示【合并相关】对话框
     */
    private void showImportDialog(final int currentUserId, final int anonyUserId) {
        if (importDialog == null) {
            importDialog = new ConfirmDialog(getActivity(),
                    getResources().getString(R.string.account_import_pre_login), "", true);
        }
        importDialog.setButtonTexts("No need", "Import");
        importDialog.setButtonColors(getResources().getColor(R.color.black_2D2D2D), getResources().getColor(R.color.violet_A52FFF));
        importDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                importDialog.dismiss();
            }

            @Override
            protected void onConfirm() {
                super.onConfirm();
                importDialog.dismiss();
                // Merge mode 0 is sent, with the anonymous id as the source and the signed-in id
                // as the target.
                mergeAccount(anonyUserId, currentUserId, 0);
            }
        });
        importDialog.show();
    }

    /**
     * 已登录 状态
     */
    private void showLoggedInState() {
        notLoggedInLayout.setVisibility(View.GONE);
        alreadyLoggedInLayout.setVisibility(View.VISIBLE);
        signOutText.setVisibility(View.VISIBLE);
        // loggedIn must be set before buildEntityList so that the account-only rows are included.
        loggedIn = true;
        footerLine.setVisibility(View.VISIBLE);
        buildEntityList();
    }

    /**
     * 未登录 状态
     */
    private void showLoggedOutState() {
        notLoggedInLayout.setVisibility(View.VISIBLE);
        alreadyLoggedInLayout.setVisibility(View.GONE);
        signOutText.setVisibility(View.GONE);
        loggedIn = false;
        footerLine.setVisibility(View.GONE);
        buildEntityList();
    }

    /**
     * 显示 用户信息
     */
    private void loadUserInfo() {
        // Results are applied only on success with a non-null body; custom errors and failures are
        // ignored and leave the previous header content.
        ApiRequests.getUserInfo(new MHRCallbackListener<GetUserInfoBean>() {
            @Override
            public void onSuccess(GetUserInfoBean response, boolean isCache) {
                if (response == null) {
                    return;
                }
                headImageUrl = StringUtils.toStringOrEmpty(response.getHeadimageUrl());
                nickname = StringUtils.toStringOrEmpty(response.getNickname());
                //头像URL
                if (StringUtils.isBlank(headImageUrl)) {
                    // A blank URL shows the bundled default avatar; otherwise the image loads
                    // asynchronously into headImage.
                    headImage.setImageResource(R.mipmap.ic_account_default_head);
                } else {
                    new GlideImageHelper().loadHeadImage(AccountFragment.this.getActivity(), headImageUrl, headImage);
                }

                int userId = UserSession.getCurrentUserId();
                int userType = UserSession.getUserType();
                // With no session (-1) the name's visibility is left untouched; user type 0 hides
                // it, and any other type shows the nickname.
                if (userId != -1) {
                    if (userType == 0) {  //未登入
                        userNameText.setVisibility(View.GONE);
                    } else {  //已登入
                        userNameText.setVisibility(View.VISIBLE);
                        //昵称
                        userNameText.setText(nickname);

                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }


    //--------------------------------------合并相关-------------------------------------------------

    /**
     * 合并账号
     *
     * @param fromUserId 前个用户ID, 登陆前的（匿名用户）
     * @param toUserId   后个用户ID, 登陆后的（APP用户）
     * @param action     合并方式
     */
    private void mergeAccount(final int fromUserId, final int toUserId, int action) {
        // The merge outcome changes only local data and the sync; errors surface as a toast with
        // the server or exception message.
        ApiRequests.mergeUsers(fromUserId, toUserId, action, new MHRCallbackListener<MergeBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onSuccess(MergeBean response, boolean isCache) {
                if (response == null) {
                    return;
                }
                int allowMerge = response.getIsAllowMerge();//是否允许合并; 1,允许
                // Only an explicit 1 proceeds; any other value, including 0, leaves local data
                // unchanged and shows no message.
                if (allowMerge == 1) {
                    // Local reading history and collections are re-keyed from the anonymous id to
                    // the account id before the collections are synced.
                    ReadhistoryCache.setReadhistoryState(fromUserId, toUserId); //合并 阅读记录
                    CollectFacade.setCollectStatus(fromUserId, toUserId);      //合并 收藏记录
                    refreshAfterMerge();                                      //合并后刷新用户状态
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                AccountFragment.this.showToast(StringUtils.toStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    AccountFragment.this.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    /**
     * 合并账户后, 刷新用户状态
     */
    private void refreshAfterMerge() {
        // A fragment no longer attached to an activity skips the sync.
        if (getActivity() == null) {
            return;
        }
        SyncUtils.syncCollects();    // 同步 收藏记录
    }


    //---------------------------------------退出--------------------------------------------------

    /**
     * 退出功能
     */
    private void logout() {
        // The user id is read from the AppInitUtils store with a default of 0, not from
        // UserSession.
        int userId = (int) AppInitUtils.getInstance().get("userId", 0);
        ApiRequests.logout(userId, new MHRCallbackListener<LogoutBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The loading indicator shown here is hidden again in each of the three outcome
                // callbacks.
                AccountFragment.this.showLoading();
            }

            @Override
            public void onSuccess(LogoutBean response, boolean isCache) {
                AccountFragment.this.hideLoading();
                // A null body hides the indicator but leaves the user signed in locally.
                if (response == null) {
                    return;
                }
                AccountFragment.this.showToast(StringUtils.toStringOrEmpty(response.getMessage()));
                headImage.setImageResource(R.mipmap.ic_account_default_head);
                // Local sign-out runs in this order: the session, then the social login sessions,
                // then the user cache. After that the UI switches to the logged-out layout, which
                // rebuilds the menu without the account-only rows.
                UserSession.clearUser();
                com.facebook.login.LoginManager.getInstance().logOut();  //清除facebook登录信息
                com.twitter.sdk.android.core.TwitterCore.getInstance().getSessionManager().clearActiveSession(); //清除Twitter登录信息
                CacheManager.getInstance().clearUserCache(AccountFragment.this.getActivity());
                showLoggedOutState();
                recyclerView.smoothScrollToPosition(0);
                AppConfig.isFirstLaunch = false;
                // Balance and coupon fields are reset to the R.string.一 text straight away rather
                // than through another loadBalance call.
                mangaCoinBalanceText.setText(R.string.一);
                giftCoinBalanceText.setText(R.string.一);
                couponsText.setText(R.string.一);
            }

            @Override
            public void onCustomException(String code, String message) {
                AccountFragment.this.hideLoading();
                AccountFragment.this.showToast(StringUtils.toStringOrEmpty(message));          //退出失败
            }

            @Override
            public void onFailure(HttpException e) {
                AccountFragment.this.hideLoading();
                if (e != null) {
                    AccountFragment.this.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));  //退出失败
                }
            }
        });
    }

    //----------------------------未读通知----------------------------------------------

    private void loadUnreadCount() {
        ApiRequests.getUnreadMessage(new MHRCallbackListener<GetUnreadMessageBean>() {
            @Override
            public void onSuccess(GetUnreadMessageBean response, boolean isCache) {
                super.onSuccess(response, isCache);
                if (response == null) {
                    return;
                }
                notificationUnreadCount = response.getNotifycationCount();
                commentUnreadCount = response.getCommentCount();
                likeUnreadCount = response.getLikeCommentCount();
                // Worked example: 40 notifications, 50 comments and 20 likes total 110, which is
                // above 99, so the badge uses the R.string.point text. Counts of 3, 0 and 2 give
                // "5", and all zero gives an empty badge.
                int totalCount = notificationUnreadCount + commentUnreadCount + likeUnreadCount;
                if (totalCount > 0) {
                    if (totalCount > 99) {
                        notificationCountText = AccountFragment.this.getResources().getString(R.string.point);
                    } else {
                        notificationCountText = "" + totalCount;
                    }
                } else {
                    notificationCountText = "";
                }
                // The notification row is found by its displayed name, not by id, and the adapter
                // is notified on each pass of the loop.
                for (AccountEntity entity : entities) {
                    if (entity.getName().equals(AccountFragment.this.getActivity().getResources().getString(R.string.notification_center))) {
                        entity.setNotificationCount(notificationCountText);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    /**
     * 查看币种余额接口
     */
    private void loadBalance() {
        ApiRequests.getBalance(new MHRCallbackListener<GetBalanceBean>() {
            @Override
            public void onSuccess(GetBalanceBean response) {
                if (response == null) {
                    return;
                }
                // Both balances are narrowed to int before display. A coin balance of 0 shows the
                // R.string.一 text, and a gift balance of 0 hides both the gift-coin value and its
                // unit label.
                int mangaCoinBalance = (int) response.getMangaCoinBalance();//漫画币余额
                int giftCoinBalance = (int) response.getGiftCoinBalance();  //赠币余额
                int coupons = response.getCoupons();                 //卡券个数

                //漫画币余额
                if (mangaCoinBalance == 0) {
                    mangaCoinBalanceText.setText(R.string.一);
                } else {
                    mangaCoinBalanceText.setText("" + mangaCoinBalance);
                }

                //赠币余额
                if (giftCoinBalance == 0) {
                    giftCoinBalanceText.setVisibility(View.GONE);
                    giftCoinCompanyText.setVisibility(View.GONE);
                } else {
                    giftCoinBalanceText.setVisibility(View.VISIBLE);
                    giftCoinCompanyText.setVisibility(View.VISIBLE);
                    giftCoinBalanceText.setText("" + giftCoinBalance);
                }

                //卡券 个数
                if (coupons == 0) {
                    // Zero coupons show the R.string.一 text; any other count is shown as digits.
                    couponsText.setText(R.string.一);
                } else {
                    couponsText.setText("" + coupons);
                }
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    //----------------------------缓存相关----------------------------------------------

    /**
     * 清理缓存
     */
    private void clearCache() {
        // The deletion work runs on the io scheduler and is observed on the main thread; the
        // stream emits no items, only completion.
        Observable.create((ObservableEmitter<String> emitter) -> {
            CacheManager.getInstance().clearCache(getActivity());          //清除 HTTP 缓存
            FileUtil.deleteFolder(AppConfig.diskCacheDir);
            FileUtil.deleteFolder(AppConfig.preloadCacheDir);
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();//清除 Fresco 缓存
            MyApplication.getInstance().imageLoader.clearDiskCache();
            //删除剩余的子文件夹
            File[] files = new File(AppConfig.diskCacheDir).listFiles();
            // After the bulk deletes, any subfolders still under diskCacheDir are removed; a null
            // listing from a missing or unreadable folder is treated as empty.
            for (File file : files != null ? files : new File[0]) {
                if (file.isDirectory()) {
                    FileUtil.deleteFolder(file.getAbsolutePath());
                }
            }
            FileUtil.formatFolderSizeMb(AppConfig.diskCacheDir);
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    // An exception in any deletion step ends in this empty handler, so the row is
                    // not reset and no toast appears.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        for (AccountEntity entity : entities) {
                            if (entity.getName().equals(AccountFragment.this.getActivity().getResources().getString(R.string.clear_cache))) {
                                // The row is set to a fixed size string rather than re-measured.
                                entity.setClearCacheSize("0.00M");//清理缓存
                                adapter.notifyDataSetChanged();
                            }
                        }
                        AccountFragment.this.showToast(AccountFragment.this.getActivity().getResources().getString(R.string.cache_has_been_emptied));//缓存已清空
                    }
                });
        // Search history is cleared synchronously on the calling thread, right after the
        // background work is scheduled and whatever its outcome.
        SearchHistory.clearKeywords(); //删除 搜索历史记录
    }

    /**
     * 计算缓存大小
     */
    private void refreshCacheSize(final AccountEntity entity) {
        // The stream emits one formatted size and never completes; a blank result falls back to
        // "0.00 MB" in onNext.
        Observable.create((ObservableEmitter<String> emitter) -> emitter.onNext(FileUtil.formatFolderSizeMb(AppConfig.diskCacheDir))) //最後返回 用戶頭像文件夾大小
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(String cacheSize) {
                        entity.setClearCacheSize(StringUtils.defaultIfBlank(cacheSize, "0.00 MB"));//清理缓存
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        FileUtil.formatFolderSizeMb(AppConfig.diskCacheDir);
        //-------------------个人中心---------------------
        int userId = UserSession.getCurrentUserId();
        int userType = UserSession.getUserType();
        // No session (-1) or user type 0 shows the logged-out layout, and every other type counts
        // as logged in; either path rebuilds the menu.
        if (userId != -1) {
            if (userType == 0) {  //未登入
                showLoggedOutState();
            } else {  //已登入
                showLoggedInState();
            }
        } else {
            showLoggedOutState();
        }
        // clearCacheEntity is now the row created by that rebuild. The three requests that follow
        // run independently and may finish in any order.
        if (clearCacheEntity != null) {
            refreshCacheSize(clearCacheEntity);
        }
        //用户信息
        loadUserInfo();
        //未读消息数
        loadUnreadCount();
        //获取用户的余额
        loadBalance();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver it does not
        // hold, and that exception is caught and ignored here.
        try {
            if (receiver != null && getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * As a ThrottledClickListener subclass, this class handles taps in onDebouncedClick rather
     * than onClick.
     */
    private class ClickListener extends ThrottledClickListener {

        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:  //取消
                    // The popup ids handled here exist only in the sign-out popup view, so
                    // popupWindow has been set whenever they fire.
                    popupWindow.onDismiss();
                    break;
                case R.id.tv_sign_out:   //退出
                    showSignOutPopup();
                    break;
                case R.id.rl_popup_login_out_delete_root:
                    popupWindow.onDismiss();
                    break;
                case R.id.ll_yes_root:
                    // The popup is dismissed before the logout request starts.
                    popupWindow.onDismiss();
                    logout();
                    break;
                case R.id.tv_an_account:     //登录
                    Intent intentAccount = new Intent(AccountFragment.this.getActivity(), SignInActivity.class);
                    AccountFragment.this.startActivity(intentAccount);
                    break;
                case R.id.tv_account_edit:     //编辑资料
                    Intent intentEdit = new Intent();
                    intentEdit.setClass(AccountFragment.this.getActivity(), EditProfileActivity.class);

                    // Both extras are null if loadUserInfo has not yet had a non-null response.
                    intentEdit.putExtra("headImageUrl", headImageUrl);
                    intentEdit.putExtra("nickname", nickname);
                    AccountFragment.this.startActivity(intentEdit);
                    break;
                case R.id.tl_coins_root:     //金币商店
                    Intent intentVipShop = new Intent(AccountFragment.this.getActivity(), CoinsShopActivity.class);
                    AccountFragment.this.startActivity(intentVipShop);
                    break;
                case R.id.ll_coupon_root:     //卡券
                    Intent intentCoupon = new Intent(AccountFragment.this.getActivity(), CouponActivity.class);
                    AccountFragment.this.startActivity(intentCoupon);
                    break;
            }
        }
    }

}
