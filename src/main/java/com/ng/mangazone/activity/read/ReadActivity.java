/*
 * Runs the manga reader: it loads a chapter from a cache file, a downloaded copy or the network,
 * turns its images into page entities, and feeds them to whichever of three readers is visible, a
 * vertical list, a left/right pager or a slice view. A load runs requestChapter and then
 * createChapterCallback, whose onAsyncPreRequest reads local copies, onAsyncCustomData builds
 * pages or flags a paid chapter, and continueRead pushes pages into the reader. The shared
 * entities list and the neighbour ids previousChapterId and nextChapterId decide what is shown and
 * loaded next. Listener fields turn reader events into page moves, bar changes and
 * adjacent-chapter loads through loadSection.
 */
package com.ng.mangazone.activity.read;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.download.DownloadActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.AdCommDetailBean;
import com.ng.mangazone.bean.read.AdstrategyBean;
import com.ng.mangazone.bean.read.CartoonDownloadBean;
import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.GetMangaPromotionActivityBean;
import com.ng.mangazone.bean.read.GetUpgradeInfoBean;
import com.ng.mangazone.bean.read.InterstitialMangaBean;
import com.ng.mangazone.bean.read.MHRImageInciseBean;
import com.ng.mangazone.bean.read.MHRImgSliceInfoBean;
import com.ng.mangazone.bean.read.MangaSectionBean;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.bean.read.ReadLocationType;
import com.ng.mangazone.bean.read.ReadingAdBean;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.common.imp.IReadMangaTouchListener;
import com.ng.mangazone.common.imp.IReadRecommendListener;
import com.ng.mangazone.common.imp.ReadMangaPageListener;
import com.ng.mangazone.common.imp.SimpleCallback;
import com.ng.mangazone.common.update.UpdateDialog;
import com.ng.mangazone.common.view.InfoDialog;
import com.ng.mangazone.common.view.read.LeftRightReadView;
import com.ng.mangazone.common.view.read.ReadAutomaticBottomView;
import com.ng.mangazone.common.view.read.ReadBottomView;
import com.ng.mangazone.common.view.read.ReadLightBottomView;
import com.ng.mangazone.common.view.read.ReadMangaList;
import com.ng.mangazone.common.view.read.ReadMangaLists;
import com.ng.mangazone.common.view.read.ReadPositionState;
import com.ng.mangazone.common.view.read.ReadPreloadHelper;
import com.ng.mangazone.common.view.read.ReadPreloadModel;
import com.ng.mangazone.common.view.read.ReadSetupBottomView;
import com.ng.mangazone.common.view.read.ReadStatusBar;
import com.ng.mangazone.common.view.read.ReadTipView;
import com.ng.mangazone.common.view.read.SliceReadView;
import com.ng.mangazone.common.view.read.VerticalReadController;
import com.ng.mangazone.config.AdConfig;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.manga.ChapterPayHelper;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.ProgressCache;
import com.ng.mangazone.save.ReadhistoryCache;
import com.ng.mangazone.save.SectionFacade;
import com.ng.mangazone.save.SectionsCache;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.save.cache.ConfigStore;
import com.ng.mangazone.utils.AdReportUtil;
import com.ng.mangazone.utils.AppDiversionHelper;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.ReadAnimUtil;
import com.ng.mangazone.utils.ReadHistoryRecorder;
import com.ng.mangazone.utils.ScreenHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.TimeSyncHelper;
import com.ng.mangazone.widget.ReadPurchaseDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields below mix view references with load state that the anonymous listeners, lifecycle methods
 * and request callbacks all read and write, so changing one field's meaning affects several
 * distant methods.
 */
public class ReadActivity extends BaseActivity {
    private ReadSetupBottomView setupBottomView;
    private ReadBottomView bottomView;
    private View setupBottomContainer;
    private ReadAutomaticBottomView automaticAction;
    private ReadLightBottomView lightBottomView;
    private ReadTipView tipView;
    private ReadStatusBar infoTipView;
    private SliceReadView sliceView;
    private LeftRightReadView leftRightView;
    private VerticalReadController topDownView;
    private ImageView leftIcon;
    private TextView titleText;
    private ImageView rightIcon;
    private ImageView rightIcon2;
    private View titleBar;
    private View loadingView;
    private ImageView collectIcon;
    public boolean isChapterReady = false;
    /**
     * Bundle key shared by onSaveInstanceState, which stores the page being read, and
     * initFromIntent, which reads it back when the activity is recreated; both sides must use this
     * same string.
     */
    private final String saveStateKey = "saveCurrentReadMangaEntity";
    /**
     * Becomes true once a chapter is added while pages were already shown, and is passed into
     * every reading-history record made by onPause and flushReadProgress.
     */
    private boolean hasReadChapter = false;
    /**
     * Whether the favorite icon takes part in the bar show and hide animations; it becomes false
     * when the manga is already collected or the user collects it, so the icon stays hidden from
     * then on.
     */
    private boolean collectShown;
    private ImageView nightModeIcon;
    /**
     * Copy of the small-screen-mode flag taken in continueRead just before the pay dialog changes
     * the orientation; it is handed to ChapterPayHelper with the dialog.
     */
    private boolean savedLightMode = false;
    /**
     * Set when initViews starts in small-screen mode; the first load is then held back until
     * onConfigurationChanged sees orientation 2 (landscape), which clears this flag and calls
     * loadFromIntent once.
     */
    private boolean pendingInitialRefresh = false;
    /**
     * False only after a restore from saved state; loadFromIntent then takes manga, section and
     * page from the restored entity instead of the intent, and sets this back to true so any later
     * call reads the intent again.
     */
    private boolean isFreshStart = true;
    /**
     * Which bottom panel is open: 1 after the setup panel slides in, 2 while the auto-scroll panel
     * is in use, 0 otherwise; showBarsAnimated checks for 2 to bring back the auto-scroll panel
     * instead of the bottom bar and side icons.
     */
    private int panelMode = 0;
    private SimpleDraweeView buyBookView;
    /**
     * Preload look-ahead limits read in onEntityChanged: on mobile data preloading stops once a
     * loaded index is more than pageStepSmall pages past the current one, on Wi-Fi more than
     * pageStepMedium.
     */
    private final int pageStepSmall = 10;
    private final int pageStepMedium = 20;
    private final int pageStepLarge = 50;
    /**
     * All loaded pages of the open chapters in reading order; appendEntities puts a next chapter
     * at the end and a previous chapter at the front, renumbering existing pages. The vertical
     * list and the pager are given this list as their source.
     */
    private ArrayList<ReadMangaEntity> entities;
    private long firstLoadTime = 0L;
    private int firstSectionId = -1;
    /**
     * Starting values only; splitTallImage recomputes both from each image's width before cutting
     * it.
     */
    private int sliceHeight = 800;
    private int sliceMinRemainder = 200;
    /**
     * Per-section text snapshots of the image list and host list from network responses, keyed by
     * section id; continueRead compares later responses against them and offers a retry when
     * either has changed.
     */
    private SparseArray<String> cachedImagesBySection = new SparseArray<>();
    private SparseArray<String> cachedHostsBySection = new SparseArray<>();
    /**
     * Neighbour chapter ids. -6 means not yet known and a positive value is the section to load;
     * the code treats previousChapterId -1 as the first chapter and nextChapterId -2 as the last
     * one when choosing toasts.
     */
    private int previousChapterId = -6;
    private int nextChapterId = -6;
    /**
     * True while the loading overlay is up: showLoading sets it and hideLoading clears it.
     */
    private boolean isBeginLoading;
    /**
     * True from a chapter request's onPreExecute until continueRead has pushed pages or onOver
     * runs; while set, bottom-bar chapter buttons, slice taps and adjacent-chapter requests show a
     * loading toast instead of starting another load.
     */
    private boolean isLoadingChapter;
    /**
     * The page the visible reader last reported through setCurrentEntity, or the one restored from
     * saved state; title, comment count, sharing, favorites and exitReader read from it, and it is
     * null until either happens.
     */
    private ReadMangaEntity currentEntity;

    /**
     * Manga now being read; chapter responses overwrite it with their manga id unless the load
     * came from an interstitial recommendation, and the vertical-list interstitial path switches
     * it to the recommended manga straight away.
     */
    private int mangaId = -1;

    private ReadPurchaseDialog readerDialog;
    private int mangaIdBeforeInterstitial = -1;
    /**
     * Lets the mobile-data toast in onCustomData appear only once per activity.
     */
    private boolean shouldWarnCellular = true;
    /**
     * Set when the user picks the skip button in the network prompt of runWithNetworkCheck; while
     * it and isLocalChapter are true, later loads on mobile data jump to the nearest downloaded
     * chapter without asking again.
     */
    private boolean skipNetworkPrompt = false;
    /**
     * Whether the last requested chapter is a downloaded one, set at the start of
     * onAsyncPreRequest; runWithNetworkCheck only shows its mobile-data prompt when this is true.
     */
    private boolean isLocalChapter = false;
    private InfoDialog alertDialog;
    private boolean isSwitchingSection = false;
    private int loadCounter = 0;
    /**
     * True while the title and bottom bars are hidden; touch and key handlers read it to decide
     * whether to show or hide them.
     */
    private boolean isBarsHidden = false;
    /**
     * True between onPause and onResume; onConfigurationChanged ignores changes while it is set.
     */
    private boolean isPaused = false;
    private int vipRemoveAdAfterLastPage;
    private int vipRemoveAdRecommend;
    /**
     * Lock flags and real neighbour ids copied from the chapter bean; loadSection uses
     * realPreChapter and realNextChapter as targets when episode filtering is on, and
     * PendingChapterLoad shows the first-episode alert when the matching lock flag is set.
     */
    private boolean nextLocked;
    private boolean preLocked;
    private int realPreChapter;
    private int realNextChapter;
    /**
     * Neighbour data of a chapter loaded as an interstitial in the pager. buildEntities parks it
     * in these read…Wai and pending… fields instead of the live ones, and the RESET recommend
     * click copies it over once the pager has moved into that chapter.
     */
    private boolean readNextIsWai;
    private boolean readPreIsWai;
    private int pendingPreChapter = -6;
    private int pendingNextChapter = -6;
    /**
     * The two shown flags stop each interstitial direction from being taken twice;
     * showInterstitialOnExit tells exitReader to update the stored recommendation counters before
     * finishing.
     */
    private boolean interstitialNextShown = false;
    private boolean interstitialPreShown = false;
    private boolean showInterstitialOnExit = false;
    private int pendingPreviousId = -6;
    private int pendingNextId = -6;
    /**
     * Recommended mangas keyed by manga id, read from and saved to settings under
     * "interstitialManga_recommend"; exitReader updates the entry for the current manga before the
     * activity closes.
     */
    private HashMap<Integer, InterstitialMangaBean> interstitialMangas;
    private String mangaName;
    private String mangaCover;
    /**
     * Set once any gesture setting is chosen; when the orientation returns to 1 (portrait),
     * onConfigurationChanged then reports direction 2 whatever the saved vertical read mode is.
     */
    private Boolean gestureChanged = false;
    private MangaSectionBean pendingSection;
    private final Integer[] loadingIconIds = new Integer[]{
            R.mipmap.l1001,
            R.mipmap.l1002,
            R.mipmap.l1003,
            R.mipmap.l1004
    };

    /**
     * Handed to the vertical list and the pager so they can close the reader; the finishListener
     * field at the end of the class just calls finish.
     */
    public interface FinishListener {
        void onFinish();
    }


    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        // Order matters: the layout must exist before views are looked up, initFromIntent must
        // create entities and restore currentEntity before initViews may start a load through
        // loadFromIntent, and bindListeners needs the views that initViews finds.
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_read);
        initFromIntent(saveInstanceBundle);
        initViews();
        bindListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setSwipeBackEnable(false);

        // The slice view keeps its own position in its descriptor, so while it is shown the saved
        // page comes from there, and an out-of-range position saves null. The other readers report
        // pages through setCurrentEntity, so currentEntity is saved instead.
        if (sliceView.getVisibility() == View.VISIBLE) {
            ReadPositionState descriptor = sliceView.getDescriptor();
            outState.putSerializable(saveStateKey, descriptor.getEntities() == null || !isValidIndex(descriptor.getCurrentPosition(),
                    descriptor.getEntities().size()) ? null
                    : (ReadMangaEntity) descriptor.getEntities().get(descriptor.getCurrentPosition()));
        } else {
            outState.putSerializable(saveStateKey, currentEntity);
        }
    }

    protected void initFromIntent(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        Intent intent = getIntent();
        // Chapters opened with "isMustPay" equal to 1 get FLAG_SECURE, which keeps the window out
        // of screenshots and screen recordings.
        if (intent != null && 1 == intent.getIntExtra("isMustPay", 0)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        entities = new ArrayList<>();
        // The load returns null when nothing has been stored yet; the next check replaces that
        // with an empty map so later get, put and containsKey calls need no null checks.
        interstitialMangas = (HashMap<Integer, InterstitialMangaBean>) SettingsStore.loadSerializable("interstitialManga_recommend");
        if (interstitialMangas == null) {
            interstitialMangas = new HashMap<>();
        }
        // A non-null bundle means the activity is being recreated, so the entity saved by
        // onSaveInstanceState becomes the resume point that loadFromIntent uses.
        if (savedInstanceState != null) {
            isFreshStart = false;
            currentEntity = (ReadMangaEntity) savedInstanceState.getSerializable(saveStateKey);
        }
    }

    protected void initViews() {
        initLoadingView();
        // isPortraitMode holds ReadConfig.isSmallScreenMode, and below it decides whether the
        // first chapter loads now or after the first configuration change.
        final boolean isPortraitMode = ReadConfig.isSmallScreenMode();

        // Each of the three readers gets beginLoadListener, which fades out the loading overlay
        // once it has content, and a finish listener that closes the activity.
        topDownView = new VerticalReadController(this, findViewById(R.id.view_top_down_recycler));
        topDownView.setActivity(this);
        topDownView.setDataReadyListener(beginLoadListener);
        topDownView.setFinishListener(finishListener);

        leftRightView = (LeftRightReadView) findViewById(R.id.v_left_right);
        leftRightView.setActivity(this);
        leftRightView.setBeginLoadListener(beginLoadListener);
        leftRightView.setReadActivityListener(finishListener);

        sliceView = (SliceReadView) findViewById(R.id.v_slice);
        sliceView.setBeginLoadListener(beginLoadListener);
        // The slice view reports page turns straight to the bottom bar and setCurrentEntity rather
        // than through mangaCurrentListener, so it gets none of that listener's preloading or
        // adjacent-chapter requests.
        sliceView.setPageListener(new SliceReadView.PageListener() {
            @Override
            public void onPageChanged(boolean isNext, ReadMangaEntity currentEntity, int progress, int progressRange) {
                bottomView.updateProgress(isNext, currentEntity, progress, progressRange);
                setCurrentEntity(currentEntity);
            }
        });
        titleBar = findViewById(R.id.rl_title);
        bottomView = (ReadBottomView) findViewById(R.id.view_read_bottom);
        initSetupBottomView(isPortraitMode);
        initLightBottomView(isPortraitMode);
        initAutomaticView();
        buyBookView = (SimpleDraweeView) findViewById(R.id.iv_buy_book);
        // Top margin for the initial layout; onConfigurationChanged later switches between this
        // top margin and a right margin as the orientation changes.
        RelativeLayout.LayoutParams buyBookParams = (RelativeLayout.LayoutParams) buyBookView.getLayoutParams();
        buyBookParams.setMargins(0, (int) getResources().getDimension(R.dimen.space_55), 0, 0);
        buyBookView.setVisibility(View.GONE);
        collectIcon = (ImageView) findViewById(R.id.iv_collect_icon);
        nightModeIcon = (ImageView) findViewById(R.id.iv_night_mode);
        // Flips the stored night-mode setting, swaps the icon through setNightMode, then lets
        // refreshNightMode apply the new mode to the screen.
        nightModeIcon.setOnClickListener(v -> {
            boolean nightMode = ReadConfig.isShowNightMode();
            ReadConfig.setShowNightMode(!nightMode);
            setNightMode(!nightMode);
            refreshNightMode();
        });
        int collectMangaId = getIntent().getIntExtra("id", -1);
        mangaName = StringUtils.toStringOrEmpty(getIntent().getStringExtra("mangaName"));
        mangaCover = StringUtils.toStringOrEmpty(getIntent().getStringExtra("mangaCover"));
        // An intent without "id" (value -1) counts as already collected, so the favorite icon
        // stays hidden when there is no manga to save.
        boolean hasCollect = -1 == collectMangaId || CollectFacade.hasCollect(UserSession.getCurrentUserId(), collectMangaId);
        if (hasCollect) {
            collectShown = false;
            collectIcon.setVisibility(View.GONE);
        } else {
            collectIcon.setVisibility(View.VISIBLE);
            collectShown = true;
            // Saves the manga of the current page as a favorite stamped with server time, then
            // hides the icon and toasts; taps before any page has been reported do nothing.
            collectIcon.setOnClickListener(v -> {
                if (currentEntity != null) {
                    CollectInfoBean collectInfoBean = new CollectInfoBean();
                    collectInfoBean.setMangaId(StringUtils.toInt(currentEntity.getMangaId()));
                    collectInfoBean.setMangaName(StringUtils.toStringOrEmpty(currentEntity.getMangaName()));
                    collectInfoBean.setLastUpdateTimestamp(String.valueOf(TimeSyncHelper.getCurrentServerTime()));
                    CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), collectInfoBean);
                    collectIcon.setVisibility(View.GONE);
                    collectShown = false;
                    showToast(LocaleUtils.translate("Successfully added to favorites"));
                }
            });
        }
        titleBar.setBackgroundResource(R.color.color_read_bg);
        ScreenHelper.applyOrientation(isPortraitMode, this);
        initTipView();
        findViewById(R.id.v_line).setVisibility(View.GONE);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightIcon2 = (ImageView) findViewById(R.id.iv_right2);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.read_bottom_comment);
        rightIcon2.setVisibility(View.VISIBLE);
        rightIcon2.setImageResource(R.mipmap.ic_details_download);
        titleText.setTextColor(Color.WHITE);
        titleText.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.ic_back_left_white_triangle);
        infoTipView = new ReadStatusBar(this, findViewById(R.id.ll_show_info));
        // Outside small-screen mode the reading direction is set from the saved vertical read
        // mode, 2 or else 1, the values onReadDirectionChanged maps to the pager and the vertical
        // list, and the first chapter loads at once; small-screen mode defers the load to
        // onConfigurationChanged.
        if (!isPortraitMode) {
            if (ReadConfig.getVerticalReadMode() == 2) {
                setupBottomView.notifyReadDirectionChanged(2);
            } else {
                setupBottomView.notifyReadDirectionChanged(1);
            }
            loadFromIntent();
        } else {
            pendingInitialRefresh = true;
        }
        setNightMode(ReadConfig.isShowNightMode());
        checkUpgrade();
    }

    /**
     * Only swaps the icon: the daytime image while night mode is on, the night image otherwise.
     */
    public void setNightMode(boolean flag) {
        if (flag) {
            nightModeIcon.setImageResource(R.mipmap.read_bottom_daytime);
        } else {
            nightModeIcon.setImageResource(R.mipmap.read_bottom_nighttme);
        }
    }

    private void initLightBottomView(boolean isPortraitMode) {
        lightBottomView = (ReadLightBottomView) findViewById(R.id.view_read_light_bottom);
        lightBottomView.setActivity(this);
        lightBottomView.setDaytimeMode(isPortraitMode);
    }

    private void initSetupBottomView(boolean isPortraitMode) {
        setupBottomContainer = findViewById(R.id.rl_read_setup_bottom);
        setupBottomView = (ReadSetupBottomView) findViewById(R.id.view_read_setup_bottom);
        setupBottomView.setActivity(this);
        setupBottomView.setPortrait(isPortraitMode);
        setupBottomView.setReadSetupOnClickListener(new ReadSetupBottomView.ReadSetupOnClickListener() {
            @Override
            public void onSetupMode(ReadSetupBottomView.ReadSetupOnClickListener.ReadSetupMode readSetupMode) {
                // Automatic scrolling applies only while the vertical list is visible (visibility
                // 0 is VISIBLE): a second press stops it, otherwise the setup panel is swapped for
                // the auto-scroll panel and scrolling starts at that panel's current progress.
                switch (readSetupMode) {
                    case AUTOMATIC:
                        if (topDownView.getRecyclerVisibility() == 0) {
                            if (topDownView.isAutoScrolling()) {
                                topDownView.setAutoScroll(false);
                                panelMode = 0;
                            } else {
                                panelMode = 2;
                                ReadAnimUtil.slideOut(setupBottomContainer, ReadAnimUtil.AnimLocation.BOTTOM);
                                ReadAnimUtil.slideIn(automaticAction, ReadAnimUtil.AnimLocation.BOTTOM);
                                topDownView.setAutoScroll(true);
                                topDownView.scrollRecyclerTo(automaticAction.getReadAutoProgress());
                            }
                        }
                        break;
                    // In the pager, read mode 2 turns left/right mode off and any other value
                    // turns it on; the flag set here later changes the direction chosen in
                    // onConfigurationChanged.
                    case GESTURE:
                        if (leftRightView.getVisibility() == View.VISIBLE) {
                            leftRightView.setLeftRightMode(ReadConfig.getReadMode() != 2);
                            tipView.showPrevTip(leftRightView.isLeftRightMode());
                        }
                        gestureChanged = true;
                        break;
                    case SHARE:
                        shareManga();
                        break;
                    case MORE_SETUP:
                        Intent intent = new Intent(ReadActivity.this, SettingReadActivity.class);
                        intent.putExtra("activityType", 0);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReadDirectionChanged(boolean isPortraitMode, int direction) {
                if (!isPortraitMode && direction == 2) {
                    interstitialPreShown = false;
                    int currentProgress;
                    int currentSlicePage;
                    int currentSectionId;
                    if (entities != null && entities.size() > 0) {
                        showLoading();
                        clearCaches();
                        currentProgress = bottomView.getProgress();
                        currentSlicePage = bottomView.getShowProgress();
                        currentSectionId = currentEntity != null ? currentEntity.getSectionId() : 0;
                        updateLeftRightView(0, true, false);
                    } else {
                        currentProgress = -1;
                        currentSlicePage = 0;
                        currentSectionId = 0;
                    }
                    leftRightView.setLeftRightMode(ReadConfig.getReadMode() != 2);
                    topDownView.setRecyclerVisibility(View.GONE);
                    sliceView.setVisibility(View.GONE);
                    leftRightView.setVisibility(View.VISIBLE);
                    // A pager that loads by section is positioned by section id and the page
                    // within it; otherwise by the absolute index into entities.
                    if (leftRightView.isLoadSection()) {
                        leftRightView.seekToSection(currentSectionId, currentSlicePage);
                    } else if (-1 != currentProgress) {
                        leftRightView.setCurrentProgressItem(currentProgress);
                    }
                } else {
                    leftRightView.setVisibility(View.GONE);
                    sliceView.setVisibility(View.GONE);
                    topDownView.setRecyclerVisibility(View.VISIBLE);
                    int currentProgress;
                    int currentSlicePage;
                    int currentSectionId = 0;
                    if (entities != null && entities.size() > 0) {
                        showLoading();
                        clearCaches();
                        currentProgress = bottomView.getProgress();
                        currentSlicePage = bottomView.getShowProgress();
                        currentSectionId = currentEntity != null ? currentEntity.getSectionId() : 0;
                        updateTopDownView(null, true, false);
                    } else {
                        currentProgress = -1;
                        currentSlicePage = 0;
                    }
                    // Vertical list positions are one more than entity indexes throughout this
                    // class, so entity 5 is list position 6; with ads inserted in the non-portrait
                    // case the seek goes by section id with the page shifted by the same one.
                    if (topDownView.isAdInserted() && !isPortraitMode) {
                        topDownView.seekToSection(currentSectionId, currentSlicePage + 1);
                    } else if (-1 != currentProgress) {
                        topDownView.scrollToPosition(currentProgress + 1);
                    }
                }
                updateTipView();
            }

            @Override
            public void onPortraitChanged(boolean isPortraitMode) {
                // The bars are hidden before the orientation flips, and the orientation is applied
                // with the inverse of the flag passed in.
                if (!isBarsHidden) {
                    hideChrome();
                }
                ScreenHelper.applyOrientation(!isPortraitMode, ReadActivity.this);
            }
        });
    }

    private void initAutomaticView() {
        automaticAction = (ReadAutomaticBottomView) findViewById(R.id.view_read_automatic_bottom);
        automaticAction.setAutoOnClickListener(autoClickListener);
    }

    /**
     * Auto-scroll panel actions: a progress change only reaches the list while it is scrolling;
     * quit stops scrolling, slides the panel away and resets panelMode. onPause also calls this
     * listener with quit.
     */
    ReadAutomaticBottomView.ReadAutoOnClickListener autoClickListener = new ReadAutomaticBottomView.ReadAutoOnClickListener() {
        @Override
        public void onAutoAction(ReadAutomaticBottomView.ReadAutoOnClickListener.ReadAutoMode mode, int progress) {
            switch (mode) {
                case AUTOMATIC_PROGRESS:
                    if (topDownView.isAutoScrolling()) {
                        topDownView.scrollRecyclerTo(progress);
                    }
                    break;
                case AUTOMATIC_QUIT:
                    if (topDownView.getRecyclerVisibility() == 0 && topDownView.isAutoScrolling()) {
                        topDownView.setAutoScroll(false);
                    }
                    ReadAnimUtil.slideOut(automaticAction, ReadAnimUtil.AnimLocation.BOTTOM);
                    panelMode = 0;
                    break;
                default:
                    break;
            }

        }
    };

    private void loadFromIntent() {
        // The ad strategy request starts before the ids are checked; when both ids are -1 a toast
        // is shown and finish is requested.
        Intent intent = getIntent();
        int currentMangaId = intent.getIntExtra("id", -1);
        int sectionId = intent.getIntExtra("sectionId", -1);
        mangaId = currentMangaId;
        loadAdStrategy(currentMangaId);
        if (currentMangaId == -1 && sectionId == -1) {
            showToast("对不起,您选择的漫画有误!!!");
            finish();
        }
        int appReadPage = intent.getIntExtra("appReadPage", -1);
        int remoteReadPage = intent.getIntExtra("remoteReadPage", -1);
        int clipPage = intent.getIntExtra("clipPage", -1);
        // After a restore, the saved entity overrides the intent: manga, section, app page, server
        // page and location all come from it.
        if (!isFreshStart && this.currentEntity != null) {
            currentMangaId = this.currentEntity.getMangaId();
            mangaId = currentMangaId;
            sectionId = this.currentEntity.getSectionId();
            appReadPage = this.currentEntity.getAppCurRead();
            remoteReadPage = this.currentEntity.getServerCurRead();
            clipPage = this.currentEntity.getLocationInt();
        }

        // Reset so a later call reads the intent again; the first chapter loads with isNext true,
        // so its pages are appended to the empty entities list and numbered from zero.
        isFreshStart = true;
        loadChapterWithPages(currentMangaId, sectionId, true, appReadPage, remoteReadPage, clipPage);
        loadPromotion(currentMangaId);
    }

    public void loadCommentCount() {
        // Skips the request when the bottom bar already holds the current section, so page turns
        // inside one chapter cost no calls; with no current entity the count is requested for
        // whatever section the bar holds.
        if (currentEntity != null) {
            if (bottomView.getSectionId() == currentEntity.getSectionId()) {
                return;
            }
            bottomView.setSectionId(currentEntity.getSectionId());
        }
        final int sectionId = bottomView.getSectionId();
        ApiRequests.getChapterCommentCount(sectionId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (data == null) {
                    return;
                }
                // A late reply for a section the reader has already left is dropped, because the
                // section id captured before the request no longer matches the bar.
                if (sectionId == bottomView.getSectionId()) {
                    bottomView.setCommCount(StringUtils.toIntOrDefault(data.get("commentCount"), 0));
                }
            }

            @Override
            public void onFailure(HttpException e) {
            }

            @Override
            public void onCustomException(String type, String error) {
            }
        });
    }

    private void loadAdStrategy(int readMangaId) {

        ApiRequests.getComicAds(readMangaId, new MHRCallbackListener<AdstrategyBean>() {
            @Override
            public void onSuccess(AdstrategyBean data) {
                if (data == null) {
                    return;
                }
                final ReadingAdBean readingAdBean = data.getReadingAd();
                if (readingAdBean == null) {
                    return;
                }
                // The last-page ad switch stays on only when the strategy's last-page ad list is
                // non-empty, and interstitialEnabled compares the stored close time with the first
                // ad's effective close time. Both readers receive the same values, and a switch
                // value of 1 fetches ad items, location 1 for last-page ads and 2 for recommend
                // ads.
                int afterSectionPosition;
                int afterSectionOnlySection;
                int recommendPosition = 0;
                if (readingAdBean.getAdAfterLastPage() != null) {
                    afterSectionPosition = readingAdBean.getAdAfterLastPage().getIsOpen();
                    afterSectionOnlySection = readingAdBean.getAdAfterLastPage().getOnlyInLastSection();
                    if (readingAdBean.getAds() != null && !StringUtils.isEmpty(readingAdBean.getAds().getAdAfterLastPage())) {
                        AdConfig.interstitialEnabled = AdConfig.isTimeExpired(SettingsStore.getLong("read_afterlastpage_close_config"),
                                readingAdBean.getAds().getAdAfterLastPage().get(0).getEffectiveCloseTime());
                    } else {
                        afterSectionPosition = 0;
                    }
                } else {
                    afterSectionPosition = 0;
                    afterSectionOnlySection = 0;
                }

                topDownView.setAfterLastPageAd(afterSectionPosition, afterSectionOnlySection);
                leftRightView.setSectionState(afterSectionPosition, afterSectionOnlySection);
                // The recommend position is kept only when the recommend ad list is non-empty;
                // otherwise it stays 0 for both readers.
                int adRecommend = readingAdBean.getAdRecommend();
                if (readingAdBean.getAds() != null && !StringUtils.isEmpty(readingAdBean.getAds().getAdRecommend())) {
                    AdConfig.adEnabled = AdConfig.isTimeExpired(SettingsStore.getLong("read_read_recommend_close_config"),
                            readingAdBean.getAds().getAdRecommend().get(0).getEffectiveCloseTime());
                    recommendPosition = adRecommend;
                }

                if (readingAdBean.getAds() != null) {
                    vipRemoveAdAfterLastPage = readingAdBean.getAds().getIsVipRemoveAdAfterLastPage();
                    vipRemoveAdRecommend = readingAdBean.getAds().getIsVipRemoveAdRecommend();
                }
                topDownView.setAdRecommend(recommendPosition);
                leftRightView.setAdRecommend(recommendPosition);
                topDownView.setReadingAd(readingAdBean);
                leftRightView.setReadingAdBean(readingAdBean);

                if (afterSectionPosition == 1) {
                    if (readingAdBean.getAds() != null && !StringUtils.isEmpty(readingAdBean.getAds().getAdAfterLastPage())) {
                        showAdsForLocation(readingAdBean.getAds().getAdAfterLastPage(), 1);
                    }

                }

                if (recommendPosition == 1) {
                    if (readingAdBean.getAds() != null && !StringUtils.isEmpty(readingAdBean.getAds().getAdRecommend())) {
                        showAdsForLocation(readingAdBean.getAds().getAdRecommend(), 2);
                    }

                }
            }

            @Override
            public void onFailure(HttpException exception) {

            }

            @Override
            public void onCustomException(String type, String error) {

            }
        });
    }


    private void showAdsForLocation(ArrayList<AdCommDetailBean> list, int locationType) {
        // Only entries whose vendor is 1 are fetched here; entries from other vendors are skipped.
        for (AdCommDetailBean adBean : list) {
            int vendor = adBean.getVendor();
            final int adId = adBean.getAdId();
            if (vendor == 1) {
                loadAdItem(adId, locationType, adBean.getVendorName());
            }
        }
    }

    public void loadAdItem(final int adId, final int locationType, String vendorName) {
        // The request is reported by location before fetching: location 1 is the chapter-end ad
        // and 2 the recommend ad; other values report nothing but still fetch.
        if (locationType == 1) {
            AdReportUtil.requestReadingLastPageAd(this, "" + adId, "章节末页广告", vendorName);
        } else if (locationType == 2) {
            AdReportUtil.requestReadingRecommendAd(this, "" + adId, "推荐广告", vendorName);
        }
        ApiRequests.getAditem(adId, new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(GetAditemBean data) {
                if (data == null) {
                    return;
                }
                // The item is stored in both readers under its ad id so whichever reader is
                // visible can render it, and its image is loaded with no listener just to fill the
                // image loader's cache.
                leftRightView.putAdItem(adId, data);
                topDownView.putAdItem(adId, data, locationType);
                MyApplication.getInstance().imageLoader.loadImage(StringUtils.toStringOrEmpty(data.getAdImage()),
                        (com.nostra13.universalimageloader.core.listener.ImageLoadingListener) null);

            }

            @Override
            public void onFailure(HttpException exception) {

            }

            @Override
            public void onCustomException(String type, String error) {

            }
        });
    }


    public void setReaderDialog(ReadPurchaseDialog readerDialog) {
        this.readerDialog = readerDialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hides the bars, refreshes the network type that the preload limits and
        // mobile-data toast read, and re-enables the app-wide flag that onPause cleared.
        hideBars();
        AppConfig.networkType = AppUtils.getNetworkType(ReadActivity.this);
        MyApplication.enabled = true;
        refreshNightMode();
        isPaused = false;
        infoTipView.startRefresh();
        boolean isFullScreenMode = !ReadConfig.isShowStartBar();
        if (topDownView != null && topDownView.getRecyclerVisibility() == 0) {
            topDownView.onResume();
        }
        leftRightView.refreshCurrent();
        leftRightView.setIsClipWhite(ReadConfig.isClipWhite());
        ScreenHelper.setFullScreen(this, isFullScreenMode);
        // Immersive mode uses the longer screen side as the scroll state and screenSize[1] as the
        // page height; a size of {1080, 2340} gives 2340 for both. Otherwise the app-wide screen
        // height is used.
        if (ReadConfig.isSteepMode()) {
            //沉浸模式
            ScreenHelper.enableImmersiveMode(this);
            int[] screenSize = ScreenHelper.getScreenSize(this);
            if (screenSize != null && screenSize.length == 2) {
                topDownView.setPageScrollState(screenSize[0] > screenSize[1] ? screenSize[0] : screenSize[1]);
                topDownView.onPageChanged(screenSize[1]);
            }
        } else {
            //非沉浸模式
            topDownView.onPageChanged(MyApplication.getScreenHeight());
        }
        updateTipView();
    }

    private void updateTipView() {
        // The vertical list and the slice view share the one-time tip; the pager shows the tip for
        // its current page direction.
        if (topDownView.getRecyclerVisibility() == 0 || sliceView.getVisibility() == View.VISIBLE) {
            tipView.showOnceTip(ReadConfig.isSmallScreenMode());
        } else if (leftRightView.getVisibility() == View.VISIBLE) {
            tipView.showPrevTip(leftRightView.isLeftRightMode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen saves the current page to reading history. The slice view supplies
        // its page from its descriptor; otherwise auto-scroll is stopped first, also through the
        // quit listener so its panel hides, and the bar's progress indexes entities. Nothing is
        // recorded when that index is out of range.
        MyApplication.enabled = false;
        isPaused = true;
        infoTipView.hide();

        ReadMangaEntity current = null;
        if (sliceView.getVisibility() == View.VISIBLE) {
            ReadPositionState sliceDescriptor = sliceView.getDescriptor();
            if (sliceDescriptor.getEntities() != null && isValidIndex(sliceDescriptor.getCurrentPosition(), sliceDescriptor.getEntities().size())) {
                current = sliceDescriptor.getEntities().get(sliceDescriptor.getCurrentPosition());
            }
        } else {
            if (topDownView.getRecyclerVisibility() == 0 && topDownView.isAutoScrolling()) {
                topDownView.setAutoScroll(false);
                panelMode = 0;
                if (autoClickListener != null) {
                    autoClickListener.onAutoAction(ReadAutomaticBottomView.ReadAutoOnClickListener.ReadAutoMode.AUTOMATIC_QUIT, 0);
                }
            }
            int progress = bottomView.getProgress();
            if (isValidIndex(progress, entities.size())) {
                current = entities.get(progress);
            }
        }
        if (current != null) {
            ReadHistoryRecorder.recordReadHistory(current.getMangaId(), current.getMangaName(), current.getSectionName(), current.getSectionTitle(), current.getSectionId(), current.getServerCurRead(), current.getAppCurRead(), current.getLocationInt(), hasReadChapter);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        infoTipView.hide();
    }

    @Override
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        exitReader();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume paging on, volume down moves forward and volume up back. The pager with
        // left/right mode off reads in reverse, so forward maps to a left tap there; the slice
        // view uses its own tap methods; the other readers treat right as forward. Menu toggles
        // the bars.
        if (!ReadConfig.isVolumePage()) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (!isBarsHidden) {
                hideBars();
            }
            if (leftRightView.getVisibility() == View.VISIBLE && !leftRightView.isLeftRightMode()) {
                touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
            } else if (sliceView.getVisibility() == View.VISIBLE) {
                sliceView.onNextTap();
            } else {
                touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (!isBarsHidden) {
                hideBars();
            }
            if (leftRightView.getVisibility() == View.VISIBLE && !leftRightView.isLeftRightMode()) {
                touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
            } else if (sliceView.getVisibility() == View.VISIBLE) {
                sliceView.onPreviousTap();
            } else {
                touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The matching key-up events are consumed too while volume paging is on, so neither half
        // of the press reaches the default handling.
        if (ReadConfig.isVolumePage()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initLoadingView() {
        loadingView = findViewById(R.id.ll_begin_load);
        // setOnClickListener makes the overlay clickable even with a null listener, so taps on it
        // do not reach the reader underneath while a chapter loads.
        loadingView.setOnClickListener(null);
        showLoading();
    }

    public void showLoading() {
        // Tag 1 marks the overlay as up; hideLoadingAnimated only fades a visible overlay whose
        // tag is set. Both readers are told the load has not succeeded yet, and the load counter
        // restarts.
        loadingView.setTag(Integer.valueOf(1));
        loadingView.setVisibility(View.VISIBLE);
        if (leftRightView != null) {
            leftRightView.setIsLoadSuccess(false);
        }
        if (sliceView != null) {
            sliceView.setIsLoadSuccess(false);
        }
        isBeginLoading = true;
        loadCounter = 0;
    }

    private void hideLoadingAnimated() {
        // The tag is cleared when the fade starts, so further calls during the fade do not start a
        // second one; hideLoading runs when the fade ends and sets the tag again.
        if (loadingView == null || (loadingView.getVisibility() != View.GONE && loadingView.getTag() != null)) {
            ReadAnimUtil.fadeOut(loadingView, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    loadingView.setTag(null);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideLoading();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }


    public void hideLoading() {

        // When the next-chapter interstitial was taken while the vertical list is shown, hiding
        // the overlay after it marks the exit flag so exitReader updates the recommendation
        // counters.
        if (interstitialNextShown && topDownView.getRecyclerVisibility() == 0) {
            showInterstitialOnExit = true;
        }

        loadingView.setTag(Integer.valueOf(1));
        loadingView.setVisibility(View.GONE);
        if (leftRightView != null) {
            leftRightView.setIsLoadSuccess(true);
        }
        if (sliceView != null) {
            sliceView.setIsLoadSuccess(true);
        }
        isBeginLoading = false;
    }

    private void initTipView() {
        tipView = new ReadTipView(this, findViewById(R.id.v_read_tip));
    }

    /**
     * Picks the target page, clamping a negative index to the first page and one past the end to
     * the last, then counts backwards how many consecutive TOP slices of the same server page end
     * at the target. Example: entities 5, 6 and 7 are slices of server page 3 and entity 4 is not;
     * progress 7 gives a count of 3, so the start index is (3 − 1) × 800 = 1600.
     */
    private void showSliceAt(int progress, int slicePage) {
        int tempProgress = progress;
        ReadMangaEntity target = null;
        int clipProgress = 0;
        if (progress < 0 && entities.size() > 0) {
            target = entities.get(0);
        } else if (progress >= entities.size() && entities.size() - 1 > 0) {
            target = entities.get(entities.size() - 1);
            if (target.getPicLocation() == ReadLocationType.TOP) {
                for (int position = entities.size() - 1; position >= 0; position--) {
                    ReadMangaEntity readMangaEntity = entities.get(position);
                    if (readMangaEntity.getSectionId() != target.getSectionId() || readMangaEntity.getServerCurRead() != target.getServerCurRead()) {
                        break;
                    }
                    clipProgress++;
                }
            }
        } else if (progress >= 0 && entities.size() > 0 && progress < entities.size()) {
            target = entities.get(progress);
            if (target.getPicLocation() == ReadLocationType.TOP) {
                while (tempProgress >= 0) {
                    ReadMangaEntity temp = entities.get(tempProgress);
                    if (temp.getSectionId() != target.getSectionId() || temp.getServerCurRead() != target.getServerCurRead()) {
                        break;
                    }
                    clipProgress++;
                    tempProgress--;
                }
            }

        }
        sliceView.getDescriptor().setCurrentEntity(target).setStartIndex((clipProgress - 1) * 800);
        // A positive slice page overrides the computed start before the pages are redrawn.
        if (slicePage > 0) {
            sliceView.setSliceClipPage(slicePage);
        }

        sliceView.refreshPages();
    }

    /**
     * Empties each reader's own entity list and removes the pager's and slice view's child views;
     * callers then rebuild a reader from entities or start a fresh load.
     */
    private void clearCaches() {
        ReadMangaList dataSource;
        if (topDownView != null) {
            dataSource = topDownView.getDataSource();
            if (dataSource != null && dataSource.getEntities() != null) {
                dataSource.getEntities().clear();
            }
            topDownView.clearEntries();
        }
        if (leftRightView != null) {
            ReadMangaLists descriptor = leftRightView.getViewDescriptor();
            if (descriptor != null && descriptor.getPrevEntities() != null) {
                descriptor.getPrevEntities().clear();
            }
            leftRightView.removeAllViews();
        }
        if (sliceView != null) {
            ReadPositionState descriptor = sliceView.getViewDescriptor();
            if (descriptor != null && descriptor.getEntities() != null) {
                descriptor.getEntities().clear();
            }
            sliceView.removeAllViews();
        }
    }

    protected void bindListeners() {
        // All three readers share one touch listener; only the vertical list and the pager get the
        // page and recommend listeners. The four header buttons each get a fresh click listener
        // that dispatches on view id.
        topDownView.setTouchListener(touchListener);
        topDownView.setPageListener(mangaCurrentListener);
        topDownView.setRecommendListener(recommendListener);
        leftRightView.setMangeTouchListener(touchListener);
        leftRightView.setMangaCurrentListener(mangaCurrentListener);
        leftRightView.setReadRecommendListener(recommendListener);

        sliceView.setMangeTouchListener(touchListener);
        bottomView.setReadProgressListener(progressListener);
        bottomView.setReadBottomListener(bottomModeListener);

        leftIcon.setOnClickListener(createClickListener());
        rightIcon2.setOnClickListener(createClickListener());
        rightIcon.setOnClickListener(createClickListener());
        buyBookView.setOnClickListener(createClickListener());

    }

    IReadRecommendListener recommendListener = new IReadRecommendListener() {
        @Override
        public void onClick(IReadRecommendListener.ClickType type, int extraData) {
            // RESET runs once the pager has moved into an interstitial chapter: it adopts the
            // recommended manga id, copies the parked neighbour ids and lock flags into the live
            // fields, and replaces entities with the pager's next entities. MANGA opens the detail
            // page for that id and closes the reader.
            switch (type) {
                case BACK:
                    exitReader();
                    break;
                case RESET:
                    if (extraData != -1) {
                        mangaId = extraData;
                    }
                    previousChapterId = pendingPreviousId;
                    nextChapterId = pendingNextId;
                    preLocked = readPreIsWai;
                    realPreChapter = pendingPreChapter;
                    nextLocked = readNextIsWai;
                    realNextChapter = pendingNextChapter;
                    ReadMangaLists readMangaLists = leftRightView.getDescriptor();
                    entities.clear();
                    entities.addAll(readMangaLists.getNextEntities());
                    if (interstitialPreShown) {
                        showInterstitialOnExit = true;
                    }
                    break;
                case MANGA:
                    if (extraData != -1) {
                        Intent intent = new Intent(ReadActivity.this, DetailActivity.class);
                        intent.putExtra("id", extraData);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case SHARE:
                    shareManga();
                    break;
                case COMMENT:
                    openComments();
                    break;
                default:
                    break;
            }
        }
    };

    ReadBottomView.ReadBottomListener bottomModeListener = new ReadBottomView.ReadBottomListener() {
        @Override
        public void onModeSelected(ReadBottomView.ReadBottomMode readBottomModel) {
            switch (readBottomModel) {
                case GESTURE:
                    leftRightView.setLeftRightMode(ReadConfig.getReadMode() != 2);
                    break;
                // previousChapterId -1 means there is no earlier chapter: jump to the first loaded
                // page, or toast if already there. With a positive id the reader is reset and the
                // previous chapter loads with isNext true under the first loaded page's manga id,
                // replacing the pages rather than prepending them. An unknown id (-6) does
                // nothing.
                case LEFT_SECTION:
                    if (previousChapterId == -1) {
                        if (bottomView.getProgress() > 0) {
                            if (topDownView.getRecyclerVisibility() == 0) {
                                topDownView.scrollToPosition(1);
                            } else if (leftRightView.getVisibility() == View.VISIBLE) {
                                leftRightView.setCurrentProgressItem(0);
                            } else if (sliceView.getVisibility() == View.VISIBLE) {
                                showSliceAt(0, 0);
                            }
                        } else {
                            showToast(LocaleUtils.translate("First chapter reached"));
                        }
                    } else if (isLoadingChapter) {
                        showToast(LocaleUtils.translate("Loading chapter"));
                    } else if (previousChapterId > 0) {
                        final int appChapterId = previousChapterId;
                        resetLoadState();
                        if (entities != null && entities.size() > 0) {
                            ReadMangaEntity firstEntity = entities.get(0);
                            clearEntities();
                            loadChapter(firstEntity.getMangaId(), appChapterId, true);
                        } else {
                            loadChapter(mangaId, appChapterId, true);
                        }
                    }
                    break;
                // Swaps the bottom bar and side icons for the brightness panel, which slides in
                // from the right in daytime mode and from the bottom otherwise.
                case LIGHT:
                    ReadAnimUtil.slideOut(lightBottomView, ReadAnimUtil.AnimLocation.BOTTOM);
                    if (collectShown) {
                        ReadAnimUtil.slideOut(collectIcon, ReadAnimUtil.AnimLocation.BOTTOM);
                    }
                    if (nightModeIcon.getVisibility() == View.VISIBLE) {
                        ReadAnimUtil.slideOut(nightModeIcon, ReadAnimUtil.AnimLocation.BOTTOM);
                    }
                    lightBottomView.setVisibility(View.VISIBLE);
                    if (lightBottomView.isDaytimeMode()) {
                        ReadAnimUtil.slideIn(lightBottomView, ReadAnimUtil.AnimLocation.RIGHT);
                    } else {
                        ReadAnimUtil.slideIn(lightBottomView, ReadAnimUtil.AnimLocation.BOTTOM);
                    }
                    ReadAnimUtil.slideOut(bottomView, ReadAnimUtil.AnimLocation.BOTTOM);
                    break;
                // The setup panel replaces the bottom bar, side icons and title, and panelMode
                // becomes 1 so later bar changes know which panel is open.
                case SETUP:
                    panelMode = 1;
                    ReadAnimUtil.slideOut(bottomView, ReadAnimUtil.AnimLocation.BOTTOM);
                    if (collectShown) {
                        ReadAnimUtil.slideOut(collectIcon, ReadAnimUtil.AnimLocation.BOTTOM);
                    }
                    ReadAnimUtil.slideOut(nightModeIcon, ReadAnimUtil.AnimLocation.BOTTOM);
                    ReadAnimUtil.slideOut(titleBar, ReadAnimUtil.AnimLocation.TOP);
                    setupBottomContainer.setVisibility(View.VISIBLE);
                    ReadAnimUtil.slideIn(setupBottomContainer, ReadAnimUtil.AnimLocation.BOTTOM);
                    break;
                // Auto-scroll is stopped before the chapter list opens; the chosen chapter comes
                // back in onActivityResult under request code 100.
                case SECTION:
                    if (topDownView.isAutoScrolling()) {
                        topDownView.setAutoScroll(false);
                        panelMode = 0;
                    }
                    Intent intent = new Intent(ReadActivity.this, MangaSectionActivity.class);
                    intent.putExtra("id", mangaId);
                    startActivityForResult(intent, 100);
                    break;
                case DOWNLOAD:
                    Intent intent5 = new Intent(ReadActivity.this, DownloadActivity.class);
                    intent5.putExtra("id", mangaId);
                    intent5.putExtra("mangaCover", "");
                    if (currentEntity != null) {
                        intent5.putExtra("title", currentEntity.getMangaName());
                    }
                    startActivity(intent5);
                    FeatureHooks.trackDownloadClick(ReadActivity.this);
                    break;
                // Mirror of LEFT_SECTION for the next chapter, with -2 as the last-chapter marker
                // and the manga id taken from the last loaded page.
                case RIGHT_SECTION:
                    if (nextChapterId == -2) {
                        showToast(LocaleUtils.translate("Last chapter reached"));
                    } else if (isLoadingChapter) {
                        showToast(LocaleUtils.translate("Loading chapter"));
                    } else if (nextChapterId > 0) {
                        final int appChapterId = nextChapterId;
                        resetLoadState();
                        if (entities != null && entities.size() > 0) {
                            ReadMangaEntity readMangaEntity = entities.get(entities.size() - 1);
                            clearEntities();
                            loadChapter(readMangaEntity.getMangaId(), appChapterId, true);
                        } else {
                            loadChapter(mangaId, appChapterId, true);
                        }
                    }
                default:
                    break;
            }
        }
    };

    ReadBottomView.ReadProgressListener progressListener = new ReadBottomView.ReadProgressListener() {
        // progress + key is the target entity index; the vertical list adds one more for its
        // position offset, and the slice view seeks by page key through syncSlicePage.
        @Override
        public void onSeekProgress(int progress, int key) {
            if (leftRightView.getVisibility() == View.VISIBLE) {
                leftRightView.setCurrentProgressItem(progress + key);
            } else if (topDownView.getRecyclerVisibility() == 0) {
                topDownView.scrollToPosition(progress + key + 1);
            } else if (sliceView.getVisibility() == View.VISIBLE) {
                syncSlicePage(key);
            }


        }
    };

    IReadMangaTouchListener touchListener = new IReadMangaTouchListener() {
        @Override
        public void onTouch(IReadMangaTouchListener.ReadMangaTouch readMangaTouch) {
            // TOUCH hides the bars when they are shown. TOUCH_CENTER shows them only when hidden
            // and the title bar is not mid-animation, so rapid taps do not stack animations.
            switch (readMangaTouch) {
                case TOUCH:
                    if (!isBarsHidden) {
                        hideChrome();
                        return;
                    }
                    return;
                case TOUCH_CENTER:
                    if (isBarsHidden && isNotAnimating(titleBar)) {
                        showBars();
                        return;
                    }
                    return;
                // A left tap turns back in the pager and the vertical list. In the slice view it
                // loads the previous chapter with isNext false, so pages are prepended, under the
                // manga id of the slice view's current page; without a valid current position, or
                // with an unknown id, nothing happens.
                case TOUCH_LEFT:
                    if (leftRightView.getVisibility() == View.VISIBLE) {
                        leftRightView.moveToPrevious();
                        return;
                    } else if (topDownView.getRecyclerVisibility() == 0) {
                        topDownView.pageUp();
                        return;
                    } else if (sliceView.getVisibility() == View.VISIBLE) {
                        if (isLoadingChapter) {
                            showToast(LocaleUtils.translate("Loading chapter"));
                            return;
                        } else if (previousChapterId > 0) {
                            if (sliceView.getDescriptor().getEntities() == null
                                    || !isValidIndex(sliceView.getDescriptor().getCurrentPosition(), sliceView.getDescriptor().getEntities().size())) {
                                return;
                            } else {
                                loadChapter(sliceView.getDescriptor().getEntities().get(sliceView.getDescriptor().getCurrentPosition()).getMangaId(),
                                        previousChapterId, false);
                                return;
                            }
                        } else if (previousChapterId == -1) {
                            showToast(LocaleUtils.translate("First chapter reached"));
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                // Mirror for the next chapter: slice view pages are appended, and -2 gives the
                // last-chapter toast.
                case TOUCH_RIGHT:
                    if (leftRightView.getVisibility() == View.VISIBLE) {
                        leftRightView.moveToNext();
                        return;
                    } else if (topDownView.getRecyclerVisibility() == 0) {
                        topDownView.pageDown();
                        return;
                    } else if (sliceView.getVisibility() == View.VISIBLE) {
                        if (isLoadingChapter) {
                            showToast(LocaleUtils.translate("Loading chapter"));
                            return;
                        } else if (nextChapterId > 0) {
                            if (sliceView.getDescriptor().getEntities() == null
                                    || !isValidIndex(sliceView.getDescriptor().getCurrentPosition(), sliceView.getDescriptor().getEntities().size())) {
                                return;
                            } else {
                                loadChapter(sliceView.getDescriptor().getEntities().get(sliceView.getDescriptor().getCurrentPosition()).getMangaId(),
                                        nextChapterId, true);
                                return;
                            }
                        } else if (nextChapterId == -2) {
                            showToast(LocaleUtils.translate("Last chapter reached"));
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                default:

                    return;
            }
        }

        @Override
        public void onEntityTouch(ReadMangaEntity readMangaEntity) {
            if (readMangaEntity != null) {
                Intent scrawlIntent = new Intent(ReadActivity.this, ScrawlActivity.class);
                scrawlIntent.putExtra("obj_readMangaEntity", (Serializable) readMangaEntity);
                startActivity(scrawlIntent);
            }
        }
    };

    ReadMangaPageListener mangaCurrentListener = new ReadMangaPageListener() {
        @Override
        public void onEntityReady(ReadMangaEntity t) {
            // This callback requests the previous chapter from the given page, and onEntityFailed
            // below requests the next one; both go through the sentinel and loading checks in
            // loadPrevChapterFrom and loadNextChapterFrom.
            if (t == null) {
                return;
            }
            loadPrevChapterFrom(t);
        }

        @Override
        public void onEntityChanged(final ReadMangaEntity currentEntity) {
            if (currentEntity == null) {
                return;
            }
            // Each page change updates the bar and the current entity; while the section's
            // preloaded count is below its page count minus one, preloading restarts two pages
            // ahead of the bar's progress with a new listener.
            bottomView.setProgress(currentEntity);
            setCurrentEntity(currentEntity);
            if (currentEntity.getSecondaryProgress() < currentEntity.getAppReadCount() - 1) {
                ReadPreloadHelper.stopPreload();
                ReadPreloadHelper.startPreload(entities, bottomView.getProgress() + 2);
                ReadPreloadHelper.setPreloadListener(new ReadPreloadModel.PreloadListener() {
                    @Override
                    public void onPageLoaded(int index, int sectionId, int secondaryProgress) {
                        // The bar update is posted with runOnUiThread and only for the section
                        // still being read. Every entity of the loaded section gets the new
                        // secondary progress. Preloading stops past 20 pages ahead on Wi-Fi or 10
                        // on mobile data; at progress 30 on Wi-Fi, index 51 stops it. Exceptions
                        // are swallowed.
                        try {
                            if (sectionId == currentEntity.getSectionId()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bottomView.setSecondaryProgress(secondaryProgress);
                                    }
                                });
                            }

                            if (entities == null || index < 0 || index >= entities.size()) {
                                return;
                            }

                            ReadMangaEntity temp = entities.get(index);
                            if (temp == null) {
                                return;
                            }

                            if (temp.getSectionId() == sectionId) {
                                for (ReadMangaEntity readMangaEntity : entities) {
                                    if (readMangaEntity.getSectionId() == sectionId) {
                                        readMangaEntity.setSecondaryProgress(secondaryProgress);
                                    }
                                }
                            }

                            if (AppConfig.networkType == AppUtils.NETWORK_WIFI && index > bottomView.getProgress() + pageStepMedium) {
                                ReadPreloadHelper.stopPreload();
                            } else if (AppConfig.networkType != AppUtils.NETWORK_WIFI && AppConfig.networkType != AppUtils.NETWORK_NONE && index > bottomView.getProgress() + pageStepSmall) {
                                ReadPreloadHelper.stopPreload();
                            }
                        } catch (Exception e) {
                        }

                    }
                });

            }
        }

        @Override
        public void onEntityFailed(ReadMangaEntity t) {
            if (t == null) {
                return;
            }
            loadNextChapterFrom(t);
        }

        @Override
        public void onInterstitialResult(InterstitialMangaBean interstitialMangaBean, boolean isNext) {
            // Two one-time cases: a previous-direction interstitial in the pager and a
            // next-direction one in the vertical list. Both record the recommendation, clear the
            // vertical list's bean, save current history, and open the recommended manga at the
            // section from its history, falling back to the bean's section.
            if (!isNext && !interstitialPreShown && leftRightView.getVisibility() == View.VISIBLE) {
                interstitialPreShown = true;
                mangaIdBeforeInterstitial = mangaId;
                if (!interstitialMangas.containsKey(interstitialMangaBean.getMangaId())) {
                    interstitialMangas.put(interstitialMangaBean.getMangaId(), interstitialMangaBean);
                }
                topDownView.setInterstitialBean((InterstitialMangaBean) null);
                flushReadProgress();
                ReadhistoryInfoEntity readhistoryInfo = ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), interstitialMangaBean.getMangaId());
                int sectionState = interstitialMangaBean.getMangaSectionId();
                if (readhistoryInfo != null) {
                    sectionState = readhistoryInfo.getSectionId();
                }
                // The pager path loads as an interstitial: buildEntities keeps the pages out of
                // entities and parks the neighbour ids, and mangaId is not switched until the
                // RESET recommend click.
                loadChapterHttp(interstitialMangaBean.getMangaId(), sectionState, true, true);
            } else if (isNext && !interstitialNextShown && topDownView.getRecyclerVisibility() == 0) {
                topDownView.setInterstitialBean((InterstitialMangaBean) null);
                mangaIdBeforeInterstitial = mangaId;
                interstitialNextShown = true;
                if (!interstitialMangas.containsKey(interstitialMangaBean.getMangaId())) {
                    interstitialMangas.put(interstitialMangaBean.getMangaId(), interstitialMangaBean);
                }
                flushReadProgress();
                // The vertical path switches mangaId at once and replaces the current pages with
                // the recommended manga's chapter.
                mangaId = interstitialMangaBean.getMangaId();
                ReadhistoryInfoEntity readhistoryInfo = ReadhistoryCache.loadReadhistoryInfo(UserSession.getCurrentUserId(), mangaId);
                int sectionState = interstitialMangaBean.getMangaSectionId();
                if (readhistoryInfo != null) {
                    sectionState = readhistoryInfo.getSectionId();
                }
                resetLoadState();
                clearEntities();
                loadChapter(interstitialMangaBean.getMangaId(), sectionState, true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Preloading is stopped and its listener dropped before the lists are cleared, so no
        // preload callback runs against emptied data; the image loader's memory cache is cleared
        // as well.
        ReadPreloadHelper.stopPreload();
        ReadPreloadHelper.setPreloadListener(null);
        clearCaches();
        if (entities != null) {
            entities.clear();
        }
        MyApplication.getInstance().imageLoader.clearMemoryCache();
        HttpLog.d("onDestroy");
        super.onDestroy();
    }

    private void loadPromotion(int readMangaId) {
        ApiRequests.getMangaPromotionActivity(readMangaId, new MHRCallbackListener<GetMangaPromotionActivityBean>() {
            @Override
            public void onSuccess(GetMangaPromotionActivityBean data) {
                if (data == null) {
                    return;
                }
                // The promotion is visible only while the bottom bar is; otherwise it is INVISIBLE
                // so showBarsAnimated can reveal it. Its tag carries the activity data that the
                // click listener routes with.
                if (data.getMangaActivity() != null) {
                    if (bottomView.getVisibility() == View.VISIBLE) {
                        buyBookView.setVisibility(View.VISIBLE);
                    } else {
                        buyBookView.setVisibility(View.INVISIBLE);
                    }
                    buyBookView.setTag(data.getMangaActivity());
                    buyBookView.setImageURI(Uri.parse(data.getMangaActivity().getImageUrl()));
                } else {
                    buyBookView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException exception) {
            }

            @Override
            public void onCustomException(String type, String error) {

            }
        });
    }

    private void setCurrentEntity(ReadMangaEntity currentEntity) {
        if (currentEntity == null) {
            return;
        }
        // When a page's vertical-manga flag differs from the setup view, the setup view is
        // updated; if the page is a vertical manga and the vertical list is not shown, the reader
        // switches to it, refills it from entities and scrolls after layout via postToRecycler to
        // progress + 1.
        if (setupBottomView != null && setupBottomView.getIsVerticalManga() != currentEntity.getIsVerticalMangaSection()) {
            setupBottomView.setIsVerticalManga(currentEntity.getIsVerticalMangaSection());
            boolean isTopDownVisible = topDownView.getRecyclerVisibility() == 0;
            setupBottomView.applyPageModeIfAllowed(isTopDownVisible);
            if (!isTopDownVisible && currentEntity.getIsVerticalMangaSection() == 1) {
                leftRightView.setVisibility(View.GONE);
                sliceView.setVisibility(View.GONE);
                topDownView.setRecyclerVisibility(View.VISIBLE);
                int currentProgress;
                if (entities != null && entities.size() > 0) {
                    showLoading();
                    clearCaches();
                    currentProgress = bottomView.getProgress();
                    updateTopDownView(null, true, false);
                } else {
                    currentProgress = 0;
                }
                if (-1 != currentProgress) {
                    final int position = currentProgress;
                    topDownView.postToRecycler(new Runnable() {
                        @Override
                        public void run() {
                            topDownView.scrollToPosition(position + 1);
                        }
                    });
                }
            }
        }
        // After any switch the page becomes current, and the status bar, title (section name and
        // title, with the manga name in the tag) and comment count follow it.
        this.currentEntity = currentEntity;
        infoTipView.setProgressText(bottomView.getSectionProgress());
        infoTipView.setSectionText(StringUtils.toStringOrEmpty(currentEntity.getSectionName()));
        titleText.setText(StringUtils.toStringOrEmpty(currentEntity.getSectionName()) + "  " + StringUtils.toStringOrEmpty(currentEntity.getSectionTitle()));
        titleText.setTag(currentEntity.getMangaName());
        loadCommentCount();
    }

    private void openComments() {
        if (bottomView == null) {
            return;
        }

        startComments();
    }

    private void startComments() {
        // Comments open only with a known manga id, a current page and a section id other than -1.
        if (titleText != null && -1 != mangaId && currentEntity != null && -1 != currentEntity.getSectionId()) {
            Intent intent = new Intent(this, CommentMangaActivity.class);
            intent.putExtra("id", mangaId);
            intent.putExtra("sectionId", currentEntity.getSectionId());
            startActivity(intent);
        }
    }

    private void showBars() {
        // Marks the bars shown before sliding them in, and hides the info tip that is visible only
        // while the bars are hidden.
        isBarsHidden = false;
        showBarsAnimated();
        infoTipView.hide();
    }

    private void shareManga() {
        if (currentEntity == null) {
            showToast("分享获取信息失败");
            return;
        }
        // Sends the manga name as subject and share content plus share URL as plain text through a
        // chooser; a missing handler is caught and shown as a toast.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.toStringOrEmpty(currentEntity.getMangaName()));
        shareIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.toStringOrEmpty(currentEntity.getShareContent())
                + "\n" + StringUtils.toStringOrEmpty(currentEntity.getShareUrl()));
        shareIntent.setType("text/plain");

        try {
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        } catch (ActivityNotFoundException e) {
            showToast("找不到该分享应用组件");
        }
    }

    private void showBarsAnimated() {
        ReadAnimUtil.slideIn(titleBar, ReadAnimUtil.AnimLocation.TOP);

        // With the auto-scroll panel in use it comes back instead of the bottom bar and side
        // icons; a promotion made INVISIBLE by hideBars is shown again, while a GONE one stays
        // gone.
        if (panelMode == 2) {
            ReadAnimUtil.slideIn(automaticAction, ReadAnimUtil.AnimLocation.BOTTOM);
        } else {
            if (collectShown) {
                ReadAnimUtil.slideIn(collectIcon, ReadAnimUtil.AnimLocation.RIGHT);
            }
            ReadAnimUtil.slideIn(nightModeIcon, ReadAnimUtil.AnimLocation.RIGHT);
            ReadAnimUtil.slideIn(bottomView, ReadAnimUtil.AnimLocation.BOTTOM);
        }
        if (buyBookView.getVisibility() == View.INVISIBLE) {
            buyBookView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bars and restarts the info tip refresh that showBars stopped.
     */
    private synchronized void hideChrome() {
        hideBars();
        infoTipView.startRefresh();
    }

    private void hideBars() {
        hideBarsWithCallback(null);
    }

    private void hideBarsWithCallback(final ReadAnimUtil.EndCallback callback) {
        // Each panel slides out only if visible, in the direction it came from. The callback runs
        // at the end of the bottom bar and auto-scroll panel animations, once for each of them
        // that was visible. The promotion becomes INVISIBLE rather than GONE so showBarsAnimated
        // can bring it back.
        isBarsHidden = true;
        if (setupBottomContainer.getVisibility() == View.VISIBLE) {
            if (setupBottomView.isPortraitMode()) {
                ReadAnimUtil.slideOut(setupBottomContainer, ReadAnimUtil.AnimLocation.RIGHT);
            } else {
                ReadAnimUtil.slideOut(setupBottomContainer, ReadAnimUtil.AnimLocation.BOTTOM);
            }
        }
        if (lightBottomView.getVisibility() == View.VISIBLE) {
            if (lightBottomView.isDaytimeMode()) {
                ReadAnimUtil.slideOut(lightBottomView, ReadAnimUtil.AnimLocation.RIGHT);
            } else {
                ReadAnimUtil.slideOut(lightBottomView, ReadAnimUtil.AnimLocation.BOTTOM);
            }
        }
        if (nightModeIcon.getVisibility() == View.VISIBLE) {
            ReadAnimUtil.slideOut(nightModeIcon, ReadAnimUtil.AnimLocation.RIGHT);
        }
        if (bottomView.getVisibility() == View.VISIBLE) {
            ReadAnimUtil.slideOut(bottomView, ReadAnimUtil.AnimLocation.BOTTOM, new ReadAnimUtil.EndCallback() {
                @Override
                public void call() {
                    bottomView.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.call();
                    }
                }

            });
        }
        if (collectIcon.getVisibility() == View.VISIBLE) {
            ReadAnimUtil.slideOut(collectIcon, ReadAnimUtil.AnimLocation.RIGHT);
        }
        if (automaticAction.getVisibility() == View.VISIBLE) {
            ReadAnimUtil.slideOut(automaticAction, ReadAnimUtil.AnimLocation.BOTTOM, new ReadAnimUtil.EndCallback() {
                @Override
                public void call() {
                    automaticAction.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.call();
                    }
                }
            });
        }

        ReadAnimUtil.slideOut(titleBar, ReadAnimUtil.AnimLocation.TOP);
        if (buyBookView.getVisibility() == View.VISIBLE) {
            buyBookView.setVisibility(View.INVISIBLE);
        }
    }

    boolean isNotAnimating(View view) {
        // A view counts as idle when it has no animation attached or its animation has fill
        // enabled.
        return view.getAnimation() == null || view.getAnimation().isFillEnabled();
    }


    /**
     * These three helpers all pass true as the first request argument; they differ only in the
     * starting page data and the interstitial flag.
     */
    private void loadChapter(int chapterId, int sectionTarget, boolean isNext) {
        requestChapter(true, chapterId, sectionTarget, isNext, 0, 0, 0, false);
    }

    private void loadChapterHttp(int chapterid, int sectionTarget, boolean isNext, boolean isInterstitial) {
        requestChapter(true, chapterid, sectionTarget, isNext, 0, 0, 0, isInterstitial);
    }

    private void loadChapterWithPages(int chapterId, int sectionTarget, boolean isNext, int appReadPage, int remoteReadPage, int locationValue) {
        requestChapter(true, chapterId, sectionTarget, isNext, appReadPage, remoteReadPage, locationValue, false);
    }

    private void requestChapter(boolean allowCache, int readMangaId, int sectionId, boolean isNext, int appReadPage, int remoteReadPage, int location, boolean isformInterstitial) {
        // The first argument becomes the callback's onAsyncIsNetWork answer; the retry dialog in
        // continueRead is the only caller in this class that passes false.
        MHRCallbackListener<ReadChapterBean> callbackListener = createChapterCallback(allowCache, readMangaId, sectionId, isNext, appReadPage, remoteReadPage, location, isformInterstitial);
        ApiRequests.getRead(readMangaId, sectionId, callbackListener);
    }

    private ArrayList<ReadMangaEntity> buildEntities(int readMangaId, ReadChapterBean chapterBean, boolean isNext, boolean isformInterstitial) {
        // A response without an image list yields null, and onAsyncCustomData then sends no page
        // list on to continueRead.
        if (chapterBean == null || chapterBean.getMangaSectionImages() == null) {
            return null;
        }
        int readMangaSectionId = chapterBean.getMangaSectionId();
        String hostKey = chapterBean.getHostKey();
        String readMangaName = chapterBean.getMangaName();
        String readLocalBase = ChapterCachePaths.getChapterDir(readMangaId, readMangaSectionId);

        // Pages map one per server image, except wide pages (pageType 1) and vertical-manga
        // sections; slice and incise info only reach images whose index is within those lists'
        // lengths.
        int totalPages = chapterBean.getMangaSectionImages().size();
        int sliceCount = 0;
        int clipCount = 0;

        ArrayList<ReadMangaEntity> entityList = new ArrayList<>();
        if (chapterBean.getImgSliceInfo() != null) {
            sliceCount = chapterBean.getImgSliceInfo().size();
        }
        if (chapterBean.getInciseInfo() != null) {
            clipCount = chapterBean.getInciseInfo().size();
        }
        ReadMangaEntity readMangaEntity;
        ArrayList<MHRImageInciseBean> incisiveList = chapterBean.getInciseInfo();
        for (int i = 0; i < totalPages; i++) {
            readMangaEntity = new ReadMangaEntity();

            //=======================基用本的数据==============================
            readMangaEntity.setReferer(hostKey);
            // Every page carries the same chapter data plus its own server index and image URL;
            // the local paths point into the chapter's cache directory.
            readMangaEntity.setIsVerticalMangaSection(chapterBean.getIsVerticalMangaSection());
            readMangaEntity.setShareIcon(chapterBean.getShareIcon());
            readMangaEntity.setShareUrl(chapterBean.getShareUrl());
            readMangaEntity.setShareContent(chapterBean.getShareContent());
            readMangaEntity.setMangaId(readMangaId);
            readMangaEntity.setMangaName(readMangaName);
            readMangaEntity.setSectionId(readMangaSectionId);
            readMangaEntity.setSectionName(chapterBean.getMangaSectionName());
            readMangaEntity.setSectionTitle(chapterBean.getMangaSectionTitle());
            readMangaEntity.setReadLocalExist(!StringUtils.isBlank(readLocalBase));
            readMangaEntity.setReadLocalBase(readLocalBase);
            readMangaEntity.setReadLocalPic(ChapterCachePaths.buildRelativePath(readMangaId, readMangaSectionId, i));
            //=====================当前服务器的阅读的页码信息==================================
            //服务器的第几页（服务器从零开始）
            readMangaEntity.setServerCurRead(i);
            readMangaEntity.setServerReadCount(totalPages);
            //服务器的为第几页的url
            readMangaEntity.setReadPic(chapterBean.getMangaSectionImages().get(i));
            //服务器当前访问的host的url -----start
            readMangaEntity.setHostCurCount(0);
            readMangaEntity.setHostList(chapterBean.getHostList());
            readMangaEntity.setQuery(chapterBean.getQuery());
            //------end
            readMangaEntity.setPicLocation(ReadLocationType.NORMAL);
            if (i < sliceCount) {
                readMangaEntity.setType(chapterBean.getImgSliceInfo().get(i).getType());
                readMangaEntity.setCoordinateInfo(chapterBean.getImgSliceInfo().get(i).getCoordinateInfo());
            }
            if (i < clipCount) {
                readMangaEntity.setWidth(incisiveList.get(i).getWidth());
                readMangaEntity.setHeight(incisiveList.get(i).getHeight());
                readMangaEntity.setDivision(incisiveList.get(i).getPageType());
                // Wide pages split by read way: 0 and 2 add the right half then the left, 1 the
                // left then the right, 3 cuts them like a tall image, others keep one page. Ten
                // images with image 3 wide under read way 0 give 11 pages, image 3 as RIGHT then
                // LEFT.
                if (incisiveList.get(i).getPageType() == 1) {//横向的漫画，都切成双份
                    switch (chapterBean.getReadWay()) {
                        case 0:
                        case 2:
                            readMangaEntity.setPicLocation(ReadLocationType.RIGHT);
                            entityList.add(readMangaEntity);

                            ReadMangaEntity clone = (ReadMangaEntity) readMangaEntity.clone();
                            clone.setPicLocation(ReadLocationType.LEFT);
                            entityList.add(clone);
                            break;
                        case 1:
                            readMangaEntity.setPicLocation(ReadLocationType.LEFT);
                            entityList.add(readMangaEntity);

                            ReadMangaEntity clone2 = (ReadMangaEntity) readMangaEntity.clone();
                            clone2.setPicLocation(ReadLocationType.RIGHT);
                            entityList.add(clone2);
                            break;
                        case 3:
                            splitTallImage(readMangaEntity, entityList);
                            break;
                        default:
                            entityList.add(readMangaEntity);
                            break;
                    }
                } else if (chapterBean.getIsVerticalMangaSection() == 1) {//竖长漫画，纵向漫画都切片成满屏的形式
                    setupBottomView.setIsVerticalManga(1);
                    if (chapterBean.getVerticalMangaCutType() == 0) {
                        topDownView.setCurrentPageIndex(1);
                    }
                    if (chapterBean.getVerticalMangaCutType() == 0) {
                        splitTallImage(readMangaEntity, entityList);
                    } else {
                        entityList.add(readMangaEntity);
                    }
                } else {
                    entityList.add(readMangaEntity);
                }
            } else {
                entityList.add(readMangaEntity);
            }
        }

        // Normal loads merge pages into entities and update the neighbour ids. Interstitial loads
        // number their pages on their own, app page 1 to n and progress 0 to n−1, and park the
        // neighbour data in the pending fields for the RESET click.
        if (!isformInterstitial) {
            appendEntities(entityList, isNext);
            updateChapterIds(chapterBean, isNext, false);
        } else {
            int entitySize = entityList.size();
            for (int i = 0; i < entitySize; i++) {
                ReadMangaEntity appReadEntity = entityList.get(i);
                appReadEntity.setAppReadCount(entitySize);
                appReadEntity.setAppCurRead(i + 1);
                //进入一个新漫画，先设置进度为0
                appReadEntity.setSeeReadLen(0);
                appReadEntity.setCurReadProgress(i);
            }
            readPreIsWai = chapterBean.isReadPreIsWai();
            pendingPreChapter = chapterBean.getRealPreChapter();
            readNextIsWai = chapterBean.isReadNextIsWai();
            pendingNextChapter = chapterBean.getRealNextChapter();
            pendingPreviousId = chapterBean.getPreviousId();
            pendingNextId = chapterBean.getNextId();
        }
        return entityList;

    }

    private void updateChapterIds(ReadChapterBean chapterBean, boolean isNext, boolean isFormCache) {
        // A forward load keeps the previous id of the first chapter loaded, taking it only while
        // unknown (-6), and takes the new next id every time; a backward load does the reverse.
        if (isNext) {
            if (previousChapterId == -6) {
                previousChapterId = chapterBean.getPreviousId();
                topDownView.setPreviousId(previousChapterId);
                leftRightView.setPreviousId(previousChapterId);
                preLocked = chapterBean.isReadPreIsWai();
                this.realPreChapter = chapterBean.getRealPreChapter();
            }
            nextChapterId = chapterBean.getNextId();
            this.realNextChapter = chapterBean.getRealNextChapter();
            nextLocked = chapterBean.isReadNextIsWai();
            topDownView.setNextId(nextChapterId);
            leftRightView.setNextId(nextChapterId);
            // The from-cache case comes only from continueRead for section types 2 and 3, which
            // show no pages, so it chains straight on to the neighbour in the same direction.
            if (isFormCache && nextChapterId > 0) {
                loadSection(chapterBean.getMangaId(), nextChapterId, chapterBean.getMangaSectionId(), true);
            }
        } else {
            if (nextChapterId == -6) {
                nextChapterId = chapterBean.getNextId();
                topDownView.setNextId(nextChapterId);
                leftRightView.setNextId(nextChapterId);
                this.realNextChapter = chapterBean.getRealNextChapter();
                nextLocked = chapterBean.isReadNextIsWai();
            }
            previousChapterId = chapterBean.getPreviousId();
            topDownView.setPreviousId(previousChapterId);
            leftRightView.setPreviousId(previousChapterId);
            preLocked = chapterBean.isReadPreIsWai();
            this.realPreChapter = chapterBean.getRealPreChapter();
            if (isFormCache && previousChapterId > 0) {
                loadSection(chapterBean.getMangaId(), previousChapterId, chapterBean.getMangaSectionId(), false);
            }
        }
    }

    private void splitTallImage(ReadMangaEntity entry, ArrayList<ReadMangaEntity> destination) {
        // Slice height is four thirds of the image width capped at the screen's short side, and a
        // remainder under a quarter of it merges into the last slice. Width 900 with short side
        // 1080 gives 1200 and a threshold of 300; height 3700 gives three slices, the last
        // stretched to 3700, while height 4000 adds a fourth from 3600 to 4000.
        int shortSide = MyApplication.getShortSide();
        sliceHeight = (entry.getWidth() <= shortSide ? entry.getWidth() : shortSide) * 4 / 3;
        sliceMinRemainder = sliceHeight / 4;
        int fullSlices = entry.getHeight() / sliceHeight;
        ReadMangaEntity lastEntity = null;
        // An image shorter than one slice stays a single TOP piece covering its whole height.
        if (fullSlices <= 0) {
            ReadMangaEntity single = (ReadMangaEntity) entry.clone();
            single.setTopY(0);
            single.setBottomY(entry.getHeight());
            single.setPicLocation(ReadLocationType.TOP);
            destination.add(single);
        } else {
            for (int j = 0; j < fullSlices; j++) {
                lastEntity = (ReadMangaEntity) entry.clone();
                lastEntity.setTopY(j * sliceHeight);
                lastEntity.setBottomY((j + 1) * sliceHeight);
                lastEntity.setPicLocation(ReadLocationType.TOP);
                destination.add(lastEntity);
            }
            int incomplete = entry.getHeight() % sliceHeight;
            if (incomplete <= 0) {
                return;
            }
            if (incomplete < sliceMinRemainder && lastEntity != null) {
                lastEntity.setBottomY(entry.getHeight());
            } else if (fullSlices != 0) {
                ReadMangaEntity lastPartial = (ReadMangaEntity) entry.clone();
                lastPartial.setTopY(fullSlices * sliceHeight);
                lastPartial.setBottomY(entry.getHeight());
                lastPartial.setPicLocation(ReadLocationType.TOP);
                destination.add(lastPartial);
            }
        }
    }

    /**
     * Each new page gets its chapter length and 1-based position. Appended pages get the old total
     * as seeReadLen and their absolute index as progress. Prepended pages start at 0 and every
     * existing page shifts by the new count: with 20 loaded and 15 prepended, the old first page
     * moves from progress 0 to 15.
     */
    private synchronized void appendEntities(ArrayList<ReadMangaEntity> vals, boolean isNext) {
        ArrayList<ReadMangaEntity> chapterEntries = new ArrayList<>();
        int prev_len = entities.size();
        int new_len = vals.size();
        for (int y = 0; y < new_len; y++) {
            ReadMangaEntity newEntry = vals.get(y);
            newEntry.setAppReadCount(new_len);
            newEntry.setAppCurRead(y + 1);
            if (isNext) {
                newEntry.setSeeReadLen(prev_len);
                newEntry.setCurReadProgress(y + prev_len);
            } else {
                newEntry.setSeeReadLen(0);
                newEntry.setCurReadProgress(y);
            }
            chapterEntries.add(newEntry);
        }
        if (!isNext) {
            for (int x = 0; x < entities.size(); x++) {
                entities.get(x).setSeeReadLen(entities.get(x).getSeeReadLen() + new_len);
                entities.get(x).setCurReadProgress(entities.get(x).getCurReadProgress() + new_len);
            }
            entities.addAll(0, chapterEntries);
        } else {
            entities.addAll(chapterEntries);
        }
    }


    private MHRCallbackListener<ReadChapterBean> createChapterCallback(final boolean useNetWork, final int readMangaId,
                                                                       final int readMangaSectionId, final boolean isNext,
                                                                       final int appCurRead, final int serverCurRead, final int imagePosition, final boolean isformInterstitial) {

        return new MHRCallbackListener<ReadChapterBean>() {
            // Per-request state: isAppend builds pages once even if custom data is produced more
            // than once, isRefresh pushes them into a reader once, isLocal marks a local source,
            // version holds the response version, and isLoadFailure stays true until pages or a
            // handled case clear it.
            boolean isAppend = false;
            boolean isRefresh = false;
            boolean isLocal = false;
            String version = "";
            boolean isLoadFailure = true;

            @Override
            public void onPreExecute() {
                // Marks the load as running and sets footer state 1 in the vertical list before
                // the request starts.
                isLoadingChapter = true;
                if (topDownView != null && topDownView.getRecyclerVisibility() == 0) {
                    topDownView.updateFooterText(1, isNext);
                }
                leftRightView.setIsLoadMangaSection(isLoadingChapter);
                super.onPreExecute();
            }

            @Override
            public ReadChapterBean onAsyncPreRequest() {
                // Lookup order: a recent cache file, the record of a chapter read from the server,
                // the download record, then an older download format; a hit in any but the first
                // marks the source local, and no hit marks it not local. A found bean's manga id
                // is adopted unless the load is an interstitial.
                isLocal = SectionFacade.hasSection(readMangaId, readMangaSectionId);
                isLocalChapter = isLocal;
                ReadChapterBean chapterBean = null;

                boolean isLastest = ChapterCachePaths.isChapterRecent(readMangaId, readMangaSectionId);

                if (isLastest) {//判断缓存文件是否存在
                    chapterBean = ChapterCachePaths.loadChapter(readMangaId, readMangaSectionId);
                }
                String baseDir = "";
                if (chapterBean == null) {//加载在服务器阅读的文件记录
                    baseDir = ChapterCachePaths.getChapterDir(readMangaId, readMangaSectionId);
                    String propertyFilePath2 = ChapterCachePaths.buildMhrDownConfig(baseDir, readMangaId, readMangaSectionId);
                    if (ChapterCachePaths.isFileReady(propertyFilePath2)) {
                        chapterBean = ChapterCachePaths.readChapterCache(propertyFilePath2);
                        isLocal = true;
                    }
                }
                if (chapterBean == null) {//加载本地下载漫画的文件记录
                    String propertyFilePath1 = ChapterCachePaths.buildDownMhrConfig(baseDir, readMangaId, readMangaSectionId);
                    if (ChapterCachePaths.isFileReady(propertyFilePath1)) {
                        chapterBean = ChapterCachePaths.readChapterConfig(propertyFilePath1);
                        isLocal = true;
                    }
                }
                if (chapterBean == null) {//加载本地老版本下载漫画的文件记录
                    String propertyFilePath2 = ChapterCachePaths.buildDownCachePath(baseDir, readMangaId, readMangaSectionId);
                    if (ChapterCachePaths.isFileReady(propertyFilePath2)) {
                        CartoonDownloadBean readFile = ChapterCachePaths.readDownloadBean(propertyFilePath2);
                        if (readFile != null) {
                            chapterBean = readFile.toReadChapterBean();
                            isLocal = true;
                        }
                    }
                }


                if (chapterBean == null) {
                    isLocal = false;
                } else if (chapterBean.getMangaId() > 0 && !isformInterstitial) {
                    mangaId = chapterBean.getMangaId();
                }
                return chapterBean;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return useNetWork;
            }

            @Override
            public Object onAsyncCustomData(ReadChapterBean readChapterBean, boolean isFormCache) {
                ArrayList<ReadMangaEntity> chapterEntities = null;
                int isVipFrozen = 1;
                boolean isChapterAlert = entities != null && entities.size() > 0;
                int isNowPay;
                if (readChapterBean != null) {

                    if (firstSectionId == -1) {
                        firstSectionId = readChapterBean.getMangaSectionId();
                        firstLoadTime = System.currentTimeMillis();
                    }

                    // Network, non-local responses leave a text snapshot of their image and host
                    // lists for the change check at the end of continueRead.
                    if (!isFormCache && !isLocal && !StringUtils.isBlank(readChapterBean.getMangaSectionImages()) && readChapterBean.getMangaSectionImages().size() > 0) {
                        cachedImagesBySection.put(readChapterBean.getMangaSectionId(), StringUtils.toStringOrEmpty(readChapterBean.getMangaSectionImages()));
                        cachedHostsBySection.put(readChapterBean.getMangaSectionId(), StringUtils.toStringOrEmpty(readChapterBean.getHostList()));
                    }
                    // A chapter is unpaid when hasPayed is 0 and bit 0 of authority is set.
                    // isNowPay is then 1 unless the pay cache holds 1 for this manga and section;
                    // a cached 1 gives isPaid 1, and 1 XOR 1 = 0.
                    if (readChapterBean.getHasPayed() == 0 && (readChapterBean.getAuthority() & 1) == 1) {
                        HashMap sectionPayMap;
                        int isPaid;
                        if (ChapterPayHelper.getCache() != null
                                && (sectionPayMap = (HashMap) ChapterPayHelper.getCache().get(readMangaId)) != null
                                && sectionPayMap.get("" + readMangaSectionId) != null
                                && 1 == ((Integer) sectionPayMap.get("" + readMangaSectionId)).intValue()) {
                            isPaid = 1;
                        } else {
                            isPaid = 0;
                        }
                        isNowPay = isPaid ^ 1;
                        if (readChapterBean.getVip() == null || readChapterBean.getVip().getIsVip() != 1 || readChapterBean.getVip().getVipStatus() != 2) {
                            isVipFrozen = 0;
                        }
                    } else {
                        // Chapters needing no payment that are not section type 2 build their
                        // pages once per request, and a successful build saves progress to the
                        // progress cache.
                        if (!isAppend && readChapterBean.getSectionType() != 2) {
                            isAppend = true;
                            if (readChapterBean.getMangaId() > 0) {
                                chapterEntities = buildEntities(readChapterBean.getMangaId(), readChapterBean, isNext, isformInterstitial);
                            } else {
                                chapterEntities = buildEntities(mangaId, readChapterBean, isNext, isformInterstitial);
                            }
                            isLoadFailure = false;
                            ProgressCache.saveProgress(UserSession.getCurrentUserId(), readChapterBean.getMangaId(), readChapterBean.getMangaSectionId());
                        }
                        isNowPay = 0;
                        isVipFrozen = 0;
                    }
                } else {
                    isNowPay = 0;
                    isVipFrozen = 0;
                }
                version = readChapterBean == null ? "" : StringUtils.toStringOrEmpty(readChapterBean.getVersion());
                // These keys are read back in onCustomData and continueRead; the page list keys
                // exist only when pages were built.
                HashMap<String, Object> data = new HashMap<>();
                data.put("key_chapterBean", readChapterBean);
                data.put("key_isChargeVersion", 0);
                data.put("key_isNowPay", isNowPay);
                data.put("key_isVipFrozen", isVipFrozen);
                if (chapterEntities != null) {
                    data.put("key_readMangaCache", chapterEntities);
                    data.put("key_readMangaCacheSize", chapterEntities.size());
                    data.put("key_isChapterAlert", isChapterAlert);
                    if (readChapterBean.getMangaId() > 0 && !isformInterstitial) {
                        mangaId = readChapterBean.getMangaId();
                    }
                    SectionsCache.markSectionRead(mangaId, readMangaSectionId);
                }
                return data;
            }

            @Override
            public void onCustomData(Object customData, boolean isFormCache) {
                if (customData != null) {
                    // The one-time toast fires only for a non-local load over a connected link
                    // that is not Wi-Fi.
                    if (shouldWarnCellular && !isLocal && AppConfig.networkType != AppUtils.NETWORK_WIFI && AppUtils.isNetworkConnected(MyApplication.getInstance())) {
                        showToast(getResources().getString(R.string.use_cellular_traffic_to_read));
                        shouldWarnCellular = false;
                    }
                    HashMap data = (HashMap) customData;
                    continueRead(data, StringUtils.toBooleanOrDefault(data.get("key_isChapterAlert"), false),
                            (ReadChapterBean) data.get("key_chapterBean"), StringUtils.toIntOrDefault(data.get("key_isNowPay"), 0), isFormCache);
                }
            }

            @Override
            public void onSuccess(ReadChapterBean chapterBean) {
                if (chapterBean == null) {
                    return;
                }

            }

            @Override
            public void onSuccess(ReadChapterBean chapterBean, boolean isFormCache) {
            }

            @Override
            public void onOver() {
                // Clears the loading flag; in the vertical list the footer shows state 2 after a
                // failure, and state 0 for backward loads or when the next id is 0 or more.
                isLoadingChapter = false;
                leftRightView.setIsLoadMangaSection(isLoadingChapter);
                if (topDownView != null && topDownView.getRecyclerVisibility() == 0) {
                    if (isLoadFailure) {
                        topDownView.updateFooterText(2, isNext);
                    } else if (nextChapterId >= 0 || !isNext) {
                        topDownView.updateFooterText(0, isNext);
                    }
                }
            }


            private void continueRead(HashMap<String, Object> data, boolean isChapterAlert, ReadChapterBean chapterBean, int isNowPay, boolean isFormCache) {
                ArrayList<ReadMangaEntity> chapterEntities;
                boolean isForcePosition = false;
                // A chapter that must be paid first leaves small-screen orientation if needed,
                // opens the pay dialog and stops here; otherwise only non-cache results hide the
                // loading overlay.
                if (isNowPay == 1 && chapterBean != null) {
                    boolean isPortraitMode = ReadConfig.isSmallScreenMode();
                    savedLightMode = isPortraitMode;
                    if (isPortraitMode) {
                        ScreenHelper.applyOrientation(false, ReadActivity.this);
                    }
                    showPayDialog(readMangaSectionId, chapterBean.getAuthority(), chapterBean.getMangaSectionName(), chapterBean.getMangaSectionTitle(), isNext);
                    isLoadFailure = false;
                    return;
                } else if (!isFormCache) {
                    hideLoading();
                }
                int cacheSize = StringUtils.toIntOrDefault(data.get("key_readMangaCacheSize"), 0);

                chapterEntities = (ArrayList<ReadMangaEntity>) data.get("key_readMangaCache");

                if (chapterBean != null) {
                    int remoteReadSection = 1;
                    // Bit 0 of authority turns off the chapter-end interstitial ad once and
                    // reloads the current page in whichever reader is visible.
                    if ((chapterBean.getAuthority() & remoteReadSection) == remoteReadSection) {
                        if (AdConfig.interstitialEnabled) {
                            AdConfig.interstitialEnabled = false;
                            if (topDownView != null && topDownView.getRecyclerVisibility() == 0) {
                                topDownView.reloadCurrent();
                            } else if (leftRightView != null && leftRightView.getVisibility() == View.VISIBLE) {
                                leftRightView.reloadCurrent();
                            }
                        }
                    }
                    // sameSection is true with no pages yet, or when the first and last loaded
                    // pages both belong to this chapter; it is passed to the diversion handler.
                    boolean sameSection = entities == null || entities.size() == 0;
                    if (!sameSection) {
                        sameSection = entities.get(entities.size() - 1).getSectionId() == chapterBean.getMangaSectionId() && entities.get(0).getSectionId() == chapterBean.getMangaSectionId();
                    }
                    int appReadMangaId = mangaId;
                    if (chapterBean.getMangaId() > 0) {
                        appReadMangaId = chapterBean.getMangaId();
                    }
                    boolean isShowDialog = AppDiversionHelper.handleReadDiversionAction(ReadActivity.this, appReadMangaId, chapterBean.getMangaIsVulgar(),
                            chapterBean.getSectionType(), chapterBean.getMangaHideReason(), chapterBean.getMangaName(), chapterBean.getSectionUrl(), true,
                            chapterBean.getIsFrameApp() == remoteReadSection, chapterBean.getFrameAppUrl(), chapterBean.getMangaVulgarDescription(),
                            chapterBean.getMangaVulgarImage(), chapterBean.getMangaVulgarTitle(), chapterBean.getAppDiversion());
                    // When no diversion dialog is shown, section types 2 and 3 move on to the
                    // neighbour chapter through updateChapterIds, and handleDiversionAction may
                    // force a position that later suppresses the chapter-loaded toast.
                    if (!isShowDialog) {
                        if (chapterBean.getSectionType() == 2 || chapterBean.getSectionType() == 3) {
                            updateChapterIds(chapterBean, isNext, true);
                            isLoadFailure = false;
                        }

                        isForcePosition = AppDiversionHelper.handleDiversionAction(ReadActivity.this, chapterBean.getSectionType(),
                                chapterBean.getMangaHideReason(), chapterBean.getMangaName(), chapterBean.getSectionUrl(), sameSection,
                                chapterBean.getIsFrameApp() == remoteReadSection, chapterBean.getFrameAppUrl());
                    }
                }

                // findAppPage gives -1 when no start page applies, which the steps below treat as
                // "keep the current place".
                int appReadPage = findAppPage(chapterEntities, appCurRead, serverCurRead);

                // A vertical-manga chapter arriving while the pager is shown switches to the
                // vertical list. With a start page only the caches are cleared and the normal push
                // below fills it; without one the list is rebuilt at the current place, moved past
                // the new pages for a backward load, and marked refreshed.
                if (!isRefresh && leftRightView.getVisibility() == View.VISIBLE && chapterBean != null && chapterBean.getIsVerticalMangaSection() == 1) {
                    leftRightView.setVisibility(View.GONE);
                    sliceView.setVisibility(View.GONE);
                    topDownView.setRecyclerVisibility(View.VISIBLE);
                    setupBottomView.applyPageModeIfAllowed(true);
                    if (appReadPage >= 0) {
                        clearCaches();
                    } else {
                        int newPosition;
                        if (entities != null && entities.size() > 0) {
                            showLoading();
                            clearCaches();
                            newPosition = bottomView.getProgress();
                            if (!isNext && chapterEntities != null) {
                                newPosition += chapterEntities.size() - 1;
                            }
                            updateTopDownView(null, true, newPosition <= 0);
                        } else {
                            newPosition = 0;
                        }
                        if (-1 != newPosition) {
                            final int movePosition = newPosition;
                            topDownView.postToRecycler(new Runnable() {
                                @Override
                                public void run() {
                                    topDownView.scrollToPosition(movePosition + 1);
                                }
                            });
                        }
                        isRefresh = true;
                    }
                }
                // The normal push runs once per request: the vertical list gets the new pages and
                // scrolls to the start page, whose 1-based number equals its list position, or to
                // position 1 if it was empty; the pager takes them as next entities; the slice
                // view turns the 1-based page into an index.
                if (!isRefresh && chapterBean != null && chapterEntities != null) {
                    isRefresh = true;
                    isLoadingChapter = false;
                    leftRightView.setIsLoadMangaSection(isLoadingChapter);
                    if (topDownView.getRecyclerVisibility() == 0) {
                        boolean isRsyncLoad = false;
                        if (topDownView.getItemCount() == 0) {
                            isRsyncLoad = true;
                        }
                        updateTopDownView(chapterEntities, isNext, appReadPage <= 0);
                        if (appReadPage > 0) {
                            topDownView.scrollToPosition(appReadPage);
                        } else if (isRsyncLoad) {
                            topDownView.scrollToPosition(1);
                        }
                    } else if (leftRightView.getVisibility() == View.VISIBLE) {
                        leftRightView.getDescriptor().setNextEntities(chapterEntities);
                        updateLeftRightView(cacheSize, isNext, isformInterstitial);
                        if (appReadPage > 0) {
                            leftRightView.setFirstCurrent(appReadPage);
                        }
                    } else if (sliceView.getVisibility() == View.VISIBLE) {
                        updateSliceView(chapterEntities, isNext);
                        appReadPage -= 1;
                        if (appReadPage > 0) {
                            showSliceAt(appReadPage, imagePosition);
                        }
                    }
                    // Toasts only when a chapter was added to pages already shown and no forced
                    // position applies.
                    if (isChapterAlert) {
                        hasReadChapter = true;
                        if (!isForcePosition && ReadConfig.isChapterAlert()) {
                            if (isNext) {
                                showToast(LocaleUtils.translate("The next chapter is loaded."));
                            } else {
                                showToast(LocaleUtils.translate("The previous chapter is loaded."));
                            }
                        }
                    }
                }
                // If an earlier snapshot exists for this section and the image or host text now
                // differs, the snapshot is replaced and a dialog offers to reset and request the
                // chapter again with false as the request's first argument.
                if (chapterBean != null && (cachedImagesBySection.get(chapterBean.getMangaSectionId()) != null
                        && !cachedImagesBySection.get(chapterBean.getMangaSectionId()).equals(chapterBean.getMangaSectionImages().toString())
                        || cachedHostsBySection.get(chapterBean.getMangaSectionId()) != null
                        && !cachedHostsBySection.get(chapterBean.getMangaSectionId()).equals(chapterBean.getHostList().toString()))) {
                    cachedImagesBySection.put(chapterBean.getMangaSectionId(), chapterBean.getMangaSectionImages().toString());
                    cachedHostsBySection.put(chapterBean.getMangaSectionId(), chapterBean.getHostList().toString());
                    final InfoDialog dialog = new InfoDialog(ReadActivity.this);
                    dialog.setTitle(StringUtils.toStringOrEmpty(chapterBean.getMangaName()));
                    dialog.setInfo(LocaleUtils.translate("Please Retry"));
                    dialog.setOnHeaderClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnBodyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetLoadState();
                            clearEntities();
                            requestChapter(false, readMangaId, readMangaSectionId, isNext, appCurRead, serverCurRead, imagePosition, false);
                            dialog.dismiss();
                        }
                    });
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            }

            @Override
            public void onCustomException(String type, String error) {
                HttpLog.d("onCustomException==============" + StringUtils.toStringOrEmpty(error));
                // Error type "00002" is ignored; any other closes the reader when no pages are
                // loaded, then shows the error text.
                if (!"00002".equals(type)) {
                    if (entities == null || entities.size() == 0) {
                        finish();
                    }
                    showToast(StringUtils.toStringOrEmpty(error));
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                // Failures toast only for non-local loads, and a null exception toasts only while
                // a connection exists; with no pages loaded the reader closes.
                if (exception == null) {
                    if (AppUtils.isNetworkConnected(MyApplication.getInstance()) && !isLocal) {
                        showToast(LocaleUtils.translate("No Internet"));
                    }
                } else if (!isLocal) {
                    showToast(StringUtils.toStringOrEmpty(exception.getErrorMessage()));
                }
                if (entities == null || entities.size() == 0) {
                    finish();
                }
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                // Adds the version captured in onAsyncCustomData, which is empty until that has
                // run.
                Map<String, Object> map = super.onAsyncPreParams();
                map.put("version", version);
                return map;
            }

            @Override
            public void onAsyncPreSuccess(ReadChapterBean value) {
                // Saves the fetched bean to the chapter cache: under section -1 when the request
                // asked for -1, and under the bean's own ids when it has a manga id, so either key
                // finds it next time.
                if (value == null) {
                    return;
                }
                int mangaId2 = value.getMangaId();
                if (mangaId2 > 0 && !isformInterstitial) {
                    mangaId = mangaId2;
                }
                if (readMangaSectionId == -1) {
                    ChapterCachePaths.saveChapter(value, readMangaId, -1);
                }
                if (value.getMangaId() > 0) {
                    ChapterCachePaths.saveChapter(value, value.getMangaId(), value.getMangaSectionId());
                }
            }
        };
    }


    /**
     * A positive app page is returned as is; otherwise a positive server page is matched to the
     * first page with that server index and its app page returned, so server page 4 after one
     * earlier wide page split gives app page 6. Anything else, including a null list, gives -1.
     */
    private int findAppPage(ArrayList<ReadMangaEntity> buffer, int progress, int updatedPos) {
        if (buffer == null) {
            return -1;
        }
        int v = -1;
        if (progress > 0 || updatedPos > 0) {
            if (progress > 0) {
                v = progress;
            } else if (updatedPos > 0) {
                for (ReadMangaEntity readMangaEntity : buffer) {
                    if (updatedPos == readMangaEntity.getServerCurRead()) {
                        return readMangaEntity.getAppCurRead();
                    }
                }
            }
        }
        return v;
    }


    /**
     * Shows the slice view and adds the pages to its own descriptor, at the end for next and at
     * the front for previous, then redraws.
     */
    private void updateSliceView(ArrayList<ReadMangaEntity> readMangaEntityList, boolean isNext) {
        sliceView.setVisibility(View.VISIBLE);
        ReadPositionState descriptor = sliceView.getDescriptor();
        if (isNext) {
            descriptor.appendEntities(readMangaEntityList);
        } else {
            descriptor.prependEntities(readMangaEntityList);
        }
        sliceView.setDescriptor(descriptor);
        sliceView.refreshPages();
    }

    /**
     * The list's source is set to entities, then new pages go in by direction; with null the list
     * redraws from the whole source.
     */
    private void updateTopDownView(ArrayList<ReadMangaEntity> readMangaEntityList, boolean isNext, boolean isForcePosition) {
        ReadMangaList list = topDownView.getDataSource();
        list.setEntities(entities);
        topDownView.setDataSource(list);
        if (readMangaEntityList != null) {
            if (!isNext) {
                topDownView.prependEntities(readMangaEntityList);
            } else {
                topDownView.appendEntities(readMangaEntityList);
            }
        } else {
            topDownView.refreshFromSource();
        }
    }

    /**
     * hadEntities is read before the source is replaced by entities. In section mode the index
     * moves one further. Backward loads in left/right mode, and forward loads with left/right mode
     * off when pages existed and the index is positive, position at the previous section.
     */
    private void updateLeftRightView(int currentIndex, boolean isNext, boolean isformInterstitial) {
        ReadMangaLists leftRightDescriptor = leftRightView.getDescriptor();
        boolean hadEntities = leftRightDescriptor.getPrevEntities() != null && leftRightDescriptor.getPrevEntities().size() != 0;
        leftRightDescriptor.setPrevEntities(entities);
        leftRightView.setDescriptor(leftRightDescriptor);
        leftRightView.loadEntities(isformInterstitial);
        int index = currentIndex;
        if (leftRightView.isLoadSection()) {
            index = currentIndex + 1;
        }
        if (!isNext && leftRightView.isLeftRightMode()) {
            leftRightView.setPreviousSection(index);
        } else if (isNext && !leftRightView.isLeftRightMode() && hadEntities && index > 0) {
            leftRightView.setPreviousSection(index);
        }
        leftRightView.setIsLoadMangaSection(isLoadingChapter);
    }

    private View.OnClickListener createClickListener() {
        // A new listener is made per call and dispatches on view id: back exits and records the
        // tap, download passes the intent's name and cover, the right icon opens comments, and the
        // promotion routes with its tag's URL and parameters.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.iv_left) {
                    exitReader();
                    FeatureHooks.trackBackClick(ReadActivity.this);
                } else if (id == R.id.iv_right2) {
                    Intent intent = new Intent(ReadActivity.this, DownloadActivity.class);
                    intent.putExtra("id", mangaId);
                    intent.putExtra("title", mangaName);
                    intent.putExtra("mangaCover", mangaCover);
                    startActivity(intent);
                } else if (id == R.id.iv_right) {
                    openComments();
                } else if (id == R.id.iv_buy_book) {
                    if (view.getTag() == null) {
                        return;
                    }
                    if (view.getTag() != null && view.getTag() instanceof GetMangaPromotionActivityBean.MangaActivity) {
                        GetMangaPromotionActivityBean.MangaActivity tag = (GetMangaPromotionActivityBean.MangaActivity) view.getTag();
                        AppUtils.openRoute(ReadActivity.this, tag.getRouteUrl(), tag.getRouteParams());
                    }
                }
            }
        };
    }


    private void loadSection(int chapterId, int sectionTarget, int fromSectionId, boolean isNext) {
        // With episode filtering on, a downloaded chapter becomes the origin when a neighbour is
        // locked, and the real neighbour ids replace the target; real next -2 or real previous -1
        // ends with a toast.
        isSwitchingSection = true;
        if (ReadConfig.isFilterEpisode()) {
            if (SectionFacade.hasSection(chapterId, sectionTarget) && (nextLocked || preLocked)) {
                fromSectionId = sectionTarget;
            }
            if (isNext) {
                if (realNextChapter > 0) {
                    sectionTarget = realNextChapter;
                }
                if (realNextChapter == -2) {
                    showToast(LocaleUtils.translate("No chapters"));
                    return;
                }
            } else {
                if (realPreChapter > 0) {
                    sectionTarget = realPreChapter;
                }
                if (realPreChapter == -1) {
                    showToast(LocaleUtils.translate("No chapters"));
                    return;
                }
            }
        }
        PendingChapterLoad loadTask = new PendingChapterLoad(chapterId, sectionTarget, fromSectionId, isNext);
        // runWithNetworkCheck returns false only without a connection; then a downloaded target
        // loads directly, otherwise the nearest downloaded chapter in that direction is tried with
        // filtering off, and -1 there means none.
        if (!runWithNetworkCheck(loadTask)) {
            if (SectionFacade.hasSection(chapterId, loadTask.sectionId)) {
                loadTask.run();
            } else if (loadTask.sectionId != -2 && loadTask.sectionId != -1) {
                loadTask.filterEnabled = false;
                int targetChapterId;
                if (isNext) {
                    targetChapterId = SectionFacade.countSections(loadTask.mangaId, loadTask.fromSectionId);
                } else {
                    targetChapterId = SectionFacade.getSectionState(loadTask.mangaId, loadTask.fromSectionId);
                }
                if (targetChapterId != -1) {
                    loadTask.sectionId = targetChapterId;
                    loadTask.run();
                } else {
                    showToast(LocaleUtils.translate("No chapters"));
                    if (topDownView != null && topDownView.getRecyclerVisibility() == 0) {
                        topDownView.updateFooterText(2, isNext);
                    }
                }
            } else {
                showToast(LocaleUtils.translate("No chapters"));
            }
        }
        isSwitchingSection = false;
    }

    private boolean runWithNetworkCheck(final PendingChapterLoad loadTask) {
        if (loadTask == null) {
            return false;
        }
        // Wi-Fi or a downloaded target loads at once. Otherwise the nearest downloaded neighbour
        // is looked up, with countSections for next and getSectionState for previous.
        if (AppUtils.isNetworkConnected(this)) {
            if (AppConfig.networkType == AppUtils.NETWORK_WIFI) {
                loadTask.run();
                return true;
            }
            if (SectionFacade.hasSection(mangaId, loadTask.sectionId)) {
                loadTask.run();
                return true;
            }
            int localSectionId;
            if (loadTask.isNext) {
                localSectionId = SectionFacade.countSections(loadTask.mangaId, loadTask.fromSectionId);
            } else {
                localSectionId = SectionFacade.getSectionState(loadTask.mangaId, loadTask.fromSectionId);
            }
            // With isLocalChapter true this prompts when the skip is not remembered or no
            // downloaded neighbour exists. The left button reads online; the right one jumps to
            // the downloaded neighbour and remembers the skip, or toasts when there is none.
            if (isLocalChapter && (!skipNetworkPrompt || !isLocalChapter || localSectionId == -1)) {
                if (alertDialog == null) {
                    alertDialog = new InfoDialog(this);
                    alertDialog.setCancelable(false);
                    alertDialog.setInfo(getString(R.string.str_read_network_content));
                }
                alertDialog.setLeftButton(getString(R.string.str_read_net_read), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        skipNetworkPrompt = false;
                        loadTask.filterEnabled = false;
                        loadTask.run();
                    }
                });
                String skipText = getString(localSectionId == -1 ? R.string.str_read_no_see
                        : R.string.str_read_skip);
                final int targetSectionId = localSectionId;
                alertDialog.setRightButton(skipText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        skipNetworkPrompt = false;
                        if (targetSectionId != -1) {
                            skipNetworkPrompt = true;
                        }
                        if (targetSectionId != -1) {
                            loadTask.sectionId = targetSectionId;
                            loadTask.filterEnabled = false;
                            loadTask.run();
                        } else {
                            showToast(LocaleUtils.translate("No chapters"));
                            if (topDownView != null && topDownView.getRecyclerVisibility() == 0) {
                                topDownView.updateFooterText(2, loadTask.isNext);
                            }
                        }
                    }
                });
                if (!isFinishing()) {
                    alertDialog.show();
                }
            } else {
                // Without a prompt, a remembered skip from a downloaded chapter redirects the load
                // to the downloaded neighbour, or stops with a toast and failed footer when there
                // is none.
                if (skipNetworkPrompt && isLocalChapter) {
                    if (localSectionId == -1) {
                        showToast(LocaleUtils.translate("No chapters"));
                        if (topDownView != null && topDownView.getRecyclerVisibility() == 0) {
                            topDownView.updateFooterText(2, loadTask.isNext);
                        }
                        return true;
                    }
                    loadTask.sectionId = localSectionId;
                }
                loadTask.run();
            }
            return true;
        }
        return false;
    }

    /**
     * A deferred chapter load carrying manga, target, origin and direction; the network and filter
     * steps may change its fields before run is called.
     */
    private class PendingChapterLoad implements Runnable {
        boolean filterEnabled = true;
        int mangaId;
        int sectionId;
        int fromSectionId;
        boolean isNext;

        private PendingChapterLoad(int mangaId, int sectionId, int fromSectionId, boolean isNext) {
            this.mangaId = mangaId;
            this.sectionId = sectionId;
            this.fromSectionId = fromSectionId;
            this.isNext = isNext;
        }

        @Override
        public void run() {
            // When filtering is enabled for this task, the first-episode alert is pending and the
            // neighbour in this direction is locked, a dialog asks whether to filter episodes,
            // stores the answer and restarts loadSection; the alert flag is cleared as it shows,
            // so it appears once.
            if (filterEnabled && ReadConfig.isFirstEpisodeAlert() && (isNext && nextLocked || (!isNext && preLocked))) {
                final InfoDialog dialog = new InfoDialog(ReadActivity.this);
                dialog.setCancelable(false);
                dialog.setInfo(getString(R.string.str_read_filter_episode_alert));
                dialog.setSubInfo(getString(R.string.str_read_filter_episode_sub_info));
                dialog.setLeftButton(getString(R.string.str_read_filter_episode_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ReadConfig.setFilterEpisode(true);
                        loadSection(mangaId, sectionId, fromSectionId, isNext);
                    }
                });
                dialog.setRightButton(getString(R.string.str_read_filter_episode_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ReadConfig.setFilterEpisode(false);
                        loadSection(mangaId, sectionId, fromSectionId, isNext);
                    }
                });
                if (!isFinishing()) {
                    ReadConfig.clearFirstEpisodeAlert();
                    dialog.show();
                }
                return;
            }
            // Uses the task's manga id, so the load follows the manga this request came from.
            loadChapter(this.mangaId, sectionId, isNext);
        }
    }


    private void showPayDialog(int priceSection, int authority, String sectionName, String sectionTitle, final boolean isNext) {
        showPayDialogForSection(priceSection, authority, sectionName, sectionTitle, isNext, null, false);
    }


    /**
     * After payment with no section bean the chapter is reloaded unless a load is running;
     * cancelling with nothing loaded closes the reader. Both paths clear the helper's
     * dialog-showing flag.
     */
    private void showPayDialogForSection(final int priceSection, int authority, String sectionName, String sectionTitle, final boolean isNext, final MangaSectionBean sectionBean, boolean isNowPay) {
        final MangaSectionEntity sectionEntity = new MangaSectionEntity();
        sectionEntity.setSectionId(priceSection);
        sectionEntity.setAuthority(authority);
        sectionEntity.setSectionName(sectionName);
        sectionEntity.setSectionTitle(sectionTitle);
        ChapterPayHelper.openSectionWithMode(this, savedLightMode, mangaId, mangaName, sectionEntity, new ChapterPayHelper.ChapterActionListener() {
            @Override
            public void onClick(MangaSectionEntity entity) {
                if (sectionBean == null) {
                    if (!isLoadingChapter) {
                        loadChapter(mangaId, priceSection, isNext);
                    }
                } else {
                    pendingSection = sectionBean;
                }
                ChapterPayHelper.payDialogShowing = false;
            }

            @Override
            public void onCancel() {
                if (sectionBean == null && StringUtils.isEmpty(entities)) {
                    finish();
                }
                ChapterPayHelper.payDialogShowing = false;
            }
        }, MyApplication.getInstance().getString(R.string.str_pay_go_login_toast1));

    }

    private void checkUpgrade() {
        ApiRequests.getUpgradeInfo(0, new MHRCallbackListener<GetUpgradeInfoBean>() {
            boolean isDownload = false;

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                // Sends the stored show count and last seen version. After a type 1 or 2 dialog is
                // dismissed, the count rises for the same version or restarts at 1 for a new one;
                // a version shown twice and dismissed again gives 3.
                params.put("showNum", SettingsStore.getInt("version_showtimes_config"));
                params.put("version", ConfigStore.getStringOrEmpty("version_syn_config"));
                return params;
            }

            @Override
            public void onSuccess(final GetUpgradeInfoBean bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getIsShow() == 0) {
                    return;
                }
                if (bean.getDialogType() == 1 || bean.getDialogType() == 2) {
                    UpdateDialog dialog = new UpdateDialog(ReadActivity.this);
                    dialog.setDownloadInfo(bean.getRouteParams(), bean.getRouteUrl());
                    dialog.setUpgradeState(bean.getDialogType());
                    dialog.setAppPackage(bean.getPackageName());
                    dialog.setForceUpdate(bean.getUpgradeType() == 1);
                    dialog.setTitleText(bean.getMessageTitle());
                    dialog.setAppPackage(bean.getPackageName());
                    dialog.setContent(bean.getMessageContent());
                    dialog.setDownloadUrl(bean.getDownloadUrl());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (ConfigStore.getStringOrEmpty("version_syn_config").equals(bean.getVersion())) {
                                SettingsStore.setInt("version_showtimes_config", SettingsStore.getInt("version_showtimes_config") + 1);
                            } else {
                                SettingsStore.setInt("version_showtimes_config", 1);
                            }
                            ConfigStore.putString("version_syn_config", bean.getVersion());
                        }
                    });
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e) {
                HttpLog.logFailure("onCustomException HttpException " + (e == null ? null : e.getErrorMessage()));
            }

            @Override
            public void onCustomException(String type, String error) {
                HttpLog.logFailure("onCustomException errorCode " + type + " errorMessage " + error);
            }
        });

    }



    private void exitReader() {
        // After an interstitial was shown, the current manga's entry gets the current section,
        // last show time and a per-section show count raised by one (starting at 1), the map is
        // saved and progress reported before finishing. Without an entry the reader just finishes.
        if (showInterstitialOnExit && interstitialMangas != null) {
            InterstitialMangaBean nextManga = interstitialMangas.get(mangaId);
            if (nextManga == null) {
                finish();
                return;
            }
            ReadMangaEntity current = null;
            if (currentEntity != null) {
                current = currentEntity;
                nextManga.setMangaSectionId(currentEntity.getSectionId());
            } else {
                int progress = bottomView.getProgress();
                if (isValidIndex(progress, entities.size())) {
                    current = entities.get(progress);
                    nextManga.setMangaSectionId(current.getSectionId());
                }
            }
            reportReadProgress(current);
            nextManga.setLastShowTime(TimeSyncHelper.getCurrentServerTime());
            HashMap<Integer, Integer> showRatio = nextManga.getShowRatio();
            if (showRatio == null) {
                showRatio = new HashMap<>();
                showRatio.put(nextManga.getMangaSectionId(), 1);
                nextManga.setShowRatio(showRatio);
            } else {
                showRatio = nextManga.getShowRatio();
                showRatio.put(nextManga.getMangaSectionId(), showRatio.get(nextManga.getMangaSectionId()) != null ? 1 + showRatio.get(nextManga.getMangaSectionId()) : 1);
            }
            nextManga.setShowRatio(showRatio);
            SettingsStore.saveSerializable(interstitialMangas, "interstitialManga_recommend");
            finish();
        } else {
            finish();
        }
    }

    private void reportReadProgress(ReadMangaEntity entity) {
        // Sends one entry with manga, section, server page, app page and server time; failures are
        // ignored.
        if (entity != null) {
            HashMap<String, Object> app_cur_read = new HashMap<>();
            app_cur_read.put("mangaId", entity.getMangaId());
            app_cur_read.put("sectionId", entity.getSectionId());
            app_cur_read.put("sectionPage", entity.getServerCurRead());
            app_cur_read.put("sectionApppage", entity.getAppCurRead());
            app_cur_read.put("lastUpdateTimestamp", TimeSyncHelper.getCurrentServerTime());
            ArrayList<HashMap<String, Object>> paramsList = new ArrayList<>();
            paramsList.add(app_cur_read);
            ApiRequests.saveImReadHistory(paramsList, new MHRCallbackListener() {
                @Override
                public void onFailure(HttpException exception) {
                }

                @Override
                public void onCustomException(String type, String error) {
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the chapter list opened from SECTION, and -1 is Activity.RESULT_OK; a
        // chosen section reloads from scratch.
        if (requestCode == 100 && resultCode == -1 && data != null) {
            int chapterId = data.getIntExtra("sectionId", -1);
            if (-1 != chapterId) {
                reloadSection(mangaId, chapterId);
            }
        }
    }

    private void clearEntities() {
        // Clears entities and the vertical list's entries only; the other readers are emptied by
        // clearCaches.
        entities.clear();
        topDownView.clearEntries();
    }

    private void reloadSection(int mangaId, int sectionId) {
        // Resets neighbour ids and loads the chosen chapter as a fresh forward load numbered from
        // zero.
        resetLoadState();
        clearEntities();
        loadChapter(mangaId, sectionId, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Ignored while paused. Orientation 2 runs the deferred first load, moves the promotion
        // margin to the right, switches the panels to landscape, recomputes the page height and
        // reports direction 1.
        if (!isPaused) {
            HttpLog.d("onConfigurationChanged");
            if (getResources().getConfiguration().orientation == 2) {
                if (pendingInitialRefresh) {
                    pendingInitialRefresh = false;
                    loadFromIntent();
                }
                RelativeLayout.LayoutParams buyBookParams = (RelativeLayout.LayoutParams) buyBookView.getLayoutParams();
                buyBookParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.space_40), 0);
                bottomView.setLandscapeLayout(true);
                setupBottomView.updateLayout(true);
                automaticAction.setLandscape(true);
                lightBottomView.updateLayout(true);
                topDownView.setLandscape(true);
                if (ReadConfig.isSteepMode() && AppUtils.hasNavigationBar()) {
                    int[] screenSize = ScreenHelper.getScreenSize(this);
                    if (screenSize != null && screenSize.length == 2) {
                        topDownView.onPageChanged(screenSize[1]);
                    }
                } else {
                    topDownView.onPageChanged(MyApplication.getScreenHeight());
                }
                panelMode = 0;
                setupBottomView.setPortraitMode(true);
                setupBottomView.notifyReadDirectionChanged(1);
            } else if (getResources().getConfiguration().orientation == 1) {
                RelativeLayout.LayoutParams buyBookParams2 = (RelativeLayout.LayoutParams) buyBookView.getLayoutParams();
                buyBookParams2.setMargins(0, (int) getResources().getDimension(R.dimen.space_55), 0, 0);
                bottomView.setLandscapeLayout(false);
                setupBottomView.updateLayout(false);
                automaticAction.setLandscape(false);
                lightBottomView.updateLayout(false);
                topDownView.setLandscape(false);
                panelMode = 0;
                if (ReadConfig.isSteepMode() && AppUtils.hasNavigationBar()) {
                    int[] screenSize = ScreenHelper.getScreenSize(this);
                    if (screenSize != null && screenSize.length == 2) {
                        topDownView.onPageChanged(screenSize[1]);
                    }
                } else {
                    topDownView.onPageChanged(MyApplication.getScreenHeight());
                }
                setupBottomView.setPortraitMode(false);
                if (gestureChanged) {
                    setupBottomView.notifyReadDirectionChanged(2);
                } else if (ReadConfig.getVerticalReadMode() == 2) {
                    setupBottomView.notifyReadDirectionChanged(2);
                } else {
                    setupBottomView.notifyReadDirectionChanged(1);
                }

            }
        }
    }


    /**
     * Shows the overlay, clears the readers and resets both neighbour ids to -6 so the next
     * chapter's updateChapterIds takes both from it.
     */
    private void resetLoadState() {
        showLoading();
        clearCaches();
        previousChapterId = -6;
        nextChapterId = -6;
    }

    /**
     * Searches backward from the current slice position when the bar's slice page is past the key,
     * forward when before it, and does nothing when equal; the first matching page becomes
     * current.
     */
    private void syncSlicePage(int key) {
        int i;
        ReadPositionState sliceState = sliceView.getDescriptor();
        if (sliceState.getEntities() != null && sliceState.getEntities().size() > 0) {
            if (bottomView.getSlicePage() > key) {
                i = sliceState.getCurrentPosition();
                while (i >= 0) {
                    ReadMangaEntity readMangaEntity = sliceState.getEntities().get(i);
                    if (!trySetSliceDescriptor(readMangaEntity, key, sliceState, i)) {
                        i--;
                    } else {
                        return;
                    }
                }
            } else if (bottomView.getSlicePage() < key) {
                i = sliceState.getCurrentPosition();
                while (i < sliceState.getEntities().size()) {
                    ReadMangaEntity readMangaEntity = sliceState.getEntities().get(i);
                    if (!trySetSliceDescriptor(readMangaEntity, key, sliceState, i)) {
                        i++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Smooth-scroll descriptors match by 0-based app page, others by server page; in smooth mode
     * key 4 matches app page 5.
     */
    private boolean trySetSliceDescriptor(ReadMangaEntity t, int page, ReadPositionState descriptor, int index) {
        if (descriptor.isSmoothScroll()) {
            if (t.getAppCurRead() - 1 == page) {
                sliceView.setDescriptor(descriptor.setCurrentPosition(index));
                sliceView.refreshPages();
                return true;
            }
        } else if (t.getServerCurRead() == page) {
            sliceView.setDescriptor(descriptor.setCurrentPosition(index));
            sliceView.refreshPages();
            return true;
        }
        return false;
    }

    /**
     * Records the page under the bar's progress to history, the same way onPause does outside the
     * slice view.
     */
    private void flushReadProgress() {
        int progress = bottomView.getProgress();
        ReadMangaEntity current;
        if (isValidIndex(progress, entities.size())) {
            current = entities.get(progress);
        } else {
            current = null;
        }
        if (current != null) {
            ReadHistoryRecorder.recordReadHistory(current.getMangaId(), current.getMangaName(), current.getSectionName(), current.getSectionTitle(), current.getSectionId(), current.getServerCurRead(), current.getAppCurRead(), current.getLocationInt(), hasReadChapter);
        }
    }

    /**
     * Nothing happens at the last chapter (-2) or while the next id is unknown; during a load only
     * the vertical list shows the loading toast.
     */
    private void loadNextChapterFrom(ReadMangaEntity target) {
        if (nextChapterId != -2) {
            if (isLoadingChapter) {
                if (topDownView.getRecyclerVisibility() == 0) {
                    showToast(LocaleUtils.translate("Loading chapter"));
                }
            } else if (nextChapterId > 0) {
                loadSection(target.getMangaId(), nextChapterId, target.getSectionId(), true);
            }
        }
    }

    /**
     * Mirror for the previous chapter, with -1 as the first-chapter marker.
     */
    private void loadPrevChapterFrom(ReadMangaEntity target) {
        if (previousChapterId != -1) {
            if (isLoadingChapter) {
                if (topDownView.getRecyclerVisibility() == 0) {
                    showToast(LocaleUtils.translate("Loading chapter"));
                }
            } else if (previousChapterId > 0) {
                loadSection(target.getMangaId(), previousChapterId, target.getSectionId(), false);
            }
        }
    }

    /**
     * Index 3 with size 3 is invalid, and any index is invalid for size 0.
     */
    private boolean isValidIndex(int index, int size) {
        return size > 0 && index >= 0 && index < size;
    }

    /**
     * Fades the loading overlay once a reader signals it has content.
     */
    SimpleCallback beginLoadListener = new SimpleCallback() {
        @Override
        public void onAction() {
            hideLoadingAnimated();
        }
    };

    FinishListener finishListener = new FinishListener() {
        @Override
        public void onFinish() {
            finish();
        }
    };

}
