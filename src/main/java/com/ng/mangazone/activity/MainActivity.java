/*
 * Hosts the app's five-tab home screen. TabAnimatorView reports tab changes to onTabChanged, which
 * sets the status bar, records currentTabIndex and swaps the content fragment through
 * FragmentSwitcher. onCreate binds the views first, then routes any launch or push intent to
 * another screen, then starts the background work: storage permission requests, global config
 * fetch, history and favourite sync, a one-time copy of the legacy SQLite data on an IO thread,
 * the start-up promotion popup and the upgrade check. Show counts and dates that limit the upgrade
 * prompt and the promotion popups are kept in SettingsStore and ConfigStore between launches.
 */
package com.ng.mangazone.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.notification.NotificationActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.account.AccountGlobalConfigBean;
import com.ng.mangazone.bean.notification.NoticeJumpBean;
import com.ng.mangazone.bean.read.GetStartUpMessageBean;
import com.ng.mangazone.bean.read.GetUpgradeInfoBean;
import com.ng.mangazone.bean.read.MHRImageInciseBean;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.common.download.DownloadDiskCache;
import com.ng.mangazone.common.update.UpdateDialog;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.fragment.account.AccountFragment;
import com.ng.mangazone.fragment.discover.DiscoverFragment;
import com.ng.mangazone.fragment.download.DownloadFragment;
import com.ng.mangazone.fragment.favorites.FavoritesFragment;
import com.ng.mangazone.fragment.recent.RecentFragment;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.MangaStateFacade;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.save.cache.ConfigStore;
import com.ng.mangazone.save.oldmangazone.MangaDatabaseHelper;
import com.ng.mangazone.save.oldmangazone.MangaSource;
import com.ng.mangazone.save.oldmangazone.SourceHolder;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.FragmentSwitcher;
import com.ng.mangazone.utils.JsonUtils;
import com.ng.mangazone.utils.NotificationHelper;
import com.ng.mangazone.utils.PermissionUtils;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.StatusBarUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.SyncUtils;
import com.ng.mangazone.widget.CustomPopupWindow;
import com.ng.mangazone.widget.PromotionDialog;
import com.ng.mangazone.widget.TabAnimatorView;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the tab bar's listener, so every tab selection passes through onTabChanged;
 * fragments can hide the tab bar through setBottomTabHidden.
 */
public class MainActivity extends BaseActivity implements TabAnimatorView.OnTabChangeListener {

    /**
     * Cached in initViews and handed to FragmentSwitcher on every tab switch.
     */
    private FragmentManager fragmentManager;

    private LinearLayout rootLayout;
    private LinearLayout bottomTabLayout;
    /**
     * Clicked in code when the launch intent carries a thirdLogin extra equal to "1".
     */
    private LinearLayout thirdLoginButton;

    /**
     * Created lazily by the first promotion that passes its limits, then rebound and reused for
     * later ones.
     */
    private PromotionDialog startUpPopup;

    private TabAnimatorView tabAnimatorView;

    /**
     * Fragment now shown in layout_content; it is passed to FragmentSwitcher as the one being
     * replaced and is overwritten with what that call returns.
     */
    private Fragment currentFragment;

    /**
     * Selected tab, 0 to 4, in the order discover, favorites, recent, download, account; 0 is the
     * tab selected in initViews.
     */
    private int currentTabIndex = 0;

    /**
     * Clicked when a launch intent has pushAction 3.
     */
    private LinearLayout pushTargetButton;

    /**
     * Migration progress bar, filled by a timed animation up to 90 and set to 100 when migration
     * ends.
     */
    private ProgressBar migrationProgressBar;
    /**
     * Overlay that is visible only while the legacy data migration runs; its GONE state also stops
     * the progress animation.
     */
    private LinearLayout upgradeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);

        // On recreation, every back-stack entry is popped, so tab fragments start from an empty
        // stack.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // initViews must run before the next calls, because handleLaunchIntent and
        // initStartupTasks click and show the views it binds.
        initViews();
        handleLaunchIntent();

        // These three run on every creation, whatever the launch intent held.
        initStartupTasks();
        fetchStartUpMessage();
        checkUpgrade();
    }

    /**
     * Does not call super, so nothing is written into outState; after recreation the fragment
     * manager has no saved fragments to restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void initViews() {

        //Crashlytics
        Fabric.with(this, new Crashlytics());

        // The listener is set before the initial tab is selected, so a change reported by
        // setCurrentTab already reaches onTabChanged.
        fragmentManager = getSupportFragmentManager();
        tabAnimatorView = findViewById(R.id.view_tab);
        tabAnimatorView.setOnTabChangeListener(this);
        tabAnimatorView.setCurrentTab(currentTabIndex);
        rootLayout = findViewById(R.id.ll_main_root);
        bottomTabLayout = findViewById(R.id.ll_tab_bottom_layout);
        thirdLoginButton = findViewById(R.id.button_state5);
        pushTargetButton = findViewById(R.id.button_state2);
        upgradeLayout = findViewById(R.id.ll_upgrade_root);
        migrationProgressBar = findViewById(R.id.progress_bar_horizontal);
    }

    /**
     * Runs once from onCreate after the views are bound. It handles the third-party login return,
     * asks for storage permissions, starts the config fetch and sync, and on the first launch
     * copies the legacy database off the main thread behind a progress overlay.
     */
    private void initStartupTasks() {
        //处理第三方登录返回
        String thirdLogin = getIntent().getStringExtra("thirdLogin");
        // Only the exact value "1" triggers the click; a missing extra or any other value does
        // nothing.
        if (thirdLogin != null && thirdLogin.equals("1")) {
            thirdLoginButton.performClick();
        }
        if (AppUtils.isAtLeastMarshmallow()) {
            //请求文件访问权限
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the one checked in onRequestPermissionsResult; the result for
                // request code 2 is not checked anywhere.
                android.support.v4.app.ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.MANAGE_DOCUMENTS) != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MANAGE_DOCUMENTS}, 2);
            }
        }

        //初始化app配置信息
        fetchGlobalConfig();

        //同步用户的记录历史和收藏信息
        SyncUtils.syncReadHistory();
        SyncUtils.syncCollects();

        //如果第一次登陆那么应用进行源数据迁移
        if (SettingsStore.getBoolean("first_data_migration", true)) {
            upgradeLayout.setVisibility(View.VISIBLE);
            // Advances the bar by 10 every 50 ms while it is below 90. From 0 it reaches 90 after
            // nine ticks (about 450 ms) and then waits there for onDone to set 100. It stops early
            // if the overlay is already GONE.
            upgradeLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (upgradeLayout.getVisibility() == View.GONE) {
                        return;
                    }
                    int width = migrationProgressBar.getProgress();
                    if (width < 90) {
                        migrationProgressBar.setProgress(width + 10);
                        upgradeLayout.postDelayed(this, 50);
                    }
                }
            }, 50);
            // migrateOldData runs on an IO thread. Its single true result is delivered on the main
            // thread, where the overlay and progress bar may be changed.
            Observable.create(emitter -> {
                migrateOldData();
                emitter.onNext(true);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable b) {

                }

                @Override
                public void onNext(Object o) {
                    // The emitter only ever sends true, so the cast holds.
                    onDone((Boolean) o);
                }

                // Shared by success and error. Either way the bar is set to 100, the overlay is
                // hidden and the flag is cleared, so the migration is not attempted again on a
                // later launch.
                public void onDone(Boolean success) {
                    migrationProgressBar.setProgress(100);
                    upgradeLayout.setVisibility(View.GONE);
                    SettingsStore.setBoolean("first_data_migration", false);
                }

                @Override
                public void onError(Throwable e) {
                    // The false argument is not inspected; a failed migration ends the same way as
                    // a successful one.
                    onDone(false);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Asks the server whether to show an upgrade prompt. The request sends the show count and the
     * version tied to it, which the dismiss listener below keeps up to date. Only dialog types 1
     * and 2 open an UpdateDialog.
     */
    private void checkUpgrade() {
        ApiRequests.getUpgradeInfo(0, new MHRCallbackListener<GetUpgradeInfoBean>() {
            boolean isDownload = false;

            @Override
            public Map<String, Object> onAsyncPreParams() {
                // Extends the base parameter map instead of replacing it, so the common request
                // fields are kept.
                Map<String, Object> data = super.onAsyncPreParams();
                data.put("showNum", SettingsStore.getInt("version_showtimes_config"));
                data.put("version", ConfigStore.getStringOrEmpty("version_syn_config"));
                return data;
            }

            @Override
            public void onSuccess(final GetUpgradeInfoBean upgradeInfo) {
                if (upgradeInfo == null) {
                    return;
                }
                int isShow = upgradeInfo.getIsShow();
                // isShow 0 ends here; any dialog type other than 1 or 2 is also ignored below.
                if (isShow == 0) {
                    return;
                }
                if (upgradeInfo.getDialogType() == 1 || upgradeInfo.getDialogType() == 2) {
                    UpdateDialog dialog = new UpdateDialog(MainActivity.this);
                    dialog.setDownloadInfo(upgradeInfo.getRouteParams(), upgradeInfo.getRouteUrl());
                    dialog.setAppPackage(upgradeInfo.getPackageName());
                    dialog.setUpgradeState(upgradeInfo.getDialogType());
                    dialog.setAppPackage(upgradeInfo.getPackageName());
                    // Upgrade type 1 makes the dialog forced; every other value leaves it
                    // optional.
                    dialog.setForceUpdate(upgradeInfo.getUpgradeType() == 1);
                    dialog.setTitleText(upgradeInfo.getMessageTitle());
                    dialog.setContent(upgradeInfo.getMessageContent());
                    dialog.setDownloadUrl(upgradeInfo.getDownloadUrl());

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Counts shows per version. If the stored version equals this prompt's
                            // version the count goes up, for example 2 becomes 3; otherwise it
                            // restarts at 1. The new version is then stored, so the next request
                            // reports both values together.
                            if (ConfigStore.getStringOrEmpty("version_syn_config").equals(upgradeInfo.getVersion())) {
                                SettingsStore.setInt("version_showtimes_config", SettingsStore.getInt("version_showtimes_config") + 1);
                            } else {
                                SettingsStore.setInt("version_showtimes_config", 1);
                            }
                            ConfigStore.putString("version_syn_config", upgradeInfo.getVersion());
                        }
                    });
                    // The reply can arrive after the user has left, so nothing is shown on a
                    // finishing activity.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            }

            @Override
            public void onCustomException(String code, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException err) {

            }
        });
    }

    /**
     * Routes the current intent to a screen. A push_backstage_msg bundle goes through
     * NoticeJumpBean and NotificationHelper; otherwise the pushAction extra, then activityName,
     * chooses the target. It reads getIntent(), so onNewIntent sets the intent before calling it.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("push_backstage_msg");
        if (bundle == null) {
            // -1 when the extra is missing, which falls through to the activityName branch.
            int pushAction = intent.getIntExtra("pushAction", -1);
            if (pushAction == 7) {//跳转WEB
                AppUtils.openRoute(this, intent.getStringExtra("routeUrl"), intent.getStringExtra("routeParams"));
            } else if (pushAction == 6) {
                AppUtils.openClassPath(this, intent.getStringExtra("classPath"));
            } else if (pushAction == 3) {
                if (pushTargetButton != null) {
                    pushTargetButton.performClick();
                }
            } else {
                // The empty defaults are overwritten at once; a missing activityName comes back
                // null and the isEmpty check below ends the method.
                String activityName = "";
                String url = "";
                activityName = intent.getStringExtra("activityName");
                url = intent.getStringExtra("feedbackUrl");
                if (StringUtils.isEmpty(activityName)) {
                    return;
                }
                if (activityName.equals(DetailActivity.class.getSimpleName())) {
                    Intent intent2 = new Intent(MainActivity.this, DetailActivity.class);
                    // A missing id gives -1, which is passed on to DetailActivity as it is.
                    String id = intent.getIntExtra("id", -1) + "";
                    intent2.putExtra("id", Integer.parseInt(id));
                    startActivity(intent2);
                } else if (activityName.equals(NotificationActivity.class.getSimpleName())) {
                    Intent intent2 = new Intent(MainActivity.this, NotificationActivity.class);
                    startActivity(intent2);
                } else if (activityName.equals(MainActivity.class.getSimpleName())) {
                } else if (activityName.equals(AccountWebActivity.class.getSimpleName())) {
                    AccountWebActivity.openFeedbackWithAdUrl(MainActivity.this, url);
                } else {
                    // Fallback that loads the target activity by class name. Any failure, such as
                    // an unknown class or one that cannot be started, is caught and ignored, so a
                    // bad payload leaves the user here.
                    String className = intent.getStringExtra("className");
                    if (StringUtils.isEmpty(className)) {
                        return;
                    }
                    try {
                        Intent intent2 = new Intent(MainActivity.this, Class.forName(className));
                        startActivity(intent2);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // Copies every bundle entry into a map and sends it through JSON, so bundle keys fill
            // the NoticeJumpBean fields of the same name.
            Map<String, Object> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
            NoticeJumpBean converObj = FastJsonTools.fromJson(FastJsonTools.toJson(map), NoticeJumpBean.class);
            if (converObj == null) {
                return;
            }
            try {
                // An unresolvable target class only prints the stack trace; no screen is opened.
                Intent intent2 = NotificationHelper.buildJumpIntent(converObj);
                startActivity(intent2);
            } catch (ClassNotFoundException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first result (write storage) is checked.
        // The stored flag is set after the first denial, so the toast appears at most once per
        // install.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!SettingsStore.getBoolean("PackageManager.PERMISSION_GRANTED", false)) {
                    showToast("No Auth No Download");
                    SettingsStore.setBoolean("PackageManager.PERMISSION_GRANTED", true);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent must be stored first, because handleLaunchIntent reads it back through
        // getIntent().
        setIntent(intent);
        super.onNewIntent(intent);
        handleLaunchIntent();
    }

    //获取配置信息
    private void fetchGlobalConfig() {
        // Publishes the config saved by an earlier run to MyApplication at once, then stores and
        // publishes the server's answer when it arrives, so the app config is set even when the
        // request fails.
        ApiRequests.getGlobalConfig(new MHRCallbackListener<AccountGlobalConfigBean>() {
            @Override
            public AccountGlobalConfigBean onAsyncPreRequest() {
                // Reads what onAsyncPreSuccess saved on a previous launch; on the first launch
                // nothing is stored and accountConfig is left untouched.
                AccountGlobalConfigBean item = (AccountGlobalConfigBean) SettingsStore.getGlobalConfig();
                if (item != null) {
                    MyApplication.getInstance().accountConfig = item;
                }
                return null;
            }

            @Override
            public void onAsyncPreSuccess(AccountGlobalConfigBean result) {
                // A non-null response is kept twice: in SettingsStore, which the next launch reads
                // back, and in a private cache file.
                if (result != null) {
                    SettingsStore.saveGlobalConfig(result);
                    CacheStore.saveToPrivateFile(result, "AccountGlobalConfigBean");
                }
            }

            @Override
            public void onSuccess(AccountGlobalConfigBean result, boolean isNetwork) {
                // A null result keeps the config published from storage.
                if (result == null) {
                    return;
                }
                MyApplication.getInstance().accountConfig = result;
            }

            @Override
            public void onCustomException(String code, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException err) {

            }
        });
    }


    @Override
    public void onTabChanged(String tab) {
        if (tab != null) {
            if (tab.equals("discover")) {
                applyTabStatusBar();
                currentTabIndex = 0;
                switchFragment(DiscoverFragment.class);
            } else if (tab.equals("favorites")) {
                applyTabStatusBar();
                currentTabIndex = 1;
                switchFragment(FavoritesFragment.class);
                // Offered each time favorites is opened while notifications are off, until either
                // popup button clears notify_favorites_permission.
                if (!PermissionUtils.areNotificationsEnabled(this) && SettingsStore.getBoolean("notify_favorites_permission", true)) {
                    showFavoritesPermissionPopup();
                }
            } else if (tab.equals("recent")) {
                applyTabStatusBar();
                currentTabIndex = 2;
                switchFragment(RecentFragment.class);
            } else if (tab.equals("download")) {
                applyTabStatusBar();
                currentTabIndex = 3;
                switchFragment(DownloadFragment.class);
            } else if (tab.equals("account")) {
                // The account tab gets a violet status bar instead of the dark-text style used by
                // the other tabs.
                StatusBarUtils.setImmersive(this, true);
                StatusBarUtils.setStatusBarTransparent(this);
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.violet_D15CFF));
                currentTabIndex = 4;
                switchFragment(AccountFragment.class);
            }
        }
    }

    /**
     * Tries dark status bar icons first. If the device reports that it cannot use them, the bar is
     * tinted translucent black instead (alpha 0x55, about one third opacity).
     */
    private void applyTabStatusBar() {
        StatusBarUtils.setImmersive(this, true);
        StatusBarUtils.setStatusBarTransparent(this);
        if (!StatusBarUtils.setStatusBarDarkText(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private void switchFragment(Class<? extends Fragment> clazz) {
        // Every tab switch must go through here, so that currentFragment always matches what
        // FragmentSwitcher last showed.
        currentFragment = FragmentSwitcher.switchFragment(fragmentManager, R.id.layout_content, currentFragment, clazz, null, false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed and sent to the double-press logic; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //监控/拦截物理返回键
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long lastBackPressTime;

    //     当activity位于顶层时,拦截物理返回键默认事件
    @Override
    public void onBackPressed() {
        // Presses less than 1800 ms apart exit. Presses at 10000 and 11500 ms are 1500 apart, so
        // the second one finishes. A second press at 12000 ms is 2000 apart, so it shows the toast
        // again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 1800) {
            //两次点击才退出
            showToast(getString(R.string.one_more_click_to_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            // After finishing, the whole process is ended, which also stops any migration or sync
            // still running.
            System.exit(0);
        }
    }

    /**
     * Public so hosted fragments can hide or restore the bottom tab bar.
     */
    public void setBottomTabHidden(boolean hidden) {
        if (hidden) {
            bottomTabLayout.setVisibility(View.GONE);
        } else {
            bottomTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the IO thread from initStartupTasks. Download chapters are copied before read
     * history, then the database is closed. A missing helper or database skips the migration, and
     * onDone still clears the flag.
     */
    private void migrateOldData() {
        if (MangaDatabaseHelper.getInstance(this) == null) return;
        SQLiteDatabase mSQLiteDatabase = MangaDatabaseHelper.getInstance(this).getWritableDatabase();
        if (mSQLiteDatabase == null) {
            return;
        }

        migrateSections(mSQLiteDatabase);
        migrateReadHistory(mSQLiteDatabase);

        mSQLiteDatabase.close();
    }

    /**
     * Each row of the legacy download table becomes one saved section, page-state values for that
     * chapter and a ReadChapterBean. The chapter's downloaded images are renamed in place and
     * their sizes recorded.
     */
    private void migrateSections(SQLiteDatabase mSQLiteDatabase) {
        String sql = "Select * FROM " + MangaDatabaseHelper.DOWNLOAD_CHAPTER_TABLE;
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            int manga_id = cursor.getInt(cursor.getColumnIndex("manga_id"));
            String manga_name = cursor.getString(cursor.getColumnIndex("manga_name"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String manga_cover = cursor.getString(cursor.getColumnIndex("manga_cover"));
            String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
            String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
            String url_total = cursor.getString(cursor.getColumnIndex("url_total"));
            String url_current = cursor.getString(cursor.getColumnIndex("url_current"));
            String urls = cursor.getString(cursor.getColumnIndex("urls"));
            String no = cursor.getString(cursor.getColumnIndex("noTEXT"));
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> jsonArray = null;
            if (urls != null) {
                // The urls column holds a JSON array of URL-encoded image addresses; a null column
                // leaves jsonArray null and the chapter gets no images.
                jsonArray = (List<String>) JsonUtils.fromJson(urls, listType);
            }
            String prev_chapter_id = cursor.getString(cursor.getColumnIndex("prev_chapter_id"));
            String next_chapter_id = cursor.getString(cursor.getColumnIndex("next_chapter_id"));

            List<MangaSectionEntity> chapters = new ArrayList<>();
            MangaSectionEntity sectionEntity = new MangaSectionEntity();

            sectionEntity.setSectionId(StringUtils.toInt(chapterid));
            sectionEntity.setSectionName(StringUtils.toStringOrEmpty(no));
            sectionEntity.setSectionTitle(StringUtils.toStringOrEmpty(no));
            sectionEntity.setImageUrl(StringUtils.toStringOrEmpty(manga_cover));
            sectionEntity.setOfflineState(6);

            // Status "0" maps to offline state 6 and any other value to 3, replacing the 6 set
            // just above.
            if (StringUtils.isEqual("0", status)) {
                sectionEntity.setOfflineState(6);
            } else {
                sectionEntity.setOfflineState(3);
            }
            // update_time becomes the section sort key, or 0 when it is not a number.
            sectionEntity.setSectionSort(StringUtils.toIntOrDefault(update_time, 0));
            chapters.add(sectionEntity);
            // Saved one chapter per row, under the row's manga id and name.
            SectionFacade.saveSections(manga_id, manga_name, "", chapters);

            //更新chapter总页数与当前页数
            MangaStateFacade.updateState(manga_id, StringUtils.toInt(chapterid), StringUtils.toInt(url_total));
            MangaStateFacade.setStateValue(manga_id, StringUtils.toInt(chapterid), StringUtils.toInt(url_current));

            //存储章节详情
            ReadChapterBean chapterBean = new ReadChapterBean();
            chapterBean.setMangaId(manga_id);
            chapterBean.setPreviousId(StringUtils.toInt(prev_chapter_id));
            chapterBean.setNextId(StringUtils.toInt(next_chapter_id));
            chapterBean.setMangaSectionId(StringUtils.toInt(chapterid));
            chapterBean.setMangaName(StringUtils.toStringOrEmpty(manga_name));
            chapterBean.setMangaSectionName(StringUtils.toStringOrEmpty(no));
            chapterBean.setMangaSectionTitle(StringUtils.toStringOrEmpty(no));
            ArrayList<String> list = new ArrayList<>();

            // Directory of this chapter's downloaded images, for example downloadPath/12/345 for
            // manga 12, chapter 345.
            String mSavePathUrl = AppConfig.downloadPath + File.separator + manga_id + File.separator + chapterid;
            DownloadDiskCache diskCache = new DownloadDiskCache(new File(""), new File(mSavePathUrl));

            ArrayList<MHRImageInciseBean> inciseInfo = new ArrayList<>();
            if (jsonArray != null) {
                // Each URL is decoded and added to the image list. If its downloaded file exists,
                // the image size is read without decoding the pixels and the file is renamed to a
                // hidden name by index in the same folder, for example image 0 becomes ".0.mhr".
                // An incise entry is added for every array element; its size is left unset when
                // the file is missing.
                for (int i = 0; i < jsonArray.size(); i++) {
                    String imageJson = jsonArray.get(i).toString();
                    MHRImageInciseBean incise = new MHRImageInciseBean();
                    try {
                        String url = URLDecoder.decode(imageJson, "UTF-8");
                        list.add(url);
                        File file = diskCache.getDownloadFile(url);
                        if (file.exists()) {
                            String filePath = file.getAbsolutePath();
                            String path2 = filePath.substring(0, filePath.lastIndexOf("/")) + "/." + i + ".mhr";
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filePath, opts);
                            incise.setWidth(opts.outWidth);
                            incise.setHeight(opts.outHeight);
                            file.renameTo(new File(path2));
                        }
                    } catch (Exception e) {
                        // A failure on one image is printed and the loop goes on to the next.
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    inciseInfo.add(incise);
                }
            }
            //保存到数据库中
            chapterBean.setHostList(new ArrayList<String>());
            chapterBean.setHostKey("");
            chapterBean.setInciseInfo(inciseInfo);
            chapterBean.setMangaSectionImages(list);
            // Integer.valueOf throws on a non-numeric chapterid. The exception leaves
            // migrateOldData and reaches the Observer's onError, which still clears the migration
            // flag.
            SettingsStore.saveChapter(chapterBean, manga_id, Integer.valueOf(chapterid));
        }
        cursor.close();
    }


    /**
     * Turns each legacy read-history row into a ReadhistoryInfoEntity for the current user. The
     * last page read comes from the chapter progress table. After all rows are saved, one history
     * sync runs.
     */
    private void migrateReadHistory(SQLiteDatabase mSQLiteDatabase) {
        String sql = "Select * FROM " + MangaDatabaseHelper.READ_HISTORY_TABLE;
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String mangaId = cursor.getString(cursor.getColumnIndex("id"));
            String mangaName = cursor.getString(cursor.getColumnIndex("name"));
            String mangaSectionTitle = cursor.getString(cursor.getColumnIndex("code"));
            String author = cursor.getString(cursor.getColumnIndex("author"));
            String mangCover = cursor.getString(cursor.getColumnIndex("cover"));
            String chapterId = cursor.getString(cursor.getColumnIndex("chapterid"));
            long lastReadDate = cursor.getLong(cursor.getColumnIndex("lastreaddate"));

            // Looks up the progress row by chapter id; null means no progress was recorded.
            SourceHolder sourceHolder = findOldChapterRecord(mSQLiteDatabase, chapterId);

            ReadhistoryInfoEntity itemEntity = new ReadhistoryInfoEntity();
            if (sourceHolder != null) {
                // The stored page fills both page fields; chapters without a progress row start at
                // page 0.
                itemEntity.setSectionPage(sourceHolder.getPosition());//获取上次阅读的页数
                itemEntity.setSectionApppage(sourceHolder.getPosition());
            } else {
                itemEntity.setSectionPage(0);
                itemEntity.setSectionApppage(0);
            }
            itemEntity.setMangaId(StringUtils.toInt(mangaId));
            itemEntity.setMangaName(StringUtils.toStringOrEmpty(mangaName));
            itemEntity.setSectionName(StringUtils.toStringOrEmpty(mangaSectionTitle));
            itemEntity.setSectionTitle(StringUtils.toStringOrEmpty(mangaSectionTitle));
            itemEntity.setSectionId(StringUtils.toInt(chapterId));
            itemEntity.setClippage(0);
            // The legacy read time is stored as its numeric value turned into a string.
            itemEntity.setLastUpdatetime(StringUtils.toStringOrEmpty(lastReadDate));
            ReadhistoryCache.saveReadhistoryInfo(itemEntity, UserSession.getCurrentUserId(), false);
        }
        // A single sync after the loop sends every migrated entry at once.
        SyncUtils.syncReadHistory();
        cursor.close();
    }

    /**
     * Reads the first progress row for the chapter id and returns its page and source fields, or
     * null when there is no row. It is static and takes the open database from its caller, which
     * also closes that database.
     */
    public static SourceHolder findOldChapterRecord(SQLiteDatabase mSQLiteDatabase, String mangaSectionId) {
        Cursor data = mSQLiteDatabase.query(MangaDatabaseHelper.CHAPTER_READ_PROGRESS_TABLE, new String[]{
                "source_name", "source_code", "source_domain", "source_weblink", "page"
        }, "chapterid = ?", new String[]{mangaSectionId}, null, null, null);
        if (data == null) {
            return null;
        }
        SourceHolder holder = null;
        if (data.moveToFirst()) {
            holder = new SourceHolder();
            int page = data.getInt(data.getColumnIndex("page"));
            holder.setPosition(page);

            MangaSource source = new MangaSource();
            String source_name = data.getString(data.getColumnIndex("source_name"));
            source.setName(StringUtils.toStringOrEmpty(source_name));

            String source_code = data.getString(data.getColumnIndex("source_code"));
            source.setCode(StringUtils.toStringOrEmpty(source_code));

            String source_domain = data.getString(data.getColumnIndex("source_domain"));
            source.setImageDomain(StringUtils.toStringOrEmpty(source_domain));

            String source_weblink = data.getString(data.getColumnIndex("source_weblink"));
            source.setWebLink(StringUtils.toStringOrEmpty(source_weblink));

            holder.setSource(source);
        }
        data.close();
        return holder;
    }

    /**
     * Cleared when the user taps the main popup's button; it resets on a new process, while the
     * stored preference keeps the popup off across launches.
     */
    private boolean mShouldShowPopup = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!PermissionUtils.areNotificationsEnabled(this) && mShouldShowPopup && SettingsStore.getBoolean("notify_main_permission", true)) {
                showMainPermissionPopup();
            }
        }
    }

    /**
     * Assigned from the builder chain after the click listener is created; the listener reads it
     * only when tapped, by which time it is set.
     */
    CustomPopupWindow mainPermissionPopup;

    /**
     * Shows the notification prompt over the root layout, at the bottom and raised by the
     * navigation bar height. Its button dismisses the popup, stops it for this process and for
     * later launches, and opens the app's settings.
     */
    private void showMainPermissionPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_notify_main_permission_layout, null);
        TextView getNotificationView = view.findViewById(R.id.tv_notify_main_get_notifications);
        getNotificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPermissionPopup.onDismiss();
                mShouldShowPopup = false;
                SettingsStore.setBoolean("notify_main_permission", false);
                openAppSettings(MainActivity.this);
            }
        });

        mainPermissionPopup = new CustomPopupWindow.Builder(this)
                .setContentView(view)
                .setSize(-1, -1)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(MainActivity.this));
    }

    CustomPopupWindow favoritesPermissionPopup;

    /**
     * The OK button and the never-remind button both dismiss the popup and clear
     * notify_favorites_permission; only OK also opens the app's settings page.
     */
    private void showFavoritesPermissionPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_notify_favorites_permission_layout, null);
        RelativeLayout okButton = view.findViewById(R.id.rl_favorites_ok);
        okButton.setOnClickListener(v -> {
            favoritesPermissionPopup.onDismiss();
            SettingsStore.setBoolean("notify_favorites_permission", false);
            openAppSettings(this);
        });
        TextView cancelButton = view.findViewById(R.id.tv_notify_favorites_never_remind);
        cancelButton.setOnClickListener(v -> {
            //不提醒我
            favoritesPermissionPopup.onDismiss();
            SettingsStore.setBoolean("notify_favorites_permission", false);
        });
        favoritesPermissionPopup = new CustomPopupWindow.Builder(this)
                .setContentView(view)
                .setSize(-1, -1)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(MainActivity.this));
    }

    /**
     * Opens this package's app details settings. It uses the details-settings action on
     * Gingerbread and later, and the legacy InstalledAppDetails class before that.
     * FLAG_ACTIVITY_NEW_TASK lets it start from any context.
     */
    private void openAppSettings(Context mContext) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        startActivity(intent);
    }

    private void fetchStartUpMessage() {
        // Sends the message version stored from the last reply. The reply's version is saved
        // before any popup is shown, so it is kept even when every popup is skipped.
        ApiRequests.getStartUpMessage(StringUtils.toStringOrEmpty(SettingsStore.getStringValue("get_start_up_message_config")), new MHRCallbackListener<GetStartUpMessageBean>() {
            @Override
            public void onSuccess(GetStartUpMessageBean startUpMessageBean) {
                if (startUpMessageBean == null) return;

                SettingsStore.setStringValue("get_start_up_message_config", StringUtils.toStringOrEmpty(startUpMessageBean.getVersion()));
                showStartUpPopups(startUpMessageBean.getSuspensionActivity(), startUpMessageBean.getPopActivities());

            }

            @Override
            public void onCustomException(String code, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException err) {
            }
        });
    }

    /**
     * Shows at most one promotion: the first entry that showPopupIfNeeded accepts stops the loop.
     * A null or empty list shows nothing.
     */
    public void showStartUpPopups(GetStartUpMessageBean.SuspensionActivity suspensionActivity, ArrayList<GetStartUpMessageBean.PopActivity> orginPopActivities) {

        if (StringUtils.isEmpty(orginPopActivities)) {
            return;
        }

        // 只弹出第一个满足条件的活动
        for (GetStartUpMessageBean.PopActivity popActivity : orginPopActivities) {
            if (showPopupIfNeeded(popActivity, SettingsStore.loadPopActivity(popActivity.getActivityId()))) {
                break;
            }
        }
    }

    private boolean showPopupIfNeeded(GetStartUpMessageBean.PopActivity curPopActivity, GetStartUpMessageBean.PopActivity hisPopActivity) {
        if (curPopActivity == null) {
            // A null entry counts as handled, so the loop stops there without showing anything.
            return true;
        }

        String value = SettingsStore.getPromotionValue(curPopActivity.getActivityId());
        String curData = DateUtils.now();
        // A promotion value from the last three days blocks the popup. A stored day 1 checked on
        // day 3 gives 2, so it is skipped; on day 4 it gives 3 and the check passes.
        if (!StringUtils.isEmpty(value)) {
            //判断是否进入三天内
            if (DateUtils.daysBetween(value, curData) < 3) {
                return false;
            }
        }

        // Lifetime limit: with popLimit 2 and two earlier shows, the popup is skipped.
        if (hisPopActivity != null && hisPopActivity.get_hadPopCount() >= curPopActivity.getPopLimit()) {
            return false;
        }

        // Daily limit. On the same day the day count is compared with popDayLimit; on a new day
        // the saved day count is reset to 0, so the show below records 1.
        if (hisPopActivity != null && !StringUtils.isEmpty(hisPopActivity.get_curData())) {
            if (DateUtils.daysBetween(hisPopActivity.get_curData(), curData) == 0) {
                if (hisPopActivity.get_curDataPopCount() >= curPopActivity.getPopDayLimit()) {
                    return false;
                }
            } else {
                hisPopActivity.set_curDataPopCount(0);
            }
        }

        // One dialog is reused; bindData replaces its content before each show.
        if (startUpPopup == null) {
            startUpPopup = new PromotionDialog(this);
        }
        startUpPopup.bindData(curPopActivity);
        startUpPopup.show();

        // The reply object starts without counts, so the saved counts are carried over and raised
        // by one; a first show starts both at 1.
        if (hisPopActivity != null) {
            curPopActivity.set_hadPopCount(hisPopActivity.get_hadPopCount() + 1);
            curPopActivity.set_curDataPopCount(hisPopActivity.get_curDataPopCount() + 1);
        } else {
            curPopActivity.set_hadPopCount(1);
            curPopActivity.set_curDataPopCount(1);
        }
        curPopActivity.set_curData(curData);
        // Saved under the activity id, where loadPopActivity finds it as the history on the next
        // launch.
        SettingsStore.savePopActivity(curPopActivity, curPopActivity.getActivityId());
        return true;
    }
}
