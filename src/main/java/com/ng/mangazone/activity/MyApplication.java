/*
 * Sets up process-wide state at app start: crash handling, the channel kept for analytics, the
 * Fresco and Universal Image Loader pipelines, the AdMob and Umeng SDKs, cache sizes derived from
 * free storage, and cache directories stored in AppConfig. It also holds static values that other
 * code reads, such as channels, user id, push token and lazily cached display metrics. On first
 * request it builds a user-agent bean and caches it, then refreshes the bean's changeable fields
 * from those statics on every later call. The static screen helpers need onCreate to have set the
 * singleton instance first. A static block installs default pull-to-refresh header and footer
 * factories before any instance exists.
 */
package com.ng.mangazone.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.R;
import com.ng.mangazone.bean.account.AccountGlobalConfigBean;
import com.ng.mangazone.bean.read.GlobalConfigBean;
import com.ng.mangazone.bean.read.LogRecord;
import com.ng.mangazone.bean.system.YqUserAgentBean;
import com.ng.mangazone.common.display.ImagePipelineHelper;
import com.ng.mangazone.common.xfad.AdRequestParams;
import com.ng.mangazone.config.AdConfig;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppInitUtils;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.CrashUtils;
import com.ng.mangazone.utils.FileUtil;
import com.ng.mangazone.utils.ScreenSize;
import com.ng.mangazone.utils.StorageHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.CustomRefreshHeader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.net.CookieManager;
import java.util.Locale;

/**
 * 全局上下文对象
 */
public class MyApplication extends MultiDexApplication {

    public static boolean enabled;
    /**
     * app渠道
     */
    public static String umengChannel = "";
    /**
     * app用户最终渠道
     */
    public static String finalChannel = "";
    /**
     * 分配的用户ID
     */
    public static String assignedUserId = "";
    /**
     * 更新时间
     */
    public static String lastUpdateTime = "";
    public static long reservedLong;
    /**
     * 推送token
     */
    public static String pushToken = "";

    public String appCode = "mhr";

    public GlobalConfigBean globalConfig;

    public static AccountGlobalConfigBean accountConfig;

    private boolean active = false;

    private CookieManager cookieManager = null;

    private final String pathSeparator;
    private final String listSeparator;

    public ImageLoader imageLoader;
    /**
     * Always false, as no code assigns it; NetWorkBroadcast reads it into an unused local.
     */
    public static boolean isRunning;
    /**
     * Measured in bytes and set in onCreate from free storage. initImageLoader casts diskCacheSize
     * to int, and the largest value assigned here, 157286400, fits.
     */
    public static long diskCacheSize;
    public static long memoryCacheSize;
    /**
     * Per-app heap limit in megabytes as reported by ActivityManager, set in onCreate.
     */
    public static int memoryClass;


    /**
     * Set early in onCreate and null before then, so getScreenWidth and the other lazy getters
     * throw if called earlier.
     */
    private static MyApplication instance;

    static {
        // Runs at class load, before onCreate, so every SmartRefreshLayout created later gets this
        // header and footer by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, android.R.color.white);    //全局设置主题颜色
                layout.setHeaderHeight(100.0F);
                return new CustomRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setTextSizeTitle(20.0F);
            }
        });
        // These texts are static on ClassicsFooter, so they apply to every footer, including the
        // one created by the factory above.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "Pull up to load more";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "Release immediate loading";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "Loading...";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "Refreshing...";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "Load failure";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "No more";
    }

    private static Context appContext;

    /**
     * Assigned only in initUserAgent, so it stays empty until getUserAgent is first called, and
     * fillLogRecord reports whatever it holds.
     */
    public static String appVersion = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The channel must be read before the finalChannel check below, which stores it as the
        // fallback.
        loadUmengChannel();

        appContext = this;
        instance = this;
        CrashUtils.install(this, WelcomeActivity.class);   // 崩溃时打开 ErrorActivity

        // 专门用来存放最终渠道信息
        finalChannel = SettingsStore.getStringValue("umeng_channel_config");
        // The first stored channel is kept for good. The first launch saves the current channel,
        // and later launches read that value back even if UMENG_CHANNEL in the manifest has
        // changed.
        if (StringUtils.isEmpty(finalChannel)) {
            SettingsStore.setStringValue("umeng_channel_config", umengChannel);
            finalChannel = umengChannel;
        }

        // The VmPolicy reset only runs on API 18 and up.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            enableStrictMode();   // 重置 VmPolicy
        }

        // 初始化app.
        AppInitUtils.init(this);

        // 初始化fresco.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, ImagePipelineHelper.getImagePipeline(this));

        // 初始化admob
        MobileAds.initialize(this, AdConfig.admobAppId);

        // 初始化友盟
        UMConfigure.init(this, 1, "");

        long diskSpace = StorageHelper.getAvailableBytes(this) / 10;
        // 如果可用空间的十分之一大于500M，则磁盘缓存设为150M，内存缓存设为350M.
        if (diskSpace > 524288000L) {
            diskCacheSize = 157286400L;
            memoryCacheSize = 367001600L;
        } else { //否则磁盘缓存取其中的30%，余下的留作内存缓存.
            // For example, 100,000,000 free bytes gives diskSpace 10,000,000, a disk cache of
            // 3,000,000 and a memory cache of 7,000,000.
            diskCacheSize = (long) (diskSpace * 0.3f);
            memoryCacheSize = diskSpace - diskCacheSize;
        }
        // Guards a zero or negative result, such as fewer than 10 free bytes, with a 2 MiB disk
        // cache, while memoryCacheSize keeps whatever the branch above gave.
        if (diskCacheSize <= 0) {
            diskCacheSize = 2097152L;
        }
        // Must follow the size calculation because initImageLoader reads the static diskCacheSize.
        MyApplication.initImageLoader(getApplicationContext());

        // 获取磁盘缓存目录
        String diskCache = FileUtil.getDiskCacheDir(this);
        // 获取应用部分的最大内存量
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = activityManager.getMemoryClass();

        // Network type is captured once here into AppConfig, and both the user agent and the log
        // records read it from there.
        AppConfig.netType = AppUtils.getNetworkType(this);

        // Falls back to the internal cache directory when FileUtil returns a blank path. A file
        // separator is appended in both cases.
        AppConfig.diskCacheDir = (StringUtils.isBlank(diskCache) ? getCacheDir().getAbsolutePath() : diskCache) + File.separator;
        AppConfig.preloadCacheDir = AppConfig.diskCacheDir + "/readBeforehandCache";

        // Restores values saved in earlier runs, each defaulting to an empty string.
        assignedUserId = SettingsStore.getStringOrDefault("assignUserID_config", "");
        pushToken = SettingsStore.getStringOrDefault("notification_app_token_config", "");
        lastUpdateTime = SettingsStore.getStringOrDefault("update_time_config", "");
    }

    // 系统要求裁剪内存时回收缓存.
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the whole Glide memory cache is dropped, and every level is then
        // also passed to Glide's own trimming.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(MyApplication.this).clearMemory();
        }
        Glide.get(MyApplication.this).trimMemory(level);
    }

    //低内存时回收缓存
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    /**
     * Reads the UMENG_CHANNEL meta-data from the manifest. A missing package or absent key leaves
     * umengChannel unchanged, and the lookup exception is swallowed.
     */
    private void loadUmengChannel() {
        try {
            final ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                umengChannel = StringUtils.toStringOrEmpty(applicationInfo.metaData.getString("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ex) {
        }
    }

    /**
     * Several fields are set twice; the later values win: version from appVersion, device from
     * loadDeviceInfo, network from netType, resolution from the cached metrics.
     */
    private void initUserAgent() {
        YqUserAgentBean userAgent = new YqUserAgentBean();
        userAgent.setLn("");
        userAgent.setCy(Locale.getDefault().getCountry());
        userAgent.setLe(Locale.getDefault().getLanguage());
        userAgent.setOv(Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE);
        try {
            // A failure here only prints the stack trace, and av is set again from appVersion
            // further down.
            userAgent.setAv(AppUtils.getVersionName(MyApplication.instance));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        userAgent.setDi(UserSession.getDeviceInfo());
        userAgent.setCl(umengChannel);  //获取APPS最原始来源

        userAgent.setFcl(finalChannel);

        userAgent.setFut(assignedUserId);

        userAgent.setLut(lastUpdateTime);

        userAgent.setPi(pushToken);
        userAgent.setPt(this.getPackageName());
        userAgent.setOs(1);          //获取手机系统，默认1为Android
        userAgent.setRn(ScreenSize.getWidth(MyApplication.instance) + "x" + ScreenSize.getHeight(MyApplication.instance));//获取用户手机分辨率
        userAgent.setNt(AppUtils.getNetworkType(MyApplication.instance));        //获取用户网络情况
        userAgent.setDm(Build.MODEL);        //获取用户手机设备信息
        userAgent.setSt(0);
        userAgent.setNt(AppConfig.netType);
        try {
            // The only assignment to appVersion. If the lookup fails, it keeps its previous value.
            appVersion = AppUtils.getVersionName(this);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        userAgent.setAv(appVersion);
        userAgent.setDi(UserSession.loadDeviceInfo());
        userAgent.setRn(getScreenWidth() + "x" + getScreenHeight());
        // Cached here so getUserAgent builds the bean only once.
        userAgentBean = userAgent;

    }

    private YqUserAgentBean userAgentBean;


    public String getUserAgentJson() {
        // Serializes the same bean getUserAgent returns, so the JSON carries the refreshed fields.
        return FastJsonTools.toJson(getUserAgent());
    }

    public YqUserAgentBean getUserAgent() {
        // Built on first use only. Later calls refresh just the fields below, so locale,
        // resolution, OS and app version stay as first captured.
        if (userAgentBean == null) {
            initUserAgent();
        }
        userAgentBean.setDi(UserSession.getDeviceInfo());
        userAgentBean.setPi(pushToken);
        userAgentBean.setNt(AppConfig.netType);

        userAgentBean.setFcl(finalChannel);
        userAgentBean.setFut(assignedUserId);
        userAgentBean.setLut(lastUpdateTime);
        return userAgentBean;
    }

    // 设置默认的 VmPolicy.
    private void enableStrictMode() {
        // A fresh builder has no checks enabled, so the policy installed next replaces any
        // existing VmPolicy with an empty one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Configures the ImageLoader singleton with thread priority 3, one cached size per image in
     * memory, MD5 disk file names and newest-first (LIFO) task order. Its disk cache size comes
     * from the static diskCacheSize, which must already be set.
     */
    public static void initImageLoader(Context context) {

        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheSize((int) diskCacheSize).build();

        ImageLoader.getInstance().init(config);
    }

    public MyApplication() {
        pathSeparator = "/";
        listSeparator = ",";
        // Takes the singleton before it is configured; onCreate later calls init on that same
        // instance.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Loaded from the application's resources by the first of getScreenWidth, getScreenHeight or
     * getScreenDensity, then reused.
     */
    private static DisplayMetrics displayMetrics;

    /**
     * 获取设备屏幕尺寸中的短边数值（依然是像素数值）
     * @return
     */
    public static int getShortSide() {
        int width = getScreenWidth();
        int height = getScreenHeight();

        // For example, 1080x1920 gives 1080 here and 1920 from getLongSide, and equal sides return
        // that same value.
        return (width >= height) ? height : width;
    }

    /**
     * 获取设备屏幕尺寸中的长边数值（依然是像素数值）
     * @return
     */
    public static int getLongSide() {
        int width = getScreenWidth();
        int height = getScreenHeight();

        return (width >= height) ? width : height;
    }

    /**
     * 获取设备屏幕的宽度
     * 单位像素
     */
    public static int getScreenWidth() {

        if (displayMetrics == null) {

            MyApplication x = MyApplication.getInstance();
            Resources res = x.getResources();

            displayMetrics = res.getDisplayMetrics();
        }

        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {

        if (displayMetrics == null) {

            MyApplication x = MyApplication.getInstance();
            Resources res = x.getResources();

            displayMetrics = res.getDisplayMetrics();
        }

        return displayMetrics.heightPixels;
    }

    /**
     * 按屏幕密度倍数（densityDpi / 160，整数相除）放大数值
     * @param proportion 需要放大的数值
     * @return
     */
    public static int scaleByDensity(int proportion) {

        // Reads displayMetrics without loading it, so a lazy getter must have run first. For
        // example, densityDpi 480 gives a factor of 3, turning 10 into 30, while 420 gives 2,
        // turning 10 into 20.
        return proportion * (displayMetrics.densityDpi / 160);
    }

    public static float getScreenDensity() {

        if (displayMetrics == null) {

            MyApplication x = MyApplication.getInstance();
            Resources res = x.getResources();

            displayMetrics = res.getDisplayMetrics();
        }

        return displayMetrics.density;
    }

    public static float dpToPx(int dp) {

        // Returns 0 rather than loading the metrics when no getter has run yet. Otherwise 10 dp at
        // density 2.0 gives 20.0 px.
        if (displayMetrics == null) {
            return 0;
        }

        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                displayMetrics);
    }

    /**
     * 上面为展示尺寸相关
     */

    public String getAppPackage() {
        // Returns null instead of throwing if getPackageName fails.
        try {
            return getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置LogRecord的相关信息
     */
    public void fillLogRecord(LogRecord logRecord) {
        // Stays empty until getUserAgent has run at least once.
        logRecord.setApp_ver(MyApplication.appVersion);
        logRecord.setDevice(Build.MODEL);
        logRecord.setCarrier(AdRequestParams.getOperator());
        String system = "BRAND/" + Build.BRAND + ",DEVICE/" + Build.DEVICE +
                ",FINGERPRINT/" + Build.FINGERPRINT + ",HARDWARE/" + Build.HARDWARE +
                ",HOST/" + Build.HOST + ",ID/" + Build.ID + ",MANUFACTURER/" + Build.MANUFACTURER +
                ",TYPE/" + Build.TYPE + ",USER/" + Build.USER +
                ",VERSION.RELEASE/" + Build.VERSION.RELEASE + ",VERSION.SDK/" + Build.VERSION.SDK_INT;
        logRecord.setSystem(system);
        logRecord.setNetType(AppUtils.getNetworkTypeName(AppConfig.netType));
        // The time is milliseconds since the epoch as text, and a null clientIp becomes the text
        // "null" through string concatenation.
        logRecord.setTime(System.currentTimeMillis() + "");
        logRecord.setClient_ip(AppConfig.clientIp + "");
        logRecord.setServer_ip("http://api.example/");
        // Pairs the short side with the screen height, so a portrait 1080x1920 screen gives
        // 1080x1920.
        logRecord.setResolution(MyApplication.getShortSide() + "x" + MyApplication.getScreenHeight()); // 像素
        logRecord.setLanguage(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()); // 语言
    }

}
