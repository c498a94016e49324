/*
 * Shows one manga's detail screen: cover header, intro and chapter list, collect and read buttons,
 * sharing, download and one floating ad slot. The detail request reads the saved detail and
 * sections caches first and goes to the network only when they are missing or their versions
 * differ, then binds the result into one reused MangaDetailCommentView. Each onResume reloads the
 * read history and the sections, and a sections result rebinds the detail. The ad strategy gives
 * an ordered list of ad slots that are tried one after another through adFailCount until one loads
 * or the list runs out. Click handling for every button is routed through the single
 * clickListener, which switches on the view id.
 */
package com.ng.mangazone.activity.read;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.download.DownloadActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.AdFloatSectionBean;
import com.ng.mangazone.bean.read.AdstrategyBean;
import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.MangaDetailAdBean;
import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.common.display.ImageProcessor;
import com.ng.mangazone.common.view.DHeadView;
import com.ng.mangazone.common.view.DIntroView;
import com.ng.mangazone.common.view.DetailPinnedSectionListView;
import com.ng.mangazone.common.view.DetailViewState;
import com.ng.mangazone.common.view.MHRMediaView;
import com.ng.mangazone.common.view.MangaDetailCommentView;
import com.ng.mangazone.common.view.RotateLoading;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.GetSectionsEntity;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.ChapterIndexFacade;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.SectionsCache;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppDiversionHelper;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.ScreenSize;
import com.ng.mangazone.utils.StatusBarUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.SyncUtils;
import com.ng.mangazone.utils.TimeSyncHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 漫画详情页
 */
public class DetailActivity extends BaseActivity {
    /* 页面组件 */
    private View requestErrorView;
    private View noDataCover;
    private LinearLayout listRoot;
    private ImageView backIcon;
    private TextView titleView;
    private ImageView shareIcon;
    private ImageView downloadIcon;
    private RelativeLayout titleLayout;
    private RelativeLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectText;
    private RelativeLayout readLayout;
    private TextView readText;
    private SimpleDraweeView blurBackground;
    private MHRMediaView mediaView;
    private FrameLayout adRoot;
    private View refreshLayout;
    private View errorRefreshView;
    private ImageView noDataBack;
    private ProgressBar noDataProgress;
    private RotateLoading loading;
    private LinearLayout commentLayout;
    /**
     * The only key ever used in commentViews; it holds the one MangaDetailCommentView, so later
     * binds refresh that view instead of inflating a new list.
     */
    private final String listKey = "list";
    private AdView googleBannerAd;
    private UnifiedNativeAdView unifiedAdView;
    private NativeAd nativeAd;
    private com.facebook.ads.AdView bannerAdView;
    /**
     * Shared by every ad vendor: each failure callback increments it and passes it to showAdFloat
     * as the index of the next slot. With three slots, two failures move the attempt to index 2,
     * and a third failure reaches 3, which is past the end, so loading stops.
     */
    private int adFailCount;
    /**
     * Its height is set in initViews to the status bar height plus space_44, so the title bar sits
     * below the status bar in fullscreen mode.
     */
    private RelativeLayout titleRootLayout;

    /* 数据、缓存、临时变量 */
    private int mangaId = -1;
    private GetDetailBean detailBean;         // 详情及目录Bean
    private GetDetailEntity detailEntity;     // 详情及目录Entity
    private int coverHeight = 0;              // 封面高度
    private com.facebook.drawee.interfaces.DraweeController coverController;
    /**
     * Cleared by clearState so the next bind builds a fresh list view. onDestroy sets it to null,
     * and bindDetail re-creates it when it finds null.
     */
    private HashMap<String, View> commentViews = new HashMap<String, View>();
    /**
     * titleLeft and titleTop are read from titleView after layout, through the post in bindDetail,
     * and are handed to DHeadView.onScrollChanged on every scroll.
     */
    private int titleLeft;
    private int titleTop;
    /**
     * Set by bindDetail from the cover URLs. ScrollListener uses it to choose between toggling the
     * blur background's visibility (true) and fading its black alpha (false).
     */
    private boolean hasCover = false;
    /**
     * Reset to true by clearState, so a new manga builds a new cover controller. bindDetail sets
     * it to false after building the controller, so later rebinds of the same manga do not reload
     * the cover.
     */
    private boolean coverPending = true;     // 是否需要请求封面
    private SimpleDraweeView buyBookView;  // 购买按钮
    // 章节点击回调
    ChapterPayHelper.ChapterActionListener adClickCallback = new ChapterPayHelper.ChapterActionListener() {
        @Override
        public void onClick(MangaSectionEntity section) {
            openSection(section);
            ChapterPayHelper.payDialogShowing = false;
        }

        @Override
        public void onCancel() {
            ChapterPayHelper.payDialogShowing = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_new);
        setFullscreen();
        // Clears the static flag shared with ChapterPayHelper on every new detail screen, in the
        // same way the callback clears it after the dialog closes.
        ChapterPayHelper.payDialogShowing = false;
        // When the extra is missing, mangaId stays -1 and every request and cache lookup below
        // uses -1.
        mangaId = getIntent().getIntExtra("id", -1);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // The status bar height is added to both the title root and the cover height, because
        // setFullscreen lets content draw under the status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        listRoot = (LinearLayout) findViewById(R.id.ll_list_root);
        mediaView = (MHRMediaView) findViewById(R.id.view_video);
        noDataCover = findViewById(R.id.view_no_data_cover);
        buyBookView = (SimpleDraweeView) findViewById(R.id.iv_buy_book);
        buyBookView.setVisibility(View.INVISIBLE);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        blurBackground = (SimpleDraweeView) findViewById(R.id.iv_blur_background);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(clickListener);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_collect_icon);
        collectText = (TextView) findViewById(R.id.tv_collect_txt);
        readLayout = (RelativeLayout) findViewById(R.id.rl_read);
        readText = (TextView) findViewById(R.id.tv_read_txt);
        adRoot = (FrameLayout) findViewById(R.id.fl_ad_root);

        /***设置顶部高度***/
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) titleRootLayout.getLayoutParams();
        rootParams.height = (int) (statusBarHeight + getResources().getDimension(R.dimen.space_44));
        titleRootLayout.setLayoutParams(rootParams);

        RelativeLayout.LayoutParams noDataLP = (RelativeLayout.LayoutParams) noDataCover.getLayoutParams();
        noDataLP.width = ScreenSize.getWidth(this);
        // coverHeight is 52% of the screen width plus the status bar. For example, a width of 1080
        // and a status bar of 63 give 561 + 63 = 624 pixels.
        if (coverHeight == 0) {
            coverHeight = (int) (0.52f * ScreenSize.getWidth(this)) + statusBarHeight;
        }
        noDataLP.height = coverHeight;
        noDataCover.setLayoutParams(noDataLP);

        // The buy button is placed space_110 below the cover bottom and space_10 in from the right
        // edge.
        int topHeight = coverHeight + (int) getResources().getDimension(R.dimen.space_110);
        RelativeLayout.LayoutParams buyBookRL = (RelativeLayout.LayoutParams) buyBookView.getLayoutParams();
        buyBookRL.setMargins(0, topHeight, (int) getResources().getDimension(R.dimen.space_10), 0);
        buyBookView.setLayoutParams(buyBookRL);
        // Starts with a fully transparent black overlay. ScrollListener raises the alpha as the
        // list scrolls when there is no cover image.
        setBlurAlpha(0);
        requestErrorView = findViewById(R.id.view_request_error);
        // The error cover and its progress bar stay shown until a detail success hides
        // requestErrorView. A detail failure swaps the progress bar for the refresh layout
        // instead.
        requestErrorView.setVisibility(View.VISIBLE);
        refreshLayout = findViewById(R.id.ll_refresh);
        errorRefreshView = findViewById(R.id.tv_error_refresh);
        noDataBack = (ImageView) findViewById(R.id.iv_nodata_back);
        noDataProgress = (ProgressBar) findViewById(R.id.nodata_progressbar);
        noDataProgress.setVisibility(View.VISIBLE);
        // 请求详情及广告配置
        loadDetail(mangaId);
        loadAdStrategy(mangaId, 0);
    }

    /**
     * 设置全屏
     */
    private void setFullscreen() {
        // 修改状态栏图标和文字的dark、light配合背景更换
        StatusBarUtils.setStatusBarDarkText(this, false);
        StatusBarUtils.setFullscreen(this);
    }

    /**
     * Every view listed here shares clickListener, which tells them apart by id. The title click,
     * which scrolls the list to the top, is registered in initViews.
     */
    protected void bindListeners() {
        buyBookView.setOnClickListener(clickListener);
        noDataBack.setOnClickListener(clickListener);
        errorRefreshView.setOnClickListener(clickListener);
        readLayout.setOnClickListener(clickListener);
        collectLayout.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        downloadIcon.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);

        // The title starts hidden. titleView is passed to DHeadView.onScrollChanged as the list
        // scrolls.
        titleView.setVisibility(View.INVISIBLE);
        mediaView.setUpdateMediaTitleListener(new MHRMediaView.OnPlaybackResetListener() {
            @Override
            public void onPlaybackReset() {
                shareIcon.setVisibility(View.VISIBLE);
                // When the media view resets playback, the share icon is shown again. The download
                // icon stays hidden only when its tag converts to 1.
                if (StringUtils.toInt(downloadIcon.getTag()) == 1) {
                    downloadIcon.setVisibility(View.GONE);
                } else {
                    downloadIcon.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 设置背景透明度
     *
     * @param alpha
     */
    private void setBlurAlpha(int alpha) {
        blurBackground.setVisibility(View.VISIBLE);
        blurBackground.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required so the getIntent call on the next line reads the id from the new
        // intent and not from the one that first created the activity.
        setIntent(intent);
        mangaId = getIntent().getIntExtra("id", -1);
        // Shows the error/loading cover again and drops the old detail and list view before
        // loading the new manga; the collect button is resized at once without animation.
        requestErrorView.setVisibility(View.VISIBLE);
        clearState();
        loadDetail(mangaId);
        updateCollectState(CollectFacade.hasCollect(UserSession.getCurrentUserId(), mangaId), true);
    }

    /**
     * Forgets the bound detail, marks the cover as needing a reload and empties the list-view
     * cache. The ad views and mangaId are not touched.
     */
    private void clearState() {
        detailEntity = null;
        coverPending = true;
        if (commentViews != null) {
            commentViews.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新阅读历史/刷新目录信息
        refreshReadHistory();
        // firstResume is true only on the first resume, so only then do the sections come from the
        // local cache; later resumes request them from the network.
        loadSections(firstResume);
        firstResume = false;
        if (detailEntity != null) {
            // Clears the flag that openSection and the read button set when they start
            // ReadActivity.
            if (detailEntity.isGoToReadActivity()) {
                detailEntity.setGoToReadActivity(false);
            }
        }
        // 更新收藏状态
        updateCollectState(CollectFacade.hasCollect(UserSession.getCurrentUserId(), mangaId), true);
    }

    /**
     * 更新收藏状态
     *
     * @param collected
     */
    private void updateCollectState(boolean collected, boolean isInit) {
        // 同一布局扩大缩小调整宽度,增加动画效果
        this.collectLayout.setSelected(collected);
        this.collectText.setText(collected ? "" : getResources().getString(R.string.favorite));
        this.collectIcon.setImageResource(collected ? R.mipmap.hw_d_collect_icon : R.mipmap.hw_d_uncollect_icon);
        int width = MyApplication.getShortSide();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.collectLayout.getLayoutParams();
        if (isInit) {
            // For example, a short side of 1080 gives 270 pixels when collected and 540 when not.
            lp.width = collected ? width / 4 : width / 2;
            this.collectLayout.setLayoutParams(lp);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                int currentWidth = lp.width;
                int endWidth = collected ? width / 4 : width / 2;
                // Animation is skipped when the width is not yet a positive pixel size (0, or a
                // negative match_parent/wrap_content constant) or already equals the target.
                if (currentWidth > 0 && currentWidth != endWidth)
                    animateWidth(this.collectLayout, lp.width, endWidth);
            } else {
                lp.width = collected ? width / 4 : width / 2;
                this.collectLayout.setLayoutParams(lp);
            }
        }
    }

    @TargetApi(11)
    private void animateWidth(View view, int sourceWidth, int endWidth) {
        // Animates the width over 300 ms, accelerating toward the end.
        ValueAnimator anim = createWidthAnimator(view, sourceWidth, endWidth);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300).start();
    }

    @TargetApi(11)
    private ValueAnimator createWidthAnimator(final View view, int sourceHeight, int endHeight) {
        // Interpolates an int from the first value to the second and writes each frame into the
        // view's layout width.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(sourceHeight, endHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
                // The params are assigned again on every frame so the view is laid out at the new
                // width.
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }

    /**
     * Read and then cleared by onResume. It decides whether loadSections may serve the cached
     * sections.
     */
    boolean firstResume = true; // 首次onResume时读取本地目录

    /**
     * 切换收藏状态
     */
    private void setCollected(boolean isCollect) {
        if (this.detailEntity == null) {
            return;
        }
        updateCollectState(isCollect, false);

        // 本地保存&触发同步
        if (isCollect) {// 收藏
            // The saved record is built from the bound detail, with null strings turned into empty
            // strings.
            com.ng.mangazone.bean.read.CollectInfoBean info = new CollectInfoBean();
            info.setMangaId(StringUtils.toInt(this.detailEntity.getMangaId()));
            info.setMangaHideReason(StringUtils.toStringOrEmpty(this.detailEntity.getMangaHideReason()));
            info.setMangaIsSerialize(this.detailEntity.getMangaIsOver());
            info.setMangaSectionType(this.detailEntity.getMangaSectionType());
            info.setMangaCoverimageUrl(StringUtils.toStringOrEmpty(this.detailEntity.getMangaCoverimageUrl()));
            info.setMangaName(StringUtils.toStringOrEmpty(this.detailEntity.getMangaName()));
            info.setMangaIsNewest(this.detailEntity.getMangaIsNewest());
            info.setMangaLastUpdatetime(StringUtils.toStringOrEmpty(this.detailEntity.getMangaNewestTime()));
            info.setMangaNewsectionTitle(StringUtils.toStringOrEmpty(this.detailEntity.getMangaNewsectionTitle()));
            info.setMangaNewsectionName(StringUtils.toStringOrEmpty(this.detailEntity.getMangaNewsectionName()));
            // The timestamp uses the server-synced clock, not the device clock.
            info.setLastUpdateTimestamp(String.valueOf(TimeSyncHelper.getCurrentServerTime()));
            CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), info);
        } else {
            // Un-collecting only flips the stored state for the current user and leaves the saved
            // record in place.
            CollectFacade.updateCollectState(UserSession.getCurrentUserId(), this.detailEntity.getMangaId(), false);
        }
        // 同步云端收藏列表
        SyncUtils.syncCollects();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video is paused only while the media view is visible.
        if (mediaView != null && mediaView.getVisibility() == View.VISIBLE) {
            mediaView.pauseVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // A video tag of 1 makes Back toggle the player's screen orientation instead of leaving
        // the screen.
        if (mediaView != null && mediaView.getVideoTag() == 1) {
            mediaView.toggleScreenOrientation();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Public so other views can hide the comment bar; the ScrollListener callback can show it
     * again.
     */
    public void hideComment() {
        commentLayout.setVisibility(View.GONE);
    }

    /**
     * Opens a chapter picked from the pay dialog. Requires detailEntity to be non-null, which
     * holds because the read button only reaches the dialog after that check.
     */
    private void openSection(MangaSectionEntity currentSection) {
        // For manga flagged with a vulgar value of 1, the diversion dialog is tried first. When it
        // reports that it was shown, nothing else opens.
        if (detailEntity.getMangaIsVulgar() == 1) {
            boolean showDiversion = AppDiversionHelper.showChapterDiversionDialog(this, this.mangaId, currentSection.getSectionId(), StringUtils.toStringOrEmpty(detailEntity.getMangaName()),
                    currentSection.getSectionType(), currentSection.getSectionUrl(), 0, 0,
                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl(), detailEntity.getMangaIsOver(),
                    detailEntity.getMangaVulgarDescription(), detailEntity.getMangaVulgarImage(),
                    detailEntity.getMangaVulgarTitle(),detailEntity.getAppDiversion());
            if (showDiversion) {
                return;
            }
        }
        // Section types 0 and 1 open the built-in reader; 4 goes through openUriOrWeb and 5
        // through openUriOrFallback. Any other type does nothing.
        if (currentSection.getSectionType() == 0 || currentSection.getSectionType() == 1) {
            Intent intent = new Intent(this, ReadActivity.class);
            intent.putExtra("id", this.mangaId);
            intent.putExtra("sectionId", currentSection.getSectionId());
            intent.putExtra("isMustPay", detailEntity.getIsMustPay());
            intent.putExtra("mangaName", StringUtils.toStringOrEmpty(detailEntity.getMangaName()));
            intent.putExtra("mangaCover", detailEntity.getMangaCoverimageUrl());
            startActivity(intent);
            // Marked so that the next onResume can clear it.
            detailEntity.setGoToReadActivity(true);
        }else if(currentSection.getSectionType() == 4){
            AppDiversionHelper.openUriOrWeb(this,this.detailEntity.getMangaName() ,currentSection.getSectionUrl(), detailEntity.getIsFrameApp() == 1,
                    detailEntity.getFrameAppUrl());
        }else if(currentSection.getSectionType() == 5){
            AppDiversionHelper.openUriOrFallback(this, currentSection.getSectionUrl(),
                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
        }
    }

    /**
     * 设置阅读文案默认值
     */
    private void setReadDefaultText() {
        // Sets the "begin to read" text only while no detail is bound. Once a detail exists, the
        // current text is left as it is.
        if (detailEntity == null) {
            this.readText.setText(getResources().getString(R.string.begin_to_read));
            return;
        }
    }

    /**
     * 刷新阅读历史
     */
    private void refreshReadHistory() {
        // Loads this user's last-read record for the manga. Its section URL is then filled in from
        // the sections cache off the main thread, and the read button text is updated on the main
        // thread.
        ReadhistoryInfoEntity history = ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), this.mangaId);
        if (history != null) {
            // The tag is set at once, so the read button and bindDetail can use the history before
            // the background lookup finishes.
            this.readLayout.setTag(history);
            Observable observable = Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<Void> emitter) throws Exception {
                    // Runs on the computation scheduler. The URL is copied only when the cached
                    // sections still contain that section id; otherwise the record keeps its
                    // previous URL.
                    MangaSectionBean entity = SectionsCache.getSection(mangaId, history.getSectionId());
                    if (entity != null) {
                        history.setMangaSectionUrl(entity.getSectionUrl());
                    }
                    // The Observable emits no items and only completes, so onNext is never called
                    // and all UI work happens in onComplete on the main thread.
                    emitter.onComplete();
                }
            });
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableObserver() {
                @Override
                public void onNext(Object value) {
                    handleResult((Void) value);
                }

                public void handleResult(Void v) {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    readLayout.setTag(history);
                    if (history != null) {
                        // Shows the read_to text followed by the section name, for example
                        // "Continue to Chapter 12".
                        readText.setText(getResources().getString(R.string.read_to) + " " + history.getSectionName());
                    } else {
                        setReadDefaultText();
                    }
                }
            });
        } else {
            // With no history, the tag is cleared so a read-button tap falls back to the newest
            // chapter.
            if (readLayout != null) {
                readLayout.setTag(null);
            }
            setReadDefaultText();
        }
    }

    /**
     * 绑定详情数据,首次同时绑定目录
     */
    private void bindDetail(GetDetailEntity detailEntity, boolean isNetwork) {
        // Re-runs on every detail or sections result, so it must cope with binding the same manga
        // again. It updates the cover, the title position and the single list view.
        if (detailEntity == null) {
            return;
        }
        // A cover is used only when the picture URL is non-null and the cover URL is not blank.
        // The image itself is built from detailBean's cover URL, passed through ImageProcessor.
        if (this.detailEntity != null && this.detailEntity.getMangaPicimageUrl() != null && !StringUtils.isBlank(this.detailEntity.getMangaCoverimageUrl())) {
            if (coverPending) {
                coverController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.toStringOrEmpty(detailBean.getMangaCoverimageUrl())))
                                .setPostprocessor(new ImageProcessor())
                                .build()).build();
                // The controller is built only while coverPending is true, so a rebind does not
                // restart the image load.
                blurBackground.setController(coverController);
            }
            coverPending = false;
            hasCover = true;
        } else {
            coverPending = true;
            hasCover = false;
        }

        // commentViews is null after onDestroy, so it is re-created here.
        if (commentViews == null) {
            commentViews = new HashMap<>();
        }
        int sectionId = -1;
        // The last-read section id comes from the readLayout tag set by refreshReadHistory. It is
        // -1 when there is no history.
        ReadhistoryInfoEntity info = (ReadhistoryInfoEntity) readLayout.getTag();
        if (info != null) {
            sectionId = info.getSectionId();
        }
        titleView.setText(StringUtils.toStringOrEmpty(this.detailEntity.getMangaName()));
        // Posted so the title's position is read after layout, when getLeft and getTop return real
        // values instead of 0.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                titleLeft = titleView.getLeft();
                titleTop = titleView.getTop();
            }
        });

        // When a view is reused, only the entity, last position and bean are updated. The
        // listener, club fields, auto-scroll and history from creation are kept.
        if (commentViews.containsKey(listKey) && commentViews.get(listKey) != null) {
            MangaDetailCommentView view = (MangaDetailCommentView) commentViews.get(listKey);
            view.setCommentLayout(commentLayout);
            view.getDescriptor().setDetailEntity(detailEntity);
            view.getDescriptor().setLastPosition(sectionId);
            view.getDescriptor().setDetailBean(detailBean);
            view.refresh();
        } else {
            MangaDetailCommentView view = new MangaDetailCommentView(this);
            view.setCommentLayout(commentLayout);
            DetailViewState descriptor = view.getDescriptor();
            // The descriptor receives the manga id as its selected position, the relate-club flag
            // as its page index and the club id as its source.
            descriptor.setSelectedPosition(this.mangaId);
            descriptor.setSectionListener(new ScrollListener());
            descriptor.setPageIndex(this.detailEntity.getIsShowRelateClub());
            descriptor.setSource(this.detailEntity.getRelateClubId());
            descriptor.setDetailEntity(this.detailEntity);
            // Auto-scroll is on only when this bind came from a network result.
            descriptor.setAutoScroll(isNetwork);
            descriptor.setLastPosition(sectionId);
            descriptor.setReadHistory(info);
            descriptor.setScrollOffset(1);
            descriptor.setDetailBean(detailBean);
            view.setDescriptor(descriptor);
            view.refresh();
            // Anything already in listRoot is removed before the new list view is added, so the
            // root holds at most one list.
            listRoot.removeAllViews();
            listRoot.addView(view);
            commentViews.put(listKey, view);
        }
    }

    /**
     * 加载详情数据,首次同时绑定目录
     */
    private void loadDetail(final int mangaId) {
        // The listener's callbacks are driven by ApiRequests: the cache phase (onAsyncPreRequest)
        // decides what is served locally and whether the network is needed, and the success and
        // failure callbacks update the UI and caches.
        ApiRequests.getDetail(mangaId, new MHRCallbackListener<GetDetailBean>() {

            // version is sent as mangaDetailVersion and is empty unless both caches exist.
            // isNetWork says whether to go to the network. isLocal says whether cached data was
            // served, which keeps the failure handlers from showing the error layout.
            String version = "";
            boolean isNetWork = true;
            boolean isLocal = false;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public GetDetailBean onAsyncPreRequest() {
                // The detail cache key is a fixed prefix plus the manga id, for example id 42
                // gives the prefix followed by 42. loadSections checks the same key.
                GetDetailBean temp = (GetDetailBean) SettingsStore
                        .loadSerializableRaw("detailactivity_mangadetail" + mangaId);
                GetSectionsBean sectionBean = SectionsCache
                        .getSections(mangaId);
                if (sectionBean != null && temp != null) {
                    version = StringUtils.toStringOrEmpty(temp
                            .getMangaDetailVersion());
                }
                // A cached detail without cached sections is served as it is, and no network
                // request is made.
                if (sectionBean == null && temp != null) {
                    isNetWork = false;
                    isLocal = true;
                    return temp;
                } else if (temp == null) {
                    isNetWork = true;
                    isLocal = false;
                    return null;
                } else if (sectionBean != null && temp != null) {
                    if (!StringUtils.isEmpty(sectionBean.getMangaWords())) {
                        temp.setMangaWords(sectionBean.getMangaWords());
                    }
                    if (!StringUtils.isEmpty(sectionBean.getMangaRolls())) {
                        temp.setMangaRolls(sectionBean.getMangaRolls());
                    }
                    if (!StringUtils.isEmpty(sectionBean.getMangaEpisode())) {
                        temp.setMangaEpisode(sectionBean.getMangaEpisode());
                    }
                    // Matching detail versions in the two caches mean the cache is complete, so it
                    // is served without the network. Otherwise it is served and then refreshed
                    // from the network.
                    if (StringUtils.isEqual(sectionBean.getMangaDetailVersion(), temp.getMangaDetailVersion())) {
                        isNetWork = false;
                        isLocal = true;
                        return temp;
                    } else {
                        isNetWork = true;
                        isLocal = true;
                        return temp;
                    }
                } else if (temp != null) {
                    isNetWork = false;
                    isLocal = true;
                    return temp;
                } else {
                    isNetWork = true;
                    isLocal = false;
                    return temp;
                }
            }

            @Override
            public boolean onAsyncIsNetWork() {
                // Returns the flag set in onAsyncPreRequest.
                return this.isNetWork;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                // Adds the cached version, empty when none, to the default request parameters.
                params.put("mangaDetailVersion", this.version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetDetailBean entity) {
                // Stores the detail through copyDetailBean, without its chapter lists, and stores
                // the lists, counts and version in the sections cache, so the next
                // onAsyncPreRequest can combine them again.
                if (entity != null) {
                    // 保存详情
                    SettingsStore.writeSerializable(copyDetailBean(entity), "detailactivity_mangadetail"
                            + mangaId);
                    // 最新目录与详情数据分开存储
                    GetSectionsBean sectionEntity = new GetSectionsBean();
                    sectionEntity.setMangaNewestTime(entity.getMangaNewestTime());
                    sectionEntity.setMangaNewestContent(entity.getMangaNewsectionName());
                    sectionEntity.setMangaEpisode(entity.getMangaEpisode());
                    sectionEntity.setMangaRolls(entity.getMangaRolls());
                    sectionEntity.setMangaWords(entity.getMangaWords());
                    sectionEntity.setMangaIsOver(entity.getMangaIsOver());
                    sectionEntity.setIsDownloadSelectAll(entity.getIsDownloadSelectAll());
                    sectionEntity.setMangaDetailVersion(entity.getMangaDetailVersion());
                    sectionEntity.setShowListType(entity.getShowListType());
                    sectionEntity.setPromotionList(entity.getPromotionList());
                    SectionsCache.saveSections(mangaId, sectionEntity);
                    SettingsStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
                    // The paid-chapter list is stored only when this listener chose the network
                    // and the list is non-null.
                    if (isNetWork && entity.getPayedList() != null) {
                        ChapterPayHelper.saveCache(entity.getPayedList(), mangaId);
                        ChapterIndexFacade.replaceChapterIndex(UserSession.getUserId(), mangaId, entity.getPayedList());
                    }
                }
                super.onAsyncPreSuccess(entity);
            }

            @Override
            public void onSuccess(GetDetailBean entity, boolean isNetWork) {
                if (loading != null) {
                    loading.startLoading();
                }
                if (entity != null) {
                    detailBean = entity;
                    // detailBean keeps the raw bean and detailEntity wraps it. Both are assigned
                    // before bindDetail, which reads the fields.
                    detailEntity = new GetDetailEntity(entity);
                    // The sections are synced from the new detail before binding.
                    SectionFacade.syncSectionsFromDetail(mangaId, detailEntity);
                    bindDetail(detailEntity, isNetWork);
                    if (requestErrorView != null) {
                        requestErrorView.setVisibility(View.GONE);
                    }
                }
                // A network result replaces the paid-chapter cache with the server list. A local
                // result reloads the paid cache from the stored chapter index.
                if (isNetWork) {
                    if (entity != null) {
                        ChapterPayHelper.saveCache(entity.getPayedList(), mangaId);
                        ChapterIndexFacade.replaceChapterIndex(UserSession.getUserId(), mangaId, entity.getPayedList());
                    }
                } else {
                    ChapterPayHelper.saveCache(ChapterIndexFacade.loadChapterIndexMap(UserSession.getUserId(), mangaId), mangaId);
                }
            }

            @Override
            public void onCustomException(String status, String msg) {
                // The refresh layout is shown only for statuses other than "00002", and only when
                // nothing was served from the cache.
                if (!"00002".equals(status) && !isLocal) {
                    if (loading != null && loading.isStarted()) {
                        loading.stopLoading();
                    }
                    noDataProgress.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (loading != null && loading.isStarted()) {
                    loading.stopLoading();
                }
                // A cached copy is already on screen, so a network failure leaves the page as it
                // is.
                if (isLocal) {
                    return;
                }
                // A null exception returns without showing the refresh layout.
                if (e == null) {
                    return;
                }
                noDataProgress.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOver() {
            }
        });
    }

    /**
     * Copies the scalar and display fields into a new bean for saving. The words, rolls and
     * episode lists and the paid list are not copied, because they are stored through
     * SectionsCache and ChapterIndexFacade instead.
     */
    private GetDetailBean copyDetailBean(GetDetailBean entity) {
        GetDetailBean bean = new GetDetailBean();
        bean.setMangaName(entity.getMangaName());
        bean.setMangaCoverimageUrl(entity.getMangaCoverimageUrl());
        bean.setMangaPicimageUrl(entity.getMangaPicimageUrl());
        bean.setMangaId(entity.getMangaId());
        bean.setMangaAuthor(entity.getMangaAuthor());
        bean.setMangaGrade(entity.getMangaGrade());
        bean.setMangaTheme(entity.getMangaTheme());
        bean.setMangaHot(entity.getMangaHot());
        bean.setMangaIntro(entity.getMangaIntro());
        bean.setMangaIsNewest(entity.getMangaIsNewest());
        bean.setMangaIsOver(entity.getMangaIsOver());
        bean.setMangaNewsectionName(entity.getMangaNewsectionName());
        bean.setMangaNewsectionTitle(entity.getMangaNewsectionTitle());
        bean.setMangaNewestTime(entity.getMangaNewestTime());
        bean.setMangaIsVulgar(entity.getMangaIsVulgar());
        bean.setMangaSectionType(entity.getMangaSectionType());
        bean.setMangaHideReason(entity.getMangaHideReason());
        bean.setMangaStyle(entity.getMangaStyle());
        bean.setMangaDrama(entity.getMangaDrama());
        bean.setMangaWhoset(entity.getMangaWhoset());
        bean.setMangaConnotation(entity.getMangaConnotation());
        bean.setShareUrl(entity.getShareUrl());
        bean.setShareContent(entity.getShareContent());
        bean.setMangaDetailVersion(entity.getMangaDetailVersion());
        bean.setIsShowRelateClub(entity.getIsShowRelateClub());
        bean.setRelateClubId(entity.getRelateClubId());
        bean.setReadSectionId(entity.getReadSectionId());
        bean.setReadSectionApppage(entity.getReadSectionApppage());
        bean.setReadSectionPage(entity.getReadSectionPage());
        bean.setVideo(entity.getVideo());
        bean.setFrameAppUrl(entity.getFrameAppUrl());
        bean.setIsFrame(entity.getIsFrame());
        bean.setIsFrameApp(entity.getIsFrameApp());
        bean.setFrameSource(entity.getFrameSource());
        bean.setFrameSourceLogo(entity.getFrameSourceLogo());
        bean.setIsMustPay(entity.getIsMustPay());
        bean.setAuthority(entity.getAuthority());
        bean.setMangaVulgarDescription(entity.getMangaVulgarDescription());
        bean.setMangaVulgarImage(entity.getMangaVulgarImage());
        bean.setMangaVulgarTitle(entity.getMangaVulgarTitle());
        bean.setIsShowSectionImageUrl(entity.getIsShowSectionImageUrl());
        bean.setMangaRoles(entity.getMangaRoles());
        bean.setShowListType(entity.getShowListType());
        bean.setPromotionList(entity.getPromotionList());
        bean.setIsShowFighting(entity.getIsShowFighting());
        bean.setMangaFightingCapacity(entity.getMangaFightingCapacity());
        bean.setMangaIsVip(entity.getMangaIsVip());
        return bean;
    }

    /**
     * 加载目录数据
     *
     * @param isLocal
     */
    public void loadSections(final boolean isLocal) {
        ApiRequests.getSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {

            String version = "";
            boolean isNet = true;

            @Override
            public GetSectionsBean onAsyncPreRequest() {
                // 此处仅为判定详情是否存在
                GetDetailBean detail = (GetDetailBean) SettingsStore
                        .loadSerializableRaw("detailactivity_mangadetail"
                                + mangaId);
                // With no cached detail yet, the network is turned off and a bean with a fixed
                // version string is returned. The sections then wait for loadDetail, whose
                // onAsyncPreSuccess writes them.
                if (detail == null) {
                    isNet = false;
                    GetSectionsBean temp = new GetSectionsBean();
                    temp.setMangaDetailVersion("版本");
                    return temp;
                }
                // The cached sections and their version are served. The version field is not added
                // to this request's parameters.
                if (isLocal) {
                    GetSectionsBean temp = SectionsCache.getSectionsWithNewest(mangaId);
                    if (temp != null) {
                        version = StringUtils.toStringOrEmpty(temp.getMangaDetailVersion());
                    }
                    return temp;
                }

                // When not local, nothing is served and the network result is used.
                return null;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return this.isNet;
            }

            @Override
            public void onAsyncPreOriginal(String response) {
                // 缓存JSON目录数据
                SectionsCache.saveSectionsJson(mangaId, response);
                SettingsStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public Object onAsyncCustomData(GetSectionsBean entity, boolean isNetWork) {
                if (entity == null || " 版本".equals(entity.getMangaDetailVersion())) {
                    return null;
                }
                // Sections arriving before the detail has loaded are dropped; the detail load will
                // bind them later.
                if (detailEntity == null) {
                    return null;
                }
                try {
                    // Lists are rebuilt from the sections cache, not from the response bean. When
                    // SectionFacade returns null, a plain entity built from the cached bean is
                    // used.
                    GetSectionsBean sectionEntity = SectionsCache.getSectionsWithNewest(mangaId);
                    GetSectionsEntity sections = SectionFacade.createSectionsEntity(mangaId, sectionEntity);

                    if (sections == null) {
                        sections = new GetSectionsEntity(sectionEntity);
                    }
                    if (!StringUtils.isEmpty(sections.getMangaWords())) {
                        // Each non-empty list replaces the detail's list, and its first-reverse
                        // flag is cleared.
                        detailEntity.setMangaWords(sections.getMangaWords());
                        detailEntity.setMangaWordFirstReverse(false);
                    }
                    if (!StringUtils.isEmpty(sections.getMangaRolls())) {
                        detailEntity.setMangaRolls(sections.getMangaRolls());
                        detailEntity.setMangaRollsFirstReverse(false);
                    }
                    if (!StringUtils.isEmpty(sections.getMangaEpisode())) {
                        detailEntity.setMangaEpisode(sections.getMangaEpisode());
                        detailEntity.setMangaEpisodeFirstReverse(false);
                    }
                    // 与详情数据融合绑定
                    detailEntity.setSectionsBean(entity);
                    if (isNetWork && entity.getPayedList() != null) {
                        ChapterPayHelper.saveCache(entity.getPayedList(), mangaId);
                        ChapterIndexFacade.replaceChapterIndex(UserSession.getUserId(), mangaId, entity.getPayedList());
                    }
                    return sections;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onCustomData(Object object, boolean isNetWork) {
                if (object == null) {
                    return;
                }
                GetSectionsEntity entity = object instanceof GetSectionsEntity ? (GetSectionsEntity) object : null;
                if (entity == null) {
                    return;
                }
                // Manga with section type 2 or 3 are not rebound after a sections load; every
                // other type calls bindDetail again.
                if (detailEntity.getMangaSectionType() == 2
                        || detailEntity.getMangaSectionType() == 3) {
                    return;
                } else {
                    bindDetail(detailEntity, isNetWork);
                }
            }

            @Override
            public void onSuccess(GetSectionsBean entity, boolean isNetWork) {
                if (entity == null) {
                    return;
                }
                // Same rule as the detail load: a network result replaces the paid cache, and a
                // local result restores it from the stored chapter index.
                if (isNetWork) {
                    ChapterPayHelper.saveCache(entity.getPayedList(), mangaId);
                    ChapterIndexFacade.replaceChapterIndex(UserSession.getUserId(), mangaId, entity.getPayedList());
                } else {
                    ChapterPayHelper.saveCache(ChapterIndexFacade.loadChapterIndexMap(UserSession.getUserId(), mangaId), mangaId);
                }
            }

            @Override
            public void onCustomException(String status, String msg) {
                HttpLog.d(StringUtils.toStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException e) {
            }

            @Override
            public void onOver() {
            }
        });
    }

    /**
     * failCount is the first ad slot to try; onCreate passes 0. A missing strategy, detail ad or
     * ads object, or a request failure, leaves the ad area untouched.
     */
    private void loadAdStrategy(int mangaId, final int failCount) {
        ApiRequests.getComicAds(mangaId, new MHRCallbackListener<AdstrategyBean>() {

            @Override
            public void onSuccess(AdstrategyBean entity, boolean isNetWork) {
                if (entity == null) {
                    return;
                }
                MangaDetailAdBean detailAdBean = entity.getDetailAd();
                if (detailAdBean == null) {
                    return;
                }
                MangaDetailAdBean.Ads ads = detailAdBean.getAds();
                if (ads == null) {
                    return;
                }
                ArrayList<AdFloatSectionBean> adfloatbean = ads.getAdFloatSection();
                showAdFloat(adfloatbean, failCount);
            }

            @Override
            public void onCustomException(String status, String msg) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    /**
     * Tries the slot at adshowindex. Each vendor loader calls back here with the incremented
     * adFailCount when its ad fails, so slots are tried in list order.
     */
    private void showAdFloat(ArrayList<AdFloatSectionBean> beans, int adshowindex) {
        if (beans == null) {
            return;
        }
        if (beans.size() < 1) {
            return;
        }
        // A null list, an empty list or an index past the end stops the fallback chain.
        if (adshowindex >= beans.size()) {
            return;// 没有可用的广告了
        }
        int adShowType = beans.get(adshowindex).getAdShowType();// 展示类型  0--信息流, 1--banner
        int vendor = beans.get(adshowindex).getVendor();// 广告供应商  2--谷歌, 3--Facebook
        int isAllAreaClickable = beans.get(adshowindex).getIsAllAreaClickable();// 【广告样式】 是否是全区域可点击
        String vendorPid = beans.get(adshowindex).getVendorPid();// 第三方广告位ID
        int isShowAdSign = beans.get(adshowindex).getIsShowAdSign(); // 是否显示广告标识
        // The ad root is made visible before the load; a slot with an unmatched show type or
        // vendor starts no load.
        adRoot.setVisibility(View.VISIBLE);

        if (adShowType == 0) {
            if (vendor == 2) {
                try {
                    loadGoogleNativeAd(StringUtils.toStringOrEmpty(vendorPid), beans, isShowAdSign);
                } catch (Exception e) {

                }

            } else if (vendor == 3) {
                loadFacebookNativeAd(StringUtils.toStringOrEmpty(vendorPid), beans, isShowAdSign, isAllAreaClickable);
            }
        } else if (adShowType == 1) {
            if (vendor == 2) {
                try {
                    loadGoogleBannerAd(StringUtils.toStringOrEmpty(vendorPid), beans);
                } catch (Exception e) {

                }

            } else if (vendor == 3) {
                loadFacebookBannerAd(StringUtils.toStringOrEmpty(vendorPid), beans);
            }
        }
    }

    /*****广告代码部分***/

    /**
     * 谷歌原生广告加载
     *
     * @param s            vendorPid
     * @param beans
     * @param isShowAdSign
     */
    private void loadGoogleNativeAd(String s, final ArrayList<AdFloatSectionBean> beans, final int isShowAdSign) {
        // Builds a unified native ad request with the slot's unit id. The loaded-ad listener
        // inflates and fills the view, and the ad listener handles failure.
        AdLoader.Builder builder = new AdLoader.Builder(DetailActivity.this, s);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A new view is inflated for each loaded ad and replaces whatever adRoot held
                // before.
                unifiedAdView = (UnifiedNativeAdView) LayoutInflater.from(DetailActivity.this).inflate(R.layout.ad_google_banner_native, null);
                ImageView adMark = (ImageView) unifiedAdView.findViewById(R.id.iv_ad_mark);
                // A sign value other than 0 or 1 leaves the mark with its layout visibility.
                if (isShowAdSign == 1) { // 是否显示‘广告’标识, 0:不显示 1:显示
                    adMark.setVisibility(View.VISIBLE);
                } else if (isShowAdSign == 0) {
                    adMark.setVisibility(View.GONE);
                }
                populateNativeAd(unifiedNativeAd, unifiedAdView);
                adRoot.removeAllViews();
                adRoot.addView(unifiedAdView);
            }
        });
        AdListener tempadlistener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Moves on to the next configured slot.
                adFailCount++;
                showAdFloat(beans, adFailCount);
            }
        };
        builder.withAdListener(tempadlistener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the headline, star rating, media and call-to-action views with the ad view.
     * setNativeAd is called last, after every asset view is set, so the SDK can track them.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // 设置标题
        adView.setHeadlineView(adView.findViewById(R.id.tv_ad_title));
        // 设置评分
        ImageView startIcon = (ImageView) adView.findViewById(R.id.iv_ad_start);
        adView.setStarRatingView(startIcon);
        // 设置图片
        adView.setMediaView((MediaView) adView.findViewById(R.id.iv_ad_image));
        // 设置行动呼吁
        adView.setCallToActionView((TextView) adView.findViewById(R.id.tv_ad_description));

        ((TextView) adView.getHeadlineView()).setText(StringUtils.toStringOrEmpty(nativeAd.getHeadline()));

        // A null star rating shows the local star icon instead.
        if (nativeAd.getStarRating() == null) {
            startIcon.setImageResource(R.mipmap.icon_ad_xinxin);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * 谷歌Banner广告加载
     *
     * @param s      vendorPid
     * @param beans
     */
    private void loadGoogleBannerAd(String s, final ArrayList<AdFloatSectionBean> beans) {
        // Creates a new standard-size banner each time, replacing the field. The view is added to
        // adRoot before the load result arrives.
        googleBannerAd = new AdView(this);
        googleBannerAd.setAdSize(AdSize.BANNER);
        googleBannerAd.setAdUnitId(s);
        AdRequest adRequest = new AdRequest.Builder().build();
        googleBannerAd.loadAd(adRequest);
        adRoot.removeAllViews();
        adRoot.addView(googleBannerAd);
        // The failure listener is attached after loadAd; a failure reported through it moves to
        // the next slot.
        googleBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adFailCount++;
                showAdFloat(beans, adFailCount);
            }
        });
    }

    /**
     * facebook原生广告加载
     *
     * @param s vendorPid
     */
    private void loadFacebookNativeAd(String s, final ArrayList<AdFloatSectionBean> beans, final int isShowAdSign, final int isAllAreaClickable) {
        // The native ad layout, when getNativeAdLayout returns one, is hidden until an impression
        // is logged or the load fails.
        if (getNativeAdLayout() != null) {
            getNativeAdLayout().setVisibility(View.GONE);
        }
        // The field is replaced before loading, so callbacks from an older request can be told
        // apart.
        nativeAd = new NativeAd(this, s);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                if (getNativeAdLayout() != null) {
                    getNativeAdLayout().setVisibility(View.VISIBLE);
                }
                adFailCount++;
                showAdFloat(beans, adFailCount);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // 只绑定当前请求的广告
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                bindFacebookNativeAd(nativeAd, isShowAdSign, isAllAreaClickable);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Once an impression is logged, the media view inside adRoot is hidden and the
                // native ad layout is shown.
                com.facebook.ads.MediaView nativeAdCover = (com.facebook.ads.MediaView) adRoot.findViewById(R.id.native_ad_media);
                nativeAdCover.setVisibility(View.GONE);
                if (getNativeAdLayout() != null) {
                    getNativeAdLayout().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    private void bindFacebookNativeAd(NativeAd ad, int isShowAdSign, int isAllAreaClickable) {
        // The ad is unregistered from any earlier view before it is registered with the newly
        // inflated one.
        ad.unregisterView();
        View adView = LayoutInflater.from(this).inflate(R.layout.ad_facebook_banner_native, null);
        // 广告标识
        ImageView adMark = (ImageView) adView.findViewById(R.id.iv_ad_mark);
        if (isShowAdSign == 1) { // 是否显示‘广告’标识, 0:不显示 1:显示
            adMark.setVisibility(View.VISIBLE);
        } else if (isShowAdSign == 0) {
            adMark.setVisibility(View.GONE);
        }
        // 广告选项图标
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is added as the first child of its container.
        AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // 广告图标
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.iv_ad_icon);
        // 广告标题
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.tv_ad_title);
        // 广告图像
        com.facebook.ads.MediaView nativeAdCover = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        // 广告标题
        nativeAdTitle.setText(StringUtils.toStringOrEmpty(ad.getAdvertiserName()));
        // 广告操作按钮
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.tv_ad_call_to_action);

        List<View> clickableViews = new ArrayList<View>();
        clickableViews.clear();
        // An all-area value of 1 makes the title, icon, call-to-action and media clickable; any
        // other value makes only the call-to-action button clickable.
        if (isAllAreaClickable == 1) { // 【广告样式】 0:点击按钮, 1:全区域可点击
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdCover);
        } else {
            clickableViews.add(nativeAdCallToAction);
        }

        // 注册可点击的视图
        ad.registerViewForInteraction(adView, nativeAdCover, nativeAdIcon, clickableViews);

        // 将广告添加到布局中
        adRoot.removeAllViews();
        // The new ad view replaces whatever adRoot held.
        adRoot.addView(adView);
    }

    private void loadFacebookBannerAd(String s, final ArrayList<AdFloatSectionBean> beans) {
        if (getNativeAdLayout() != null) {
            getNativeAdLayout().setVisibility(View.GONE);
        }
        // Uses the 50 dp high banner size. The view is added and loaded before its listener is
        // attached.
        bannerAdView = new com.facebook.ads.AdView(this, s, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adRoot.removeAllViews();
        adRoot.addView(bannerAdView);
        bannerAdView.loadAd();
        bannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Falls back to the next slot.
                adFailCount++;
                showAdFloat(beans, adFailCount);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each ad object that was created is released and its field cleared before
        // super.onDestroy.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        clearState();
        // commentViews ends as null; bindDetail creates a new map if it is ever called again.
        if (commentViews != null) {
            commentViews.clear();
            commentViews = null;
        }
        if (unifiedAdView != null) {
            unifiedAdView.destroy();
            unifiedAdView = null;
        }
        if (googleBannerAd != null) {
            googleBannerAd.destroy();
            googleBannerAd = null;
        }
        super.onDestroy();
    }

    // 章节列表滚动回调事件
    public class ScrollListener implements DetailPinnedSectionListView.SectionListener {
        @Override
        public void onScrolled(int scrollY, int firstVisibleItem) {
            // This uses the cover ratio without the status bar height. newTop is the scroll
            // position where the header reaches the title bar: 561 - space_47 for a 1080-wide
            // screen.
            int imageHeight = (int) (0.52f * ScreenSize.getWidth(DetailActivity.this));  // 封面高度
            int newTop = imageHeight - (int) (getResources().getDimension(R.dimen.space_47));
            // The alpha grows linearly with scroll over one cover height and is clamped to 0..255.
            // For example, scrollY 280 with imageHeight 561 gives (int)(280 / 561 * 255) = 127.
            int topAlpha = (int) ((float) scrollY / imageHeight * 255);
            if (topAlpha > 255) topAlpha = 255;
            if (topAlpha < 0) topAlpha = 0;

            // MangaDetailCommentView
            if (commentViews.get(listKey) != null && commentViews.get(listKey) instanceof MangaDetailCommentView) {
                DHeadView headView = ((MangaDetailCommentView) commentViews.get(listKey)).getmHeadView();
                if (headView != null) {
                    headView.onScrollChanged(scrollY, firstVisibleItem, newTop, titleView, titleLeft, titleTop);
                }
            }
            if (hasCover) { // 有封面大图时切换背景可见性
                // With a cover, the black background is hidden while the first item is visible
                // above newTop, so the cover shows through; past that it is shown.
                if (scrollY < newTop && firstVisibleItem == 0) {
                    blurBackground.setVisibility(View.INVISIBLE);
                } else {
                    blurBackground.setVisibility(View.VISIBLE);
                }
            } else {// 无封面时按滚动距离调整背景透明度
                setBlurAlpha(topAlpha);
            }
        }

        @Override
        public void onCommentVisibilityChanged(boolean isEnable) {
            // The list view decides when the comment bar is visible.
            if (isEnable) {
                commentLayout.setVisibility(View.VISIBLE);
            } else {
                commentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollReset() {

        }
    }

    /**
     * Handles every clickable view on the screen, dispatching on the view id.
     */
    View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (commentViews.get(listKey) != null && commentViews.get(listKey) instanceof MangaDetailCommentView){
                DIntroView introView = ((MangaDetailCommentView) commentViews.get(listKey)).getmIntroView();
                if(introView != null){
                    // Clears the intro view's cached text on Back.
                    introView.introCache = "";
                    introView.ellipsizedIntro = "";
                }
            }
            // While the video is visible, Back only pauses it; a second tap with the video hidden
            // closes the screen with a slide-out animation.
            if (mediaView != null && mediaView.getVisibility() == View.VISIBLE) {
                mediaView.pauseVideo();
            } else {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                FeatureHooks.onBackClicked(DetailActivity.this);
            }
        } else if (id == R.id.tv_title) {
            if (commentViews.get(listKey) != null && commentViews.get(listKey) instanceof MangaDetailCommentView) {
                ((MangaDetailCommentView) commentViews.get(listKey)).scrollToTop();
            }
        } else if (id == R.id.iv_nodata_back) {
            finish();
        } else if (id == R.id.iv_share) {
            // Share and download do nothing until a detail has loaded.
            if (detailEntity == null)
                return;
            {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.toStringOrEmpty(detailEntity.getMangaName()));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.toStringOrEmpty(detailEntity.getShareContent()) + "\n" + StringUtils.toStringOrEmpty(detailEntity.getShareUrl()));
                sharingIntent.setType("text/plain");
                try {
                    // Shares the share content and URL as plain text through the system chooser.
                    // When no app can handle it, a toast is shown.
                    startActivity(Intent.createChooser(sharingIntent, "分享到"));
                } catch (ActivityNotFoundException e) {
                    showToast("找不到该分享应用组件");
                }
                FeatureHooks.onShareClicked(DetailActivity.this);
            }
        } else if (id == R.id.iv_download) {
            if (detailEntity == null)
                return;
            {
                Intent intent = new Intent(DetailActivity.this, DownloadActivity.class);
                intent.putExtra("id", mangaId);
                intent.putExtra("mangaCover", detailEntity.getMangaCoverimageUrl());
                intent.putExtra("title", detailEntity.getMangaName());
                startActivity(intent);
                FeatureHooks.onDownloadClicked(DetailActivity.this);
            }
        } else if (id == R.id.tv_error_refresh) {
            refreshLayout.setVisibility(View.GONE);
            loadDetail(mangaId);
        } else if (id == R.id.rl_collect) {
            // The selected state set by updateCollectState is the current collect state, so a tap
            // toggles it.
            setCollected(!v.isSelected());
        } else if (id == R.id.rl_read) {
            // With no detail loaded, nothing happens. With no history tag, the last element of the
            // first non-empty list is opened, checking rolls, then words, then episodes; when all
            // are empty, null is passed to ChapterPayHelper.
            if (v.getTag() == null || detailEntity == null) {
                if (detailEntity == null) {
                    return;
                }
                // 无阅读历史时打开最后一个章节
                MangaSectionEntity sectionEntity = null;
                if (!StringUtils.isEmpty(detailEntity.getMangaRolls())) {
                    sectionEntity = detailEntity.getMangaRolls().get(detailEntity.getMangaRolls().size() - 1);
                } else if (!StringUtils.isEmpty(detailEntity.getMangaWords())) {
                    sectionEntity = detailEntity.getMangaWords().get(detailEntity.getMangaWords().size() - 1);
                } else if (!StringUtils.isEmpty(detailEntity.getMangaEpisode())) {
                    sectionEntity = detailEntity.getMangaEpisode().get(detailEntity.getMangaEpisode().size() - 1);
                }
                ChapterPayHelper.openSection(DetailActivity.this, mangaId, detailEntity.getMangaName(), sectionEntity, adClickCallback, getString(R.string.str_pay_go_login_toast1));
            } else {
                ReadhistoryInfoEntity entity = (ReadhistoryInfoEntity) v.getTag();
                // With history, the same diversion check and section-type dispatch as openSection
                // run, but using the saved section. The saved app and remote page positions are
                // also passed to the reader.
                if (detailEntity.getMangaIsVulgar() == 1) {
                    boolean showDiversion = AppDiversionHelper.showChapterDiversionDialog(this, this.mangaId, entity.getSectionId(), StringUtils.toStringOrEmpty(detailEntity.getMangaName()),
                            entity.getMangaSectionType(), entity.getMangaSectionUrl(), 0, 0,
                            detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl(), detailEntity.getMangaIsOver(),
                            detailEntity.getMangaVulgarDescription(), detailEntity.getMangaVulgarImage(),
                            detailEntity.getMangaVulgarTitle(),detailEntity.getAppDiversion());
                    if (showDiversion) {
                        return;
                    }
                }
                if (entity.getMangaSectionType() == 0 || entity.getMangaSectionType() == 1) {
                    Intent intent = new Intent(DetailActivity.this, ReadActivity.class);
                    intent.putExtra("id", mangaId);
                    intent.putExtra("sectionId", entity.getSectionId());
                    intent.putExtra("appReadPage", entity.getSectionApppage());
                    intent.putExtra("remoteReadPage", entity.getSectionPage());
                    intent.putExtra("isMustPay", detailEntity.getIsMustPay());
                    intent.putExtra("mangaName", StringUtils.toStringOrEmpty(entity.getMangaName()));
                    intent.putExtra("mangaCover", detailEntity.getMangaCoverimageUrl());
                    startActivity(intent);
                    detailEntity.setGoToReadActivity(true);
                } else if(entity.getMangaSectionType() == 4){
                    AppDiversionHelper.openUriOrWeb(this,this.detailEntity.getMangaName() ,entity.getMangaSectionUrl(), detailEntity.getIsFrameApp() == 1,
                            detailEntity.getFrameAppUrl());
                }else if(entity.getMangaSectionType() == 5){
                    AppDiversionHelper.openUriOrFallback(this, entity.getMangaSectionUrl(),
                            detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
                }
            }
            // The read-click hook runs after either path whenever a detail is loaded, even when
            // the diversion dialog returned early.
            if (detailEntity != null) {
                FeatureHooks.onReadClicked(DetailActivity.this, detailEntity.getMangaName());
            }
        } else if (id == R.id.ll_comment) {
            // Opens the list view's comment input and hides the bar. The bar's tag is set to true
            // once this has happened.
            if(commentViews != null && commentViews.containsKey(listKey) && commentViews.get(listKey) != null) {
                MangaDetailCommentView view = (MangaDetailCommentView)commentViews.get(listKey);
                view.resetInput();
                view.showInput();
                v.setTag(true);
                commentLayout.setVisibility(View.GONE);
            }
        }
    };
}
