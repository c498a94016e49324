/*
 * Renders manga pages in two paged modes that share one entity list. A right pager walks the list
 * forward, a left pager's adapter reads it in reverse, and only the pager for the current mode is
 * visible. The list is built from the descriptor's page lists: a cloned head page (load type 1)
 * and foot page (load type 2) wrap the pages, optionally with ad pages (load type 3) between
 * sections and next-manga pages after the foot. Page selection drives the listener callbacks and
 * manga switches. Head and foot pages show loading, end, interstitial and recommendation content,
 * and ads for ad and recommendation pages are loaded on selection, trying an aggregated request
 * first and then each configured vendor in list order.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brinotor.http.Request;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.AdCommDetailBean;
import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.InterstitialMangaBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.bean.read.ReadLocationType;
import com.ng.mangazone.bean.read.ReadingAdBean;
import com.ng.mangazone.common.imp.ActionListener;
import com.ng.mangazone.common.imp.IReadMangaTouchListener;
import com.ng.mangazone.common.imp.IReadRecommendListener;
import com.ng.mangazone.common.imp.ReadMangaPageListener;
import com.ng.mangazone.common.imp.SimpleCallback;
import com.ng.mangazone.common.view.RecycledImageView;
import com.ng.mangazone.common.xfad.MaterialBean;
import com.ng.mangazone.common.xfad.XFAdBean;
import com.ng.mangazone.common.xfad.XFAdClickHandler;
import com.ng.mangazone.config.AdConfig;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.GetRecommendEntity;
import com.ng.mangazone.entity.read.MangaRecommendEntity;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AdClickHandler;
import com.ng.mangazone.utils.AdReportUtil;
import com.ng.mangazone.utils.AdRequestParams;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.LinkOpener;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.ReadImageLoader;
import com.ng.mangazone.utils.ReadTouchDispatcher;
import com.ng.mangazone.utils.BitmapMarginDetector;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.SyncUtils;
import com.ng.mangazone.utils.TimeSyncHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Both pagers and adapters read the same entities list and flags, so every change to entities is
 * followed by notifyDataSetChanged on both adapters, as loadEntities and reloadEntities do.
 */
public class LeftRightReadView extends BaseCustomRlView {
    private HackyViewPager rightPager;
    private HackyViewPager leftPager;
    /**
     * True makes the right pager the active one; setLeftRightMode swaps visibility and maps the
     * current position between the two pagers.
     */
    private boolean leftRightMode = true;

    private RightPageAdapter rightAdapter;
    private LeftPageAdapter leftAdapter;

    /**
     * Set when a load starts from an empty list; the next fill then jumps past the head page to
     * the first real page and clears it again.
     */
    private boolean needReset = false;

    private com.facebook.imagepipeline.core.ImagePipeline imageController;

    /**
     * Last entity handled by handlePageSelected; reloadCurrent jumps back to it after rebuilding.
     */
    private ReadMangaEntity currentEntity;

    // 推荐信息
    private GetRecommendEntity recommendEntity;

    private IReadRecommendListener recommendListener;
    private IReadMangaTouchListener mangaTouchListener;
    private ReadMangaPageListener mangaCurrentListener;

    /**
     * Maps a key prefix plus pager position to the chapter-end ad layout or recommendation page
     * built for it, so refreshPageAds can find the view for the selected page; destroyItem removes
     * both keys for a position.
     */
    private HashMap<String, View> viewCache;

    // 是否裁剪白边
    private boolean clipWhite = false;

    // 是否刷新推荐
    private boolean recommendFlag = false;

    // 是否刷新插屏
    private boolean interstitialFlag = false;

    // 是否刷新页面
    private boolean refreshFlag = false;

    /**
     * Four prefixes keep the two pagers and the two page kinds apart in viewCache, e.g. right
     * pager position 7 is stored as right-7 for a chapter-end ad and right-recommend-7 for a
     * recommendation page.
     */
    private String leftKeyPrefix = "left-";
    private String rightKeyPrefix = "right-";
    private String leftRecommendKeyPrefix = "left-recommend-";
    private String rightRecommendKeyPrefix = "right-recommend-";

    private InterstitialMangaBean interstitial;

    /**
     * Both start at -6 and are set by the caller; bindRecommendPage compares previousId with -1
     * for the first-chapter text and nextId with -2 for the last-chapter text, and the list
     * builders and interstitial code also test nextId against -2.
     */
    private int previousId = -6;
    private int nextId = -6;
    /**
     * While true, head and foot pages show the progress spinner instead of status text or
     * recommendations.
     */
    private boolean isLoadSection = false;

    private SimpleCallback beginLoadListener;

    /**
     * Page list read by both adapters; when non-empty, index 0 is the head page. The right adapter
     * maps position p to index p, the left adapter to index size-1-p.
     */
    private ArrayList<ReadMangaEntity> entities = new ArrayList<ReadMangaEntity>();

    /**
     * Holds the previous and next entity lists the view copies from; loadEntities and
     * reloadEntities return false while it or its previous list is null.
     */
    private ReadMangaLists descriptor;

    /**
     * coverOptions (disk and memory cache, no scaling) loads page bitmaps, covers and the
     * interstitial; pageOptions adds a black placeholder and an 800 ms fade-in and is used for ad
     * images and marks.
     */
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions pageOptions;

    /**
     * Own-vendor ad items keyed by ad id, filled through putAdItem and read when a config with
     * vendor 1 is bound.
     */
    private HashMap<Integer, GetAditemBean> adItems;

    /**
     * Ad configuration; refreshPageAds only loads chapter-end and recommendation ads when this
     * bean and its getAds() result are non-null.
     */
    private ReadingAdBean readingAd;

    // 推荐页广告开关，1：显示广告
    private int adRecommendMode = 0;

    /**
     * setReadMangaEntities inserts ad pages between sections only when sectionIndex is 1 and
     * sectionPosition is 0, and a single extra ad before the foot only when sectionIndex is 1,
     * sectionPosition is 1 and nextId is -2.
     */
    private int sectionIndex = 0;

    private int sectionPosition = 0;

    // 是否已加载成功
    private boolean isLoadSuccess = false;

    // 是否已插入章节末广告页
    private boolean addAd;

    // 是否显示VIP去广告（章节末广告），1：显示
    private int removeAdAfterLastPage;

    // 是否显示VIP去广告（推荐），1：显示
    private int removeAdRecommend;

    /**
     * itemWidth and itemHeight size the three recommendation tiles; initView computes them once
     * from the screen width and spacing.
     */
    private int spacing;
    private int itemWidth;
    private int itemHeight;

    /**
     * A confirmed single tap, one not followed by a second tap, is passed to photoTouchListener,
     * so taps on head, foot and ad pages behave like taps on page images.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            photoTouchListener.onTouch();
            photoTouchListener.onSingleTap((int) e.getX(), (int) e.getY());
            return true;
        }
    };

    /**
     * Shared handler: every touch is reported as TOUCH, and single taps go through
     * ReadTouchDispatcher with their coordinates.
     */
    PhotoViewAttacher.OnPhotoTouchListener photoTouchListener = new PhotoViewAttacher.OnPhotoTouchListener() {
        @Override
        public void onTouch() {
            if (mangaTouchListener != null) {
                mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
            }
        }

        @Override
        public void onSingleTap(int x, int
                y) {
            ReadTouchDispatcher.dispatchTouch(x, y, false, mangaTouchListener);
        }
    };

    public GetRecommendEntity getRecommendEntity() {
        return recommendEntity;
    }

    /**
     * Stores the recommendations and refreshes only when the active pager is near an end, where
     * head and foot pages live. With 20 pages in right mode, positions 0, 1 and 19 trigger a
     * refresh, since the upper test is position > 18.
     */
    public void setRecommendEntity(GetRecommendEntity recommendEntity) {
        this.recommendEntity = recommendEntity;
        if (leftRightMode && (rightPager.getCurrentItem() < 2 || rightPager.getCurrentItem() > rightAdapter.getCount() - 2)) {
            recommendFlag = true;
            // notifyDataSetChanged() is called on the adapter to trigger getItemPosition. With recommendFlag set, the
            // first foot page it sees returns NONE, so it is rebuilt, and clears the flag.
            rightAdapter.notifyDataSetChanged();
        } else if (!leftRightMode && (leftPager.getCurrentItem() < 2 || leftPager.getCurrentItem() > leftAdapter.getCount() - 2)) {
            recommendFlag = true;
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Value 1 turns on the ad block of recommendation pages built after this call.
     */
    public void setAdRecommend(int adRecommend) {
        adRecommendMode = adRecommend;
    }

    public void setSectionState(int sectionIndex, int sectionPosition) {
        this.sectionIndex = sectionIndex;
        this.sectionPosition = sectionPosition;
    }

    /**
     * Notifies both adapters; getItemPosition always reports ad pages as changed, so they are
     * rebuilt once an own-vendor item arrives.
     */
    public void putAdItem(int key, GetAditemBean item) {
        adItems.put(key, item);
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * The VIP flags are only updated when getAds() is present, so a null bean keeps the earlier
     * values. The list is rebuilt only while no ad page has been inserted (addAd false);
     * afterwards the current list is left as it is.
     */
    public void setReadingAdBean(ReadingAdBean readingAd) {
        this.readingAd = readingAd;
        if (readingAd != null && readingAd.getAds() != null) {
            removeAdAfterLastPage = readingAd.getAds().getIsVipRemoveAdAfterLastPage();
            removeAdRecommend = readingAd.getAds().getIsVipRemoveAdRecommend();
        }
        if (!addAd) {
            reloadEntities();
        }
    }

    public InterstitialMangaBean getCurrentInterstitial() {
        return interstitial;
    }

    /**
     * A null argument only clears the field. Otherwise the last entity is marked as carrying the
     * interstitial when nextId is -2, and the near-end window is one wider than in
     * setRecommendEntity: with 20 pages, positions 0, 1, 18 and 19 trigger a refresh that the
     * first foot page seen by getItemPosition consumes.
     */
    public void setCurrentInterstitial(InterstitialMangaBean currentInterstitial) {
        this.interstitial = currentInterstitial;
        if (currentInterstitial == null) {
            return;
        }
        if (entities != null && entities.size() > 0) {
            ReadMangaEntity entity = entities.get(entities.size() - 1);
            if (entity != null && nextId == -2) {
                entity.setIsCurrentInterstitial(true);
            }
        }
        if (leftRightMode && (rightPager.getCurrentItem() < 2 || rightPager.getCurrentItem() > rightAdapter.getCount() - 3)) {
            interstitialFlag = true;
            rightAdapter.notifyDataSetChanged();
        } else if (!leftRightMode && (leftPager.getCurrentItem() < 2 || leftPager.getCurrentItem() > leftAdapter.getCount() - 3)) {
            interstitialFlag = true;
            leftAdapter.notifyDataSetChanged();
        }
    }

    public void setIsClipWhite(boolean isClipWhite) {
        this.clipWhite = isClipWhite;
    }

    /**
     * No flag is needed because getItemPosition always rebuilds head and foot pages; notifying
     * alone switches them between spinner and status text.
     */
    public void setIsLoadMangaSection(boolean isLoading) {
        isLoadSection = isLoading;
        if (leftRightMode && (rightPager.getCurrentItem() < 2 || rightPager.getCurrentItem() > rightAdapter.getCount() - 2)) {
            rightAdapter.notifyDataSetChanged();
        } else if (!leftRightMode && (leftPager.getCurrentItem() < 2 || leftPager.getCurrentItem() > leftAdapter.getCount() - 2)) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * While false, each finished or failed page image fires beginLoadListener through
     * onImageLoadDone.
     */
    public void setIsLoadSuccess(boolean isLoadSuccess) {
        this.isLoadSuccess = isLoadSuccess;
    }

    public boolean isLoadSection() {
        return isLoadSection;
    }

    public boolean isLeftRightMode() {
        return this.leftRightMode;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public void setPreviousId(int previousId) {
        this.previousId = previousId;
    }

    public void setBeginLoadListener(SimpleCallback beginLoadListener) {
        this.beginLoadListener = beginLoadListener;
    }

    public IReadRecommendListener getReadRecommendListener() {
        return recommendListener;
    }

    public void setReadRecommendListener(IReadRecommendListener readRecommendListener) {
        this.recommendListener = readRecommendListener;
    }

    public void setMangeTouchListener(IReadMangaTouchListener mangeTouchListener) {
        this.mangaTouchListener = mangeTouchListener;
    }

    public void setMangaCurrentListener(ReadMangaPageListener mangaCurrentListener) {
        this.mangaCurrentListener = mangaCurrentListener;
    }

    public LeftRightReadView(Context context) {
        super(context);
    }

    public LeftRightReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRightReadView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * Called by the base view to set up both pagers with their adapters and listeners and to size
     * the tiles. Three tiles with margins spacing, 2×spacing and spacing fill the width: for a
     * 1080 px screen and 30 px spacing, itemWidth is (1080-120)/3 = 320 and itemHeight is 320/0.75
     * = 426 after truncation.
     */
    @Override
    protected void initView(Context context) {
        imageController = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        viewCache = new HashMap<String, View>();
        coverOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.NONE)
                .build();
        pageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageOnLoading(android.R.color.black)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(800, true, true, false))
                .build();
        adItems = new HashMap<Integer, GetAditemBean>();
        rightPager = (HackyViewPager) this.findViewById(R.id.vp_right_read);
        rightAdapter = new RightPageAdapter();
        rightPager.setAdapter(rightAdapter);
        rightPager.addOnPageChangeListener(createPageListener(true));
        leftPager = (HackyViewPager) this.findViewById(R.id.vp_left_read);
        leftAdapter = new LeftPageAdapter();
        leftPager.setAdapter(leftAdapter);
        leftPager.addOnPageChangeListener(createPageListener(false));
        spacing = (int) context.getResources().getDimension(R.dimen.space_10);
        itemWidth = (MyApplication.getScreenWidth() - spacing * 4) / 3;
        itemHeight = (int) (itemWidth / 0.75F);
    }

    /**
     * One listener per pager; isRight selects which adapter's primary view and which viewCache
     * prefixes are used.
     */
    private ViewPager.OnPageChangeListener createPageListener(final boolean isRight) {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Offset 0 with 0 pixels means the pager has settled on a page; the clip is then
                // reapplied to that page's image after 800 ms, and the image is redrawn.
                if (clipWhite && arg1 == 0f && arg2 == 0) {
                    View currentView;
                    if (isRight) {
                        currentView = rightAdapter.getPrimaryView();
                    } else {
                        currentView = leftAdapter.getPrimaryView();
                    }
                    if (currentView != null) {
                        final LeftRightReadImageView imageView = (LeftRightReadImageView) currentView.findViewById(R.id.pv_read);
                        if (imageView != null) {
                            // 延迟处理白边
                            imageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.applyClip();
                                    imageView.postInvalidate();
                                }
                            }, 800);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Listener callbacks run first; then chapter-end and recommendation ads for the
                // new position are loaded again.
                handlePageSelected(position, isRight);
                refreshPageAds(position, isRight);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };
    }

    /**
     * Reloads ads only on views cached for this exact position, and only when their ad block is
     * visible. The chapter-end lookup works on the cached layout itself because findViewById
     * returns the view when its own id matches. The image's click listener is cleared first so a
     * handler from an earlier ad does not remain while the new one loads.
     */
    private void refreshPageAds(int position, boolean isRight) {
        // 刷新章节末广告
        View item;
        if (isRight) {
            item = viewCache.get(rightKeyPrefix + position);
        } else {
            item = viewCache.get(leftKeyPrefix + position);
        }
        if (item != null && readingAd != null && readingAd.getAds() != null && !StringUtils.isEmpty(readingAd.getAds().getAdAfterLastPage())) {
            View adLayout = item.findViewById(R.id.view_read_ad2);
            if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
                ImageView imageView = (ImageView) item.findViewById(R.id.iv_ad2);
                if (imageView != null) {
                    imageView.setOnClickListener(null);
                    loadAfterLastPageAd(adLayout, imageView);
                }
            }
        }
        // 刷新推荐页广告
        if (isRight) {
            item = viewCache.get(rightRecommendKeyPrefix + position);
        } else {
            item = viewCache.get(leftRecommendKeyPrefix + position);
        }
        // Recommendation ads need a non-null getAdRecommend() list; the cache holds the whole
        // recommendation page here, so the ad block is looked up inside it.
        if (item != null && readingAd != null && readingAd.getAds() != null
                && readingAd.getAds().getAdRecommend() != null) {
            View recommend = item.findViewById(R.id.view_ad_recommend);
            if (recommend != null && recommend.getVisibility() == View.VISIBLE) {
                ImageView adRecommend = (ImageView) recommend.findViewById(R.id.iv_ad_recommend);
                if (adRecommend != null) {
                    loadRecommendAd(recommend, adRecommend);
                }
            }
        }
    }

    /**
     * 页面选中后通知当前页，到达换漫画的页面时切换到下一部漫画
     */
    private void handlePageSelected(int position, boolean isRight) {
        // Does nothing until a page listener is set and the list is filled. In right mode,
        // position 0 is the head (onEntityReady). The last position gives onInterstitialResult
        // when an interstitial exists and nextId is -2, and onEntityFailed otherwise. Every other
        // position gives onEntityChanged. Left mode mirrors this because the left adapter is
        // reversed.
        if (mangaCurrentListener != null && entities.size() > 0) {
            if (isRight) {
                ReadMangaEntity entity = rightAdapter.getEntity(position);
                currentEntity = entity;
                // The first page of the next manga, flagged by buildEntityList. Reaching it
                // promotes the next list to the previous list, drops the interstitial and
                // recommendations, rebuilds the pages and sends RESET with the new manga id.
                // reloadEntities has already copied the pages into entities before the next list
                // is cleared, and the early return skips the normal callbacks for this selection.
                if (entity.isChangeManga()) {
                    entity.setIsChangeManga(false);
                    // With needReset false and the list empty, reloadEntities sets needReset
                    // again, so the rebuilt list opens on its first real page instead of the head.
                    needReset = false;
                    entities.clear();
                    descriptor.setPrevEntities(descriptor.getNextEntities());
                    setCurrentInterstitial(null);
                    setRecommendEntity(null);
                    reloadEntities();
                    if (recommendListener != null) {
                        recommendListener.onClick(IReadRecommendListener.ClickType.RESET, entity.getMangaId());
                    }
                    descriptor.getNextEntities().clear();
                    return;
                }
                if (position == 0) {
                    mangaCurrentListener.onEntityReady(entity);
                } else if (position == rightAdapter.getCount() - 1) {
                    if (interstitial != null && nextId == -2) {
                        mangaCurrentListener.onInterstitialResult(interstitial, false);
                    } else {
                        mangaCurrentListener.onEntityFailed(entity);
                    }
                } else {
                    mangaCurrentListener.onEntityChanged(entity);
                }
            } else {
                // The left adapter reverses the list, so its position 0 is the last entity and its
                // last position is the head; the right-mode calls are swapped accordingly.
                ReadMangaEntity entity = leftAdapter.getEntity(position);
                currentEntity = entity;
                if (entity.isChangeManga()) {
                    entity.setIsChangeManga(false);
                    needReset = false;
                    entities.clear();
                    descriptor.setPrevEntities(descriptor.getNextEntities());
                    setCurrentInterstitial(null);
                    setRecommendEntity(null);
                    reloadEntities();
                    if (recommendListener != null) {
                        recommendListener.onClick(IReadRecommendListener.ClickType.RESET, entity.getMangaId());
                    }
                    descriptor.getNextEntities().clear();
                    return;
                }
                if (position == 0) {
                    if (interstitial != null && nextId == -2) {
                        mangaCurrentListener.onInterstitialResult(interstitial, false);
                    } else {
                        mangaCurrentListener.onEntityFailed(entity);
                        if (entity.getLoadType() == 2 && AdConfig.adEnabled) {
                            int adRecommend = adRecommendMode;
                        }
                    }
                } else if (position == rightAdapter.getCount() - 1) {
                    mangaCurrentListener.onEntityReady(entity);
                } else {
                    if (entity.getLoadType() == 3 && readingAd != null && readingAd.getAds() != null) {
                        readingAd.getAds().getAdAfterLastPage();
                    }
                    mangaCurrentListener.onEntityChanged(entity);
                }
            }
        }
    }

    /**
     * Forward adapter: position p shows entities[p]. Each page view carries its position as its
     * plain tag and its entity under tag_left_right_read, which getItemPosition reads back.
     */
    public class RightPageAdapter extends PagerAdapter {
        private View primaryView;

        protected RightPageAdapter() {
        }

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.size();
        }

        /**
         * Out-of-range positions are clamped: -1 gives the first entity and size gives the last.
         * Null is returned only for a null or empty list.
         */
        public ReadMangaEntity getEntity(int position) {
            if (entities == null) {
                return null;
            }
            if (position < entities.size() && position >= 0) {
                return entities.get(position);
            } else if (position < 0 && entities.size() > 0) {
                return entities.get(0);
            } else if (position >= entities.size() && entities.size() > 0) {
                return entities.get(entities.size() - 1);
            }
            return null;
        }

        /**
         * A null or empty list and refreshFlag force every page to be rebuilt. Views without a
         * numeric position tag, or whose tag is beyond the current list, are kept. Ad pages and
         * head/foot pages are always rebuilt. Other
         * pages are kept only while their tagged entity still equals the entity now at that
         * position.
         */
        @Override
        public int getItemPosition(Object object) {
            if (entities == null || entities.size() == 0) {
                return POSITION_NONE;
            }
            // 刷新页面
            if (refreshFlag) {
                return POSITION_NONE;
            }
            View item = (View) object;
            if (item == null) {
                return POSITION_UNCHANGED;
            }
            // Views from instantiateItem carry their position as a tag; -1 means no readable
            // position, and such a view is kept.
            int position = StringUtils.toIntOrDefault(item.getTag(), -1);
            if (position == -1) {
                return POSITION_UNCHANGED;
            }
            if (position < entities.size()) {
                ReadMangaEntity tag = (ReadMangaEntity) item.getTag(R.id.tag_left_right_read);
                if (tag.getLoadType() == 3) {
                    // 广告页
                    return POSITION_NONE;
                }
                if (tag.getLoadType() == 1 || tag.getLoadType() == 2) {
                    if (interstitialFlag && tag.getLoadType() == 2) {
                        // 刷新插屏
                        interstitialFlag = false;
                        return POSITION_NONE;
                    }
                    // Each flag is consumed by the first foot page that reads it, so a single
                    // notifyDataSetChanged() call clears it.
                    if (recommendFlag && tag.getLoadType() == 2) {
                        // 刷新推荐
                        recommendFlag = false;
                        return POSITION_NONE;
                    }
                    // This is why setIsLoadMangaSection needs no flag: every notifyDataSetChanged
                    // rebuilds head and foot pages with the current state.
                    return POSITION_NONE;
                }
                // StringUtils.isEqual compares the tagged entity with the one now at that
                // position; if they differ, the page is rebuilt.
                if (StringUtils.isEqual(tag, getEntity(position))) {
                    return POSITION_UNCHANGED;
                }
            } else {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes both cache keys for the position and releases the bitmap before the view
            // leaves the container; ad pages have no pv_read view and skip that step.
            View item = (View) object;
            viewCache.remove(rightKeyPrefix + position);
            viewCache.remove(rightRecommendKeyPrefix + position);
            if (item.findViewById(R.id.pv_read) != null) {
                LeftRightReadImageView imageView = (LeftRightReadImageView) item.findViewById(R.id.pv_read);
                if (imageView != null) {
                    imageView.recycle();
                    resetImageView(imageView);
                }
            }
            container.removeView(item);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own detector, all sharing gestureListener.
            final GestureDetector gestureDetector = new GestureDetector(context, gestureListener);
            final ReadMangaEntity entity = entities.get(position);
            final View item = LayoutInflater.from(context).inflate(R.layout.view_left_right_item, null);
            // Load types 1 and 2 (head and foot) go to bindRecommendPage, type 3 gets a separate
            // ad layout, and any other type is a manga page.
            if (entity != null && entity.getLoadType() != 1 && entity.getLoadType() != 2) {
                if (entity.getLoadType() == 3) {
                    // The ad page is only laid out here; the ad itself is loaded by refreshPageAds
                    // when the page is selected.
                    View adItem = LayoutInflater.from(context).inflate(R.layout.view_read_ad2, null);
                    showVipRemoveAd(adItem, removeAdAfterLastPage);
                    View layout = adItem.findViewById(R.id.view_read_ad2);
                    layout.setVisibility(View.VISIBLE);
                    bindAfterLastPageLayout(position, layout, entity, true);
                    adItem.setTag(position);
                    adItem.setTag(R.id.tag_left_right_read, entity);
                    container.addView(adItem, 0);
                    return adItem;
                } else {
                    item.findViewById(R.id.view_load_section).setVisibility(View.GONE);
                    item.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
                    View pageLayout = item.findViewById(R.id.view_load_page);
                    pageLayout.setVisibility(View.VISIBLE);
                    // The container's touch listener reports touches and feeds the detector, so
                    // single taps reach the reader outside the photo view as well.
                    pageLayout.setOnTouchListener(createTouchListener(gestureDetector));
                    final LeftRightReadImageView imageView = (LeftRightReadImageView) item.findViewById(R.id.pv_read);
                    imageView.setIsClipWhite(clipWhite);
                    // A long press reports the entity only when ReadConfig.isShowScrawl() is on;
                    // returning false leaves the event unconsumed.
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mangaTouchListener != null && ReadConfig.isShowScrawl()) {
                                mangaTouchListener.onEntityTouch(entity);
                            }
                            return false;
                        }
                    });
                    // The number shows getAppCurRead() while the image loads; onLoadingComplete
                    // hides it.
                    final TextView textView = (TextView) item.findViewById(R.id.tv_number);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(StringUtils.toStringOrEmpty(entity.getAppCurRead()));
                    imageView.setOnPhotoTouchListener(new PhotoViewAttacher.OnPhotoTouchListener() {
                        @Override
                        public void onTouch() {
                            if (mangaTouchListener != null) {
                                mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                            }
                        }

                        @Override
                        public void onSingleTap(int x, int
                                y) {
                            ReadTouchDispatcher.dispatchTouch(x, y, false, mangaTouchListener);
                        }
                    });
                    // If the view reports that its bitmap was recycled while the page is still
                    // alive, the image loads again unless it already counts as loaded.
                    imageView.setBitmapRecycledListener(new ActionListener() {
                        @Override
                        public void onFinished() {
                            if (!imageView.isLoaded()) {
                                loadPageImage(item, textView, imageView, StringUtils.toStringOrEmpty(ReadImageLoader.getReadImageUrl(entity, true)), entity);
                            }
                        }
                    });
                    // isLoaded keeps a view that already has its image, or a load in progress,
                    // from starting a second load.
                    if (!imageView.isLoaded()) {
                        loadPageImage(item, textView, imageView, StringUtils.toStringOrEmpty(ReadImageLoader.getReadImageUrl(entity, true)), entity);
                    }
                    // These two tags are what getItemPosition reads: the position as the plain
                    // tag, the entity under tag_left_right_read.
                    item.setTag(position);
                    item.setTag(R.id.tag_left_right_read, entity);
                    container.addView(item, 0);
                    return item;
                }
            } else {
                bindRecommendPage(container, position, gestureDetector, entity, item);
                return item;
            }
        }

        /**
         * Remembers the page the pager treats as current, so onPageScrolled can clip its image
         * again.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            primaryView = (View) object;
        }

        public View getPrimaryView() {
            return primaryView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Reverse adapter: position p shows entities[size-1-p]. With 12 entities, position 0 is index
     * 11 and position 11 is the head at index 0. Otherwise it works like RightPageAdapter.
     */
    public class LeftPageAdapter extends PagerAdapter {
        private View primaryView;

        protected LeftPageAdapter() {
        }

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.size();
        }

        /**
         * Clamping is mirrored: a negative position gives the last entity and a position past the
         * end gives the first.
         */
        public ReadMangaEntity getEntity(int position) {
            if (entities == null) {
                return null;
            }
            if (position < entities.size() && position >= 0) {
                return entities.get(entities.size() - 1 - position);
            } else if (position < 0 && entities.size() > 0) {
                return entities.get(entities.size() - 1);
            } else if (position >= entities.size() && entities.size() > 0) {
                return entities.get(0);
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Same rules as the right adapter; the final comparison uses this adapter's reversed
            // getEntity for the tagged position.
            if (entities == null || entities.size() == 0) {
                return POSITION_NONE;
            }
            // 刷新页面
            if (refreshFlag) {
                return POSITION_NONE;
            }
            View item = (View) object;
            if (item == null) {
                return POSITION_UNCHANGED;
            }
            int position = StringUtils.toIntOrDefault(item.getTag(), -1);
            if (position == -1) {
                return POSITION_UNCHANGED;
            }
            if (position < entities.size()) {
                ReadMangaEntity tag = (ReadMangaEntity) item.getTag(R.id.tag_left_right_read);
                if (tag.getLoadType() == 3) {
                    // 广告页
                    return POSITION_NONE;
                }
                if (tag.getLoadType() == 1 || tag.getLoadType() == 2) {
                    if (interstitialFlag && tag.getLoadType() == 2) {
                        // 刷新插屏
                        interstitialFlag = false;
                        return POSITION_NONE;
                    }
                    if (recommendFlag && tag.getLoadType() == 2) {
                        // 刷新推荐
                        recommendFlag = false;
                        return POSITION_NONE;
                    }
                    return POSITION_NONE;
                }
                if (StringUtils.isEqual(tag, getEntity(position))) {
                    return POSITION_UNCHANGED;
                }
            } else {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Same cleanup as the right adapter, using the left prefixes.
            viewCache.remove(leftKeyPrefix + position);
            viewCache.remove(leftRecommendKeyPrefix + position);
            View item = (View) object;
            if (item.findViewById(R.id.pv_read) != null) {
                LeftRightReadImageView imageView = (LeftRightReadImageView) item.findViewById(R.id.pv_read);
                if (imageView != null) {
                    imageView.recycle();
                    resetImageView(imageView);
                }
            }
            container.removeView(item);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final GestureDetector gestureDetector = new GestureDetector(context, gestureListener);
            // Reversed lookup matching getEntity: position p reads index size-1-p.
            final ReadMangaEntity entity = entities.get(entities.size() - 1 - position);
            final View item = LayoutInflater.from(context).inflate(R.layout.view_left_right_item, null);
            if (entity != null && entity.getLoadType() != 1 && entity.getLoadType() != 2) {
                if (entity.getLoadType() == 3) {
                    View adItem = LayoutInflater.from(context).inflate(R.layout.view_read_ad2, null);
                    showVipRemoveAd(adItem, removeAdAfterLastPage);
                    View layout = adItem.findViewById(R.id.view_read_ad2);
                    layout.setVisibility(View.VISIBLE);
                    // isRight false makes bindAfterLastPageLayout cache the layout under the left
                    // prefix.
                    bindAfterLastPageLayout(position, layout, entity, false);
                    adItem.setTag(position);
                    adItem.setTag(R.id.tag_left_right_read, entity);
                    container.addView(adItem, 0);
                    return adItem;
                } else {
                    item.findViewById(R.id.view_load_section).setVisibility(View.GONE);
                    item.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
                    View pageLayout = item.findViewById(R.id.view_load_page);
                    pageLayout.setVisibility(View.VISIBLE);
                    pageLayout.setOnTouchListener(createTouchListener(gestureDetector));
                    final LeftRightReadImageView imageView = (LeftRightReadImageView) item.findViewById(R.id.pv_read);
                    imageView.setIsClipWhite(clipWhite);
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mangaTouchListener != null && ReadConfig.isShowScrawl()) {
                                mangaTouchListener.onEntityTouch(entity);
                            }
                            return false;
                        }
                    });
                    final TextView textView = (TextView) item.findViewById(R.id.tv_number);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(StringUtils.toStringOrEmpty(entity.getAppCurRead()));
                    imageView.setOnPhotoTouchListener(new PhotoViewAttacher.OnPhotoTouchListener() {
                        @Override
                        public void onTouch() {
                            if (mangaTouchListener != null) {
                                mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                            }
                        }

                        @Override
                        public void onSingleTap(int x, int
                                y) {
                            ReadTouchDispatcher.dispatchTouch(x, y, false, mangaTouchListener);
                        }
                    });
                    imageView.setBitmapRecycledListener(new ActionListener() {
                        @Override
                        public void onFinished() {
                            if (!imageView.isLoaded()) {
                                loadPageImage(item, textView, imageView, StringUtils.toStringOrEmpty(ReadImageLoader.getReadImageUrl(entity, true)), entity);
                            }
                        }
                    });
                    if (!imageView.isLoaded()) {
                        loadPageImage(item, textView, imageView, StringUtils.toStringOrEmpty(ReadImageLoader.getReadImageUrl(entity, true)), entity);
                    }
                    item.setTag(position);
                    item.setTag(R.id.tag_left_right_read, entity);
                    container.addView(item, 0);
                    return item;
                }
            } else {
                bindRecommendPage(container, position, gestureDetector, entity, item);
                return item;
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            primaryView = (View) object;
        }

        public View getPrimaryView() {
            return primaryView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public void removeAllViews() {
        // Overrides the ViewGroup method without removing child views: it empties the page list
        // and reattaches both adapters, so the pagers drop their pages. With needReset false and
        // an empty list, the next load jumps to the first real page.
        this.needReset = false;
        entities.clear();
        rightPager.setAdapter(rightAdapter);
        leftPager.setAdapter(leftAdapter);
    }

    /**
     * topEntities true builds the previous list plus the next manga's pages through
     * buildEntityList; false uses setReadMangaEntities, which may add ad pages. Returns false,
     * changing nothing, while the descriptor or its previous list is null.
     */
    public boolean loadEntities(boolean topEntities) {
        if (descriptor == null || descriptor.getPrevEntities() == null) {
            return false;
        }
        // Only a fill into an empty list moves the pager; later fills keep the current position
        // and report the page now under it.
        if (!needReset && entities.size() == 0) {
            needReset = true;
        }
        if (topEntities) {
            buildEntityList(descriptor.getPrevEntities(), descriptor.getNextEntities());
        } else {
            setReadMangaEntities(descriptor.getPrevEntities());
        }
        // Both adapters are notified even though only one pager is visible, so the hidden one is
        // in step when setLeftRightMode switches.
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
        // After the first fill, the right pager skips the head page to position 1.
        // handlePageSelected is called with leftRightMode (right-pager indexing) in both cases.
        if (needReset && leftRightMode && entities.size() > 0 && entities.get(0).getLoadType() == 1) {
            needReset = false;
            rightPager.setCurrentItem(1);
            if (topEntities) {
                handlePageSelected(1, leftRightMode);
            } else {
                handlePageSelected(1, leftRightMode);
            }
        } else if (needReset && !leftRightMode && entities.size() > 0 && entities.get(0).getLoadType() == 1) {
            needReset = false;
            // On the left pager, getCount()-2 is the first real page, just before the head page at the
            // end. For example, 12 entities give position 10, which maps to entity index 1. With a
            // single entity, position 0 is used.
            if (entities.size() > 1) {
                leftPager.setCurrentItem(leftAdapter.getCount() - 2);
                handlePageSelected(leftPager.getCurrentItem(), leftRightMode);
            } else {
                leftPager.setCurrentItem(leftAdapter.getCount() - 1);
                handlePageSelected(leftPager.getCurrentItem(), leftRightMode);
            }
        } else if (mangaCurrentListener != null) {
            if (leftRightMode) {
                mangaCurrentListener.onEntityChanged(rightAdapter.getEntity(rightPager.getCurrentItem()));
            } else {
                mangaCurrentListener.onEntityChanged(leftAdapter.getEntity(leftPager.getCurrentItem()));
            }
        }
        return true;
    }

    /**
     * Same flow as loadEntities with topEntities false, except that the pagers jump without
     * animation.
     */
    public boolean reloadEntities() {
        if (descriptor == null || descriptor.getPrevEntities() == null) {
            return false;
        }
        if (!needReset && entities.size() == 0) {
            needReset = true;
        }
        setReadMangaEntities(descriptor.getPrevEntities());
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
        if (needReset && leftRightMode && entities.size() > 0 && entities.get(0).getLoadType() == 1) {
            needReset = false;
            rightPager.setCurrentItem(1, false);
            handlePageSelected(1, leftRightMode);
        } else if (needReset && !leftRightMode && entities.size() > 0 && entities.get(0).getLoadType() == 1) {
            needReset = false;
            if (entities.size() > 1) {
                leftPager.setCurrentItem(leftAdapter.getCount() - 2, false);
                handlePageSelected(leftPager.getCurrentItem(), leftRightMode);
            } else {
                leftPager.setCurrentItem(leftAdapter.getCount() - 1, false);
                handlePageSelected(leftPager.getCurrentItem(), leftRightMode);
            }
        } else if (mangaCurrentListener != null) {
            if (leftRightMode) {
                mangaCurrentListener.onEntityChanged(rightAdapter.getEntity(rightPager.getCurrentItem()));
            } else {
                mangaCurrentListener.onEntityChanged(leftAdapter.getEntity(leftPager.getCurrentItem()));
            }
        }
        return true;
    }

    /**
     * 头尾添加章节切换页，并接上下一部漫画的页面
     */
    private void buildEntityList(ArrayList<ReadMangaEntity> entityList, ArrayList<ReadMangaEntity> nextList) {
        // Example: previous [p1,p2] and next [n1,n2] give [head(p1), p1, p2, foot(p2), n1, n2],
        // with n1 flagged as the manga switch point. The foot is always marked as carrying the
        // interstitial here. An empty previous list leaves entities empty and ignores the next
        // list.
        this.entities.clear();
        if (entityList.size() > 0) {
            // Head and foot are clone() results of the first and last pages with their load type
            // changed to 1 and 2.
            ReadMangaEntity head = (ReadMangaEntity) entityList.get(0).clone();
            if (head != null) {
                head.setLoadType(1);
            }
            this.entities.add(head);
            this.entities.addAll(entityList);
            ReadMangaEntity foot = (ReadMangaEntity) entityList.get(entityList.size() - 1).clone();
            if (foot != null) {
                foot.setIsCurrentInterstitial(true);
                foot.setLoadType(2);
            }
            this.entities.add(foot);
            if (nextList.size() > 0) {
                // handlePageSelected checks this flag to switch to the next manga; it is set on
                // the entity object held in the next list.
                nextList.get(0).setIsChangeManga(true);
            }
            this.entities.addAll(nextList);
        } else {
            this.entities.addAll(entityList);
        }
    }

    /**
     * Inside this method the parameter shadows the field: the plain name is the source list (later
     * the list with ad pages), and this.entities is the page list.
     */
    private void setReadMangaEntities(ArrayList<ReadMangaEntity> entities) {
        this.entities.clear();
        if (entities.size() > 0) {
            if (AdConfig.interstitialEnabled && sectionIndex == 1 && sectionPosition == 0) {
                ArrayList<ReadMangaEntity> temps = new ArrayList<ReadMangaEntity>();
                ReadMangaEntity temp = null;
                boolean isNext = false;
                int offset = 0;
                // Example: sections A=[a1,a2] and B=[b1,b2,b3] give temps
                // [a1,a2,adA,b1,b2,b3,adB], with adA cloned from a2 and adB from b3. At b1, offset
                // becomes 3, the size of temps at that point. Every page of B gets seeReadLen 3,
                // keeping its earlier value in seeOriginalReadLen. Pages of A keep theirs because
                // offset is still 0.
                for (int i = 0; i < entities.size(); i++) {
                    // A section id change between neighbouring pages marks a boundary; the ad page
                    // is a clone of the last page before it.
                    if (temp != null && temp.getSectionId() != entities.get(i).getSectionId()) {
                        isNext = true;
                        addAd = true;
                        ReadMangaEntity ad = (ReadMangaEntity) temp.clone();
                        ad.setLoadType(3);
                        temps.add(ad);
                    }
                    temp = entities.get(i);
                    // offset is only recomputed at a boundary, so each later section gets the size
                    // of temps where it begins.
                    if (isNext) {
                        offset = temps.size();
                        isNext = false;
                    }
                    if (offset > 0) {
                        // Only saved while still 0, so repeated rebuilds keep the first saved
                        // value, which jumpToEntity reads back.
                        if (temp.getSeeOriginalReadLen() == 0) {
                            // 读取原始值
                            temp.setSeeOriginalReadLen(temp.getSeeReadLen());
                        }
                        // 记录含广告页的偏移
                        temp.setSeeReadLen(offset);
                    }
                    temps.add(temp);
                }
                // A trailing ad is also added after the last section. addAd is set in both
                // places, which keeps later setReadingAdBean calls from rebuilding.
                ReadMangaEntity ad = (ReadMangaEntity) temps.get(temps.size() - 1).clone();
                if (ad != null) {
                    addAd = true;
                    ad.setLoadType(3);
                    temps.add(ad);
                }
                // From here the parameter name refers to the list with ads, so the head and foot
                // below are cloned from it.
                entities = temps;
            }
            // Continuing the example, entities becomes [head(a1), a1, a2, adA, b1, b2, b3, adB,
            // foot], where the foot is cloned from adB with its load type set to 2.
            ReadMangaEntity head = (ReadMangaEntity) entities.get(0).clone();
            if (head != null) {
                head.setLoadType(1);
            }
            this.entities.add(head);
            this.entities.addAll(entities);
            // 追加广告页
            if (nextId == -2 && AdConfig.interstitialEnabled && sectionIndex == 1 && sectionPosition == 1) {
                // This extra ad is cloned from the last page and sits just before the foot.
                ReadMangaEntity ad = (ReadMangaEntity) entities.get(entities.size() - 1).clone();
                if (ad != null) {
                    addAd = true;
                    ad.setLoadType(3);
                    this.entities.add(ad);
                }
            }
            // The foot is marked as carrying the interstitial only when nextId is -2, whereas
            // buildEntityList always marks it.
            ReadMangaEntity foot = (ReadMangaEntity) entities.get(entities.size() - 1).clone();
            if (foot != null) {
                if (nextId == -2) {
                    foot.setIsCurrentInterstitial(true);
                }
                foot.setLoadType(2);
            }
            this.entities.add(foot);
        } else {
            this.entities.addAll(entities);
        }
    }

    /**
     * Switching maps the position across the reversal: with 12 entities, left position 10 becomes
     * right position 12-1-10 = 1, the same entity. Only the pager being shown is repositioned, and
     * nothing happens when it is already visible.
     */
    public void setLeftRightMode(boolean leftRightMode) {
        this.leftRightMode = leftRightMode;
        if (leftRightMode && rightPager.getVisibility() != View.VISIBLE) {
            if (leftPager.getVisibility() == View.VISIBLE) {
                rightPager.setCurrentItem(entities.size() - 1 - leftPager.getCurrentItem(), false);
            }
            rightPager.setVisibility(View.VISIBLE);
            leftPager.setVisibility(View.GONE);
        } else if (!leftRightMode && leftPager.getVisibility() != View.VISIBLE) {
            if (rightPager.getVisibility() == View.VISIBLE) {
                leftPager.setCurrentItem(entities.size() - 1 - rightPager.getCurrentItem(), false);
            }
            leftPager.setVisibility(View.VISIBLE);
            rightPager.setVisibility(View.GONE);
        }
    }

    /**
     * Steps back one pager position with animation. Before the start, right mode reports
     * onEntityReady for the head, and left mode reports onEntityFailed for getEntity(0), which in
     * the reversed adapter is the last entity.
     */
    public void moveToPrevious() {
        if (leftRightMode) {
            int previous = rightPager.getCurrentItem() - 1;
            if (isValidIndex(previous, rightAdapter.getCount())) {
                setCurrentItem(previous);
            } else {
                if (mangaCurrentListener != null && rightAdapter.getCount() > 0) {
                    mangaCurrentListener.onEntityReady(rightAdapter.getEntity(0));
                }
            }
        } else {
            int previous = leftPager.getCurrentItem() - 1;
            if (isValidIndex(previous, leftAdapter.getCount())) {
                setCurrentItem(previous);
            } else {
                if (mangaCurrentListener != null && leftAdapter.getCount() > 0) {
                    mangaCurrentListener.onEntityFailed(leftAdapter.getEntity(0));
                }
            }
        }
    }

    /**
     * Steps forward with animation. Past the end, both modes report onEntityFailed for
     * getEntity(count-1): the last entity in right mode, and through the reversed mapping the head
     * in left mode.
     */
    public void moveToNext() {
        if (leftRightMode) {
            int next = rightPager.getCurrentItem() + 1;
            if (isValidIndex(next, rightAdapter.getCount())) {
                setCurrentItem(next);
            } else {
                if (mangaCurrentListener != null && rightAdapter.getCount() > 0) {
                    mangaCurrentListener.onEntityFailed(rightAdapter.getEntity(rightAdapter.getCount() - 1));
                }
            }
        } else {
            int next = leftPager.getCurrentItem() + 1;
            if (isValidIndex(next, leftAdapter.getCount())) {
                setCurrentItem(next);
            } else {
                if (mangaCurrentListener != null && leftAdapter.getCount() > 0) {
                    mangaCurrentListener.onEntityFailed(leftAdapter.getEntity(leftAdapter.getCount() - 1));
                }
            }
        }
    }

    /**
     * Animated jump on the active pager; the argument is a pager position, not an entity index.
     */
    private void setCurrentItem(int pageIndex) {
        if (leftRightMode) {
            rightPager.setCurrentItem(pageIndex, true);
        } else {
            leftPager.setCurrentItem(pageIndex, true);
        }
    }

    /**
     * Takes a 1-based page number and passes the 0-based index: page 1 gives index 0, the first
     * real page.
     */
    public void setFirstCurrent(int currentPageIndex) {
        setCurrentProgressItem(currentPageIndex - 1);
    }

    /**
     * A 0-based page index. On the right pager, 1 is added to skip the head page. On the left
     * pager, the position is getCount()-2-index. For example, with 12 entities, index 0 gives position
     * 10. Negative indexes are ignored.
     */
    public void setCurrentProgressItem(int currentPageIndex) {
        if (currentPageIndex < 0) {
            return;
        }
        // 设置当前页码
        if (leftRightMode) {
            rightPager.setCurrentItem(currentPageIndex + 1, true);
        } else {
            // With one entity, or an index at or past the count, getCount()-1-index is used
            // instead; one entity and index 0 give position 0.
            if (leftAdapter.getCount() > 1 && currentPageIndex < leftAdapter.getCount()) {
                leftPager.setCurrentItem(leftAdapter.getCount() - 2 - currentPageIndex, true);
            } else {
                leftPager.setCurrentItem(leftAdapter.getCount() - 1 - currentPageIndex, true);
            }
        }
    }

    /**
     * 跳转章节
     *
     * @param sectionId    目的章节id
     * @param currentIndex 第几页
     */
    public void seekToSection(int sectionId, int currentIndex) {
        // The base index is the seeReadLen of the first entity in the section, which is the head
        // clone for the first section. In the section-ad example, section B has base 3, so page 0
        // of B gives index 3, right position 4, which is b1. When no entity matches, the base is
        // 0.
        int currentAll = 0;
        for (ReadMangaEntity item : entities) {
            if (sectionId == item.getSectionId()) {
                currentAll = item.getSeeReadLen();
                break;
            }
        }
        setCurrentProgressItem(currentAll + currentIndex);
    }

    /**
     * 按偏移移动当前页
     */
    public void setPreviousSection(int position) {
        // Moves by a signed offset in pager positions without animation; in left mode a positive
        // offset moves toward lower entity indexes because of the reversal.
        if (leftRightMode) {
            rightPager.setCurrentItem(rightPager.getCurrentItem() + position, false);
        } else {
            leftPager.setCurrentItem(leftPager.getCurrentItem() + position, false);
        }
    }

    /**
     * Never returns null: a missing descriptor yields a new empty ReadMangaLists that is not
     * stored. getViewDescriptor returns the field unchanged.
     */
    @Override
    public ReadMangaLists getDescriptor() {
        return descriptor == null ? (new ReadMangaLists()) : descriptor;
    }

    public ReadMangaLists getViewDescriptor() {
        return descriptor;
    }

    /**
     * Null is ignored, so an existing descriptor is kept; any other value is cast to
     * ReadMangaLists.
     */
    @Override
    public void setDescriptor(Descriptor t) {
        if (t != null) {
            descriptor = (ReadMangaLists) t;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_r_leftright;
    }

    /**
     * 展示VIP去广告
     *
     * @param adLayout 广告容器
     * @param isVip    1：显示
     */
    private void showVipRemoveAd(View adLayout, int isVip) {
        // Only value 1 shows the VIP label; its click listener does nothing.
        if (isVip == 1) {
            View view = adLayout.findViewById(R.id.tv_vip_removead);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * 当前漫画是否已收藏（取最后一页的漫画）
     */
    private boolean isCurrentMangaCollected() {
        // Uses the last entity's manga id, which after buildEntityList belongs to the next manga
        // when one is appended; an empty list leaves -1.
        int mangaId = -1;
        if (entities != null && isValidIndex(entities.size() - 1, entities.size())) {
            mangaId = entities.get(entities.size() - 1).getMangaId();
        } else if (entities != null && isValidIndex(0, entities.size())) {
            mangaId = entities.get(0).getMangaId();
        }
        return CollectFacade.hasCollect(UserSession.getCurrentUserId(), mangaId);
    }

    /**
     * 是否收藏此漫画
     */
    private boolean isMangaCollected(int mangaId) {
        return CollectFacade.hasCollect(UserSession.getCurrentUserId(), mangaId);
    }

    /**
     * 章节末广告
     */
    private void bindAfterLastPageLayout(final int position, final View layout, final ReadMangaEntity entity, final boolean isRight) {
        // Prepares a chapter-end ad page without loading the ad. It wires the close button, sizes
        // the image, caches the layout for refreshPageAds and sets the mark and close views from
        // the first config. The image is resized only when the config has a positive width and
        // height.
        ImageView adImage = (ImageView) layout.findViewById(R.id.iv_ad2);
        ImageView adClose = (ImageView) layout.findViewById(R.id.iv_ad_close);
        // Closing stores the current time under read_afterlastpage_close_config and rebuilds
        // without ads through jumpToEntity, returning to this ad page's entity.
        adClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击关闭后，隐藏广告，刷新漫画页
                SettingsStore.setLong("read_afterlastpage_close_config", System.currentTimeMillis());
                // 显示漫画页
                jumpToEntity(entity);
            }
        });
        ImageView adMark = (ImageView) layout.findViewById(R.id.iv_ad_mark);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        if (readingAd != null && !StringUtils.isEmpty(readingAd.getAds().getAdAfterLastPage())) {
            fitAdLayout(adImage, params, 1080, 1530,
                    readingAd.getAds().getAdAfterLastPageWidth(), readingAd.getAds().getAdAfterLastPageHeight());
            if (isRight) {
                viewCache.put(rightKeyPrefix + position, layout);
            } else {
                viewCache.put(leftKeyPrefix + position, layout);
            }
            // Only the first config in the list decides the mark and the close button.
            AdCommDetailBean adDetailBean = readingAd.getAds().getAdAfterLastPage().get(0);
            if (adDetailBean != null) {
                if (1 == adDetailBean.getIsShowAdSign()) {
                    adMark.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(adDetailBean.getAdSignUrl())) {
                        MyApplication.getInstance().imageLoader
                                .displayImage(StringUtils.toStringOrEmpty(readingAd.getAds().getAdAfterLastPage()
                                        .get(0).getAdSignUrl()), adMark, pageOptions);
                    }
                }
                if (1 == adDetailBean.getShouldShowClose()) {
                    adClose.setVisibility(View.VISIBLE);
                }
            }
        }
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新当前页面
     */
    public void reloadCurrent() {
        // Rebuilds without ad pages and returns to the last selected entity; before any selection
        // it only rebuilds.
        jumpToEntity(currentEntity);
    }

    /**
     * 去掉章节末广告后重新加载，并定位到该页
     */
    private void jumpToEntity(ReadMangaEntity entity) {
        // AdConfig.interstitialEnabled is shared static state; turning it off stops
        // setReadMangaEntities from inserting ad pages on this and later rebuilds, and addAd false
        // lets setReadingAdBean rebuild again.
        addAd = false;
        AdConfig.interstitialEnabled = false;
        reloadEntities();
        if (entity == null) {
            return;
        }
        int position = 0;
        // Pages after a section ad had seeReadLen replaced by an offset, so a saved original wins
        // when present. Example: appCurRead 5, no saved original and seeReadLen 3 give index 5+3-1
        // = 7.
        if (entity.getSeeOriginalReadLen() > 0) {
            position = entity.getSeeOriginalReadLen();
        } else {
            position = entity.getSeeReadLen();
        }
        // 设置定位页码
        if (entity != null) {
            setCurrentProgressItem(entity.getAppCurRead() + position - 1);
        }
    }

    /**
     * 有广告尺寸时，将广告图设为全屏大小
     */
    private void fitAdLayout(ImageView image, RelativeLayout.LayoutParams params, int w, int h, int currentW, int currentH) {
        // The image takes the full screen size only when both configured ad dimensions are
        // positive; otherwise its layout is left unchanged.
        if (currentW > 0 && currentH > 0) {
            int width = MyApplication.getScreenWidth();
            int height = MyApplication.getScreenHeight();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(width, height);
            }
            params.width = width;
            params.height = height;
            image.setLayoutParams(params);
        }
    }

    /**
     * 讯飞广告（推荐页广告和章节末广告）
     *
     * @param currentAfterlast 当前广告（作为上报使用）
     */
    public void loadXunfeiAd(final boolean isRecommend, final View item, final ImageView adImage, final String pid, int w, int h, final AdCommDetailBean currentAfterlast) {
        // Requests one ad for pid with the given size and a millisecond timestamp string. Only a
        // response whose rc equals "1000" with a non-empty batch is shown. Failures are ignored,
        // so this path does not move on to another config.
        ApiRequests.fetchXfAd(pid, w, h, String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {
            @Override
            public void onSuccess(XFAdBean o) {
                if (o != null && StringUtils.isEqual(o.getRc(), "1000")) {
                    if (!StringUtils.isEmpty(o.getBatch_ma())) {
                        // 只填充第一张图片
                        final MaterialBean materialBean = o.getBatch_ma().get(0);
                        if (materialBean == null) {
                            return;
                        }
                        TextView adSource1 = (TextView) item.findViewById(R.id.tv_ad_source);
                        if (adSource1 != null && !StringUtils.isBlank(materialBean.getAd_source_mark())) {
                            // 内容为空时不显示
                            adSource1.setText(StringUtils.toStringOrEmpty(materialBean.getAd_source_mark()));
                            adSource1.setVisibility(View.VISIBLE);
                        }
                        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        adImage.setBackgroundResource(R.color.white);
                        final String currentImage;
                        currentImage = materialBean.getImage();
                        // The material and the pid are stored on the page view under their own
                        // tags.
                        item.setTag(R.id.tag_afterlastpage_xunfei, materialBean);
                        item.setTag(R.id.tag_afterlastpage_xunfeiid, pid);
                        adImage.setVisibility(View.VISIBLE);
                        // The show event is reported once the ad is bound; chapter-end ads are
                        // also sized to full screen when their config carries a size.
                        if (isRecommend) {
                            // 推荐页广告
                            reportRecommendClick(currentAfterlast, true);
                        } else {
                            // 章节末广告
                            reportAfterLastPageClick(currentAfterlast, true);
                            if (currentAfterlast != null) {
                                fitAdLayout(adImage, (RelativeLayout.LayoutParams) adImage.getLayoutParams(), 1080, 1530,
                                        currentAfterlast.getWidth(), currentAfterlast.getHeight());
                            }
                        }
                        // The first material's impression URLs are tracked before its image is
                        // displayed.
                        XFAdClickHandler.trackUrls(o.getBatch_ma().get(0).getImpr_url());
                        MyApplication.getInstance().imageLoader.displayImage(currentImage, adImage, pageOptions);
                        // adType 1 makes the image clickable: the default click is tracked only on
                        // the first click, then the click handler and click report run. For other
                        // types, chapter-end pages keep taps working through the reader's gesture
                        // detector.
                        if (currentAfterlast != null && currentAfterlast.getAdType() == 1) {
                            adImage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!materialBean.isClickFlag()) {
                                        XFAdClickHandler.trackDefaultClick(materialBean);
                                    }
                                    materialBean.setClickFlag(true);
                                    // 点击广告
                                    XFAdClickHandler.handleClick(context, pid, materialBean);
                                    if (isRecommend) {
                                        // 推荐广告点击
                                        AdReportUtil.clickReadingRecommendAd(context, "" + currentAfterlast.getVendorPid(), "左右模式-推荐未广告", currentAfterlast.getVendorName());
                                    } else {
                                        reportAfterLastPageAd(currentAfterlast, true);
                                    }
                                }
                            });
                        } else {
                            if (!isRecommend) {
                                GestureDetector gestureDetector = new GestureDetector(context, gestureListener);
                                item.setOnTouchListener(createTouchListener(gestureDetector));
                            }
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException exception) {

            }
        });
    }

    public boolean isAddAd() {
        return addAd;
    }

    public void setAddAd(boolean addAd) {
        this.addAd = addAd;
    }

    /**
     * Builds a head or foot page in the item and adds it to the container. An optional ad block
     * sits above the status area. The status area shows a spinner while loading; otherwise it
     * shows the first-chapter or last-chapter text, an interstitial image, recommendations or a
     * retry prompt.
     */
    private void bindRecommendPage(ViewGroup container, final int position, final GestureDetector
            gestureDetector, final ReadMangaEntity entity, final View item) {
        View loadSectionLayout = item.findViewById(R.id.view_load_section);
        item.setOnTouchListener(createTouchListener(gestureDetector));
        final RelativeLayout adRecommendLayout = (RelativeLayout) item.findViewById(R.id.view_ad_recommend);
        // Ads show only when the global AdConfig.adEnabled is on and adRecommendMode is 1; the
        // smaller paddings here make room for the ad, and hideRecommendAd restores larger ones.
        if (AdConfig.adEnabled && 1 == adRecommendMode) {
            showVipRemoveAd(item, removeAdRecommend);
            ImageView adClose = (ImageView) adRecommendLayout.findViewById(R.id.iv_ad_close);
            ImageView adMark = (ImageView) adRecommendLayout.findViewById(R.id.iv_ad_mark);
            final ImageView adImage = (ImageView) adRecommendLayout.findViewById(R.id.iv_ad_recommend);
            final TextView likeText = (TextView) item.findViewById(R.id.tv_like);
            likeText.setVisibility(View.GONE);
            final LinearLayout mangaLayout = (LinearLayout) item.findViewById(R.id.ll_manga_name);
            final RelativeLayout contentLayout = (RelativeLayout) item.findViewById(R.id.rl_last_content);
            mangaLayout.setPadding(0, 0, 0, spacing * 2);
            contentLayout.setPadding(0, spacing * 2, 0, 0);
            // Closing sets AdConfig.adEnabled false, which also hides recommendation ads on pages
            // built later, and stores the close time.
            adClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击关闭后，隐藏推荐页广告
                    AdConfig.adEnabled = false;
                    SettingsStore.setLong("read_read_recommend_close_config", System.currentTimeMillis());
                    hideRecommendAd(adRecommendLayout, likeText, mangaLayout, contentLayout);
                }
            });
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adRecommendLayout.getLayoutParams();
            // Default ad ratio is 710x440, replaced by the config's width and height where they
            // are positive.
            int w = 710, h = 440;
            if (readingAd != null && readingAd.getAds() != null && !StringUtils.isEmpty(readingAd.getAds().getAdRecommend())) {
                // 有推广广告
                if (leftRightMode) {
                    viewCache.put(rightRecommendKeyPrefix + position, item);
                } else {
                    viewCache.put(leftRecommendKeyPrefix + position, item);
                }
                AdCommDetailBean adDetailBean = readingAd.getAds().getAdRecommend().get(0);
                if (adDetailBean != null) {
                    if (1 == adDetailBean.getIsShowAdSign()) {
                        adMark.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(readingAd.getAds().getAdRecommend().get(0).getAdSignUrl())) {
                            MyApplication.getInstance().imageLoader
                                    .displayImage(StringUtils.toStringOrEmpty(readingAd.getAds().getAdRecommend()
                                            .get(0).getAdSignUrl()), adMark, pageOptions);
                        }
                    }
                    if (1 == readingAd.getAds().getAdRecommend().get(0).getShouldShowClose()) {
                        adClose.setVisibility(View.VISIBLE);
                    }
                    int adWidth = readingAd.getAds().getAdRecommendWidth();
                    int adHeight = readingAd.getAds().getAdRecommendHeight();
                    if (adWidth > 0) {
                        w = adWidth;
                    }
                    if (adHeight > 0) {
                        h = adHeight;
                    }
                    // The height keeps the ad's ratio at screen width minus two spacings. A 1080
                    // px screen, 30 px spacing and the 710x440 default give width 1020 and height
                    // 440*1020/710 = 632.
                    int width = MyApplication.getScreenWidth() - spacing * 2;
                    int height = h * width / w;
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(width, height);
                    }
                    params.width = width;
                    params.height = height;
                    adRecommendLayout.setLayoutParams(params);
                }
            }
            // The block is shown even without a config; the ad image is loaded later by
            // refreshPageAds.
            adRecommendLayout.setVisibility(View.VISIBLE);
        } else {
            // 隐藏推荐页广告
            try {
                // Exceptions while hiding are caught and ignored, and the status area below is
                // still set up.
                RelativeLayout contentLayout = (RelativeLayout) item.findViewById(R.id.rl_last_content);
                final TextView likeText = (TextView) item.findViewById(R.id.tv_like);
                final LinearLayout mangaLayout = (LinearLayout) item.findViewById(R.id.ll_manga_name);
                hideRecommendAd(adRecommendLayout, likeText, mangaLayout, contentLayout);
            } catch (Exception e) {
            }
        }
        loadSectionLayout.setVisibility(View.VISIBLE);
        // The loading text is set first and then replaced: by an end message at a list end, or by
        // the retry prompt whenever that end is not marked.
        if (!isLoadSection) {
            item.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
            TextView loadText = (TextView) loadSectionLayout.findViewById(R.id.tv_loading_section);
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(LocaleUtils.translate("Loading chapter"));
            loadText.setOnClickListener(null);
            // On the head page, previousId -1 gives the first-chapter text.
            if (entity.getLoadType() == 1 && previousId == -1) {
                // 已经没有上一章节
                loadText.setText(LocaleUtils.translate("First chapter reached"));
            } else if (entity.getLoadType() == 2 && nextId == -2) {
                // 没有下一章节
                loadText.setText(LocaleUtils.translate("Last chapter reached"));
                // The interstitial image replaces the text only on a foot entity marked by
                // setIsCurrentInterstitial.
                if (interstitial != null && entity.isCurrentInterstitial()) {
                    // 章节有插屏
                    loadText.setVisibility(View.GONE);
                    ImageView imageView = (ImageView) item.findViewById(R.id.iv_interstitial);
                    imageView.setVisibility(View.VISIBLE);
                    // Missing interstitial sizes fall back to the screen size, and the height
                    // scales to the screen width: a 720x1280 image on a 1080 px screen gets
                    // 1080/720*1280 = 1920.
                    int width = interstitial.getPropagandaImageWidth() > 0 ? interstitial.getPropagandaImageWidth() : MyApplication.getScreenWidth();
                    int height = interstitial.getPropagandaImageHeight() > 0 ? interstitial.getPropagandaImageHeight() : MyApplication.getScreenHeight();
                    int screenWidth = MyApplication.getScreenWidth();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = screenWidth;
                    params.height = (int) ((float) screenWidth / width * height);
                    imageView.setLayoutParams(params);
                    MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(interstitial.getPropagandaImageUrl()), imageView, coverOptions);
                } else {
                    // Recommendations appear only on a last-chapter foot without an interstitial,
                    // and only when the list is non-empty.
                    if (getRecommendEntity() != null && getRecommendEntity().getMangas() != null
                            && getRecommendEntity().getMangas().size() != 0) {
                        // 显示推荐页
                        item.findViewById(R.id.view_load_recommend).setVisibility(View.VISIBLE);
                        ImageButton leftButton = (ImageButton) item.findViewById(R.id.btn_back_read);
                        ImageButton topButton = (ImageButton) item.findViewById(R.id.btn_collect_read);
                        ImageButton rightButton = (ImageButton) item.findViewById(R.id.btn_comment_read);
                        ImageButton bottomButton = (ImageButton) item.findViewById(R.id.btn_share_read);
                        // 收藏按钮状态
                        if (!isCurrentMangaCollected()) {
                            topButton.setImageResource(R.mipmap.icon_collect_no_read);
                        } else {
                            topButton.setImageResource(R.mipmap.icon_collect_read);
                        }
                        leftButton.setOnClickListener(buttonClickListener);
                        topButton.setOnClickListener(buttonClickListener);
                        rightButton.setOnClickListener(buttonClickListener);
                        bottomButton.setOnClickListener(buttonClickListener);
                        int index = 0;
                        View view = null;
                        ImageView recommendImage = null;
                        TextView recommendText = null;
                        // Null entries are skipped without taking a tile; index picks the tile,
                        // and each tile's tag holds the manga id that onMangaClick reads.
                        for (MangaRecommendEntity mangaRecommend : getRecommendEntity().getMangas()) {
                            if (mangaRecommend == null) {
                                continue;
                            }
                            if (index == 0) {
                                view = item.findViewById(R.id.rl_manga1);
                                view.setVisibility(View.VISIBLE);
                                recommendImage = (ImageView) item.findViewById(R.id.iv_cartoon_pic1);
                                recommendText = (TextView) item.findViewById(R.id.tv_cartoon_name1);
                            } else if (index == 1) {
                                view = item.findViewById(R.id.rl_manga2);
                                view.setVisibility(View.VISIBLE);
                                recommendImage = (ImageView) item.findViewById(R.id.iv_cartoon_pic2);
                                recommendText = (TextView) item.findViewById(R.id.tv_cartoon_name2);
                            } else if (index == 2) {
                                view = item.findViewById(R.id.rl_manga3);
                                view.setVisibility(View.VISIBLE);
                                recommendImage = (ImageView) item.findViewById(R.id.iv_cartoon_pic3);
                                recommendText = (TextView) item.findViewById(R.id.tv_cartoon_name3);
                            }
                            if (recommendImage == null) {
                                break;
                            }
                            // Margins of spacing, spacing plus spacing, and spacing, with the tile
                            // widths from initView, add up to the screen width.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            if (index == 0) {
                                params.leftMargin = spacing;
                            } else if (index == 1) {
                                params.leftMargin = spacing;
                                params.rightMargin = spacing;
                            } else if (index == 2) {
                                params.rightMargin = spacing;
                            }
                            params.width = itemWidth;
                            params.height = itemHeight;
                            view.setLayoutParams(params);
                            view.setTag(mangaRecommend.getMangaId());
                            view.setOnClickListener(buttonClickListener);
                            MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(mangaRecommend.getMangaCoverimageUrl()), recommendImage);
                            recommendText.setText(StringUtils.toStringOrEmpty(mangaRecommend.getMangaName()));
                            index++;
                        }
                    }
                }
            } else {
                // A head page with previousId other than -1, or a foot page with nextId other than
                // -2, ends here when not loading. Tapping runs handlePageSelected for this
                // position again, so the listener is asked once more.
                loadText.setText(LocaleUtils.translate("Please Retry"));
                loadText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 重新加载
                        handlePageSelected(position, leftRightMode);
                    }
                });
            }
            // Once a text is shown, the spinner is hidden.
            loadSectionLayout.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        } else {
            // 重新加载中不显示推荐
            item.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
            loadSectionLayout.findViewById(R.id.tv_loading_section).setVisibility(View.GONE);
            loadSectionLayout.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        }
        // 隐藏漫画页
        item.findViewById(R.id.view_load_page).setVisibility(View.GONE);
        // Same tags as manga pages, so getItemPosition can recognise head and foot pages by load
        // type.
        item.setTag(position);
        item.setTag(R.id.tag_left_right_read, entity);
        // 插入容器
        container.addView(item, 0);
    }

    /**
     * 隐藏推荐页广告
     */
    private void hideRecommendAd(RelativeLayout adRecommendLayout, TextView likeText, LinearLayout mangaLayout, RelativeLayout contentLayout) {
        // Restores the no-ad layout: shows the like text and uses paddings of 4 and 8 spacings
        // instead of 2.
        adRecommendLayout.setVisibility(View.GONE);
        likeText.setVisibility(View.VISIBLE);
        mangaLayout.setPadding(0, 0, 0, spacing * 4);
        contentLayout.setPadding(0, spacing * 8, 0, 0);
    }

    /**
     * Clears the loaded mark and the bitmap; a pending display task is cancelled only when a URL
     * was set.
     */
    private void resetImageView(LeftRightReadImageView imageView) {
        imageView.setLoad(false);
        imageView.setImageBitmap(null);
        if (imageView.getUrl() != null) {
            imageView.cancelDisplayTask();
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载资源图片
     */
    private void loadPageImage(final View item, final TextView textView, final LeftRightReadImageView imageView, final String url, final ReadMangaEntity entity) {
        // The referer is set on the downloader class just before this request; the view then gets
        // its crop location, offsets, URL and preset size before display.
        com.nostra13.universalimageloader.core.download.BaseImageDownloader.setReferer(entity.getReferer());
        imageView.setLocation(entity.getPicLocation());
        imageView.setTopY(entity.getTopY());
        imageView.setUrl(url);
        imageView.setPresetWidth(entity.getWidth());
        imageView.setPresetHeight(entity.getHeight());
        imageView.setBottomY(entity.getBottomY());
        // The completion callback shows the bitmap. With clipping on, it sets the transform mode
        // from computeMarginRatios: mode 0 when elements 1 and 2 are both non-zero, mode 1 when
        // only element 2 is, mode 2 when only element 1 is. When both are zero, no transform is
        // set before applyClip.
        imageView.setLoadComplete(new LeftRightReadImageView.LoadCompleteListener() {
            @Override
            public void onLoadComplete(ImageView view, Bitmap bitmap) {
                // 成功加载资源
                if (view != null) {
                    view.setImageBitmap(bitmap);
                    if (clipWhite && bitmap != null && !bitmap.isRecycled()) {
                        float[] result = BitmapMarginDetector.computeMarginRatios(bitmap);
                        if (result[1] != 0 && result[2] != 0) {
                            imageView.setTransformValues(0, result[0], result[3], 0, result[1], result[2], true);
                        } else if (result[1] == 0 && result[2] != 0) {
                            imageView.setTransformValues(1, result[0], result[3], 0, result[1], result[2], true);
                        } else if (result[1] != 0 && result[2] == 0) {
                            imageView.setTransformValues(2, result[0], result[3], 0, result[1], result[2], true);
                        }
                        imageView.applyClip();
                    }
                    view.invalidate();
                }
            }
        });
        // Every branch uses coverOptions, the preset size and the same listeners; only the
        // ViewScaleType passed to ImageViewAware differs with the entity's location.
        if (imageView.getLocation() == ReadLocationType.LEFT) {
            // 获取左边部分位图
            MyApplication.getInstance().imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView, ViewScaleType.LEFT_INTERCEPT),
                    coverOptions, new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getPresetWidth(), imageView.getPresetHeight()),
                    createLoadingListener(item, textView, imageView, entity), createProgressListener(item));
        } else if (imageView.getLocation() == ReadLocationType.RIGHT) {
            // 获取右边部分位图
            MyApplication.getInstance().imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView, ViewScaleType.RIGHT_INTERCEPT),
                    coverOptions, new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getPresetWidth(), imageView.getPresetHeight()),
                    createLoadingListener(item, textView, imageView, entity), createProgressListener(item));
        } else if (imageView.getLocation() == ReadLocationType.TOP) {
            // 获取长图中的一段
            MyApplication.getInstance().imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView, ViewScaleType.ANY_INTERCEPT),
                    coverOptions, new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getPresetWidth(), imageView.getPresetHeight()),
                    createLoadingListener(item, textView, imageView, entity), createProgressListener(item));
        } else {
            // 获取整张图片
            MyApplication.getInstance().imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
                    coverOptions, new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getPresetWidth(), imageView.getPresetHeight()),
                    createLoadingListener(item, textView, imageView, entity), createProgressListener(item));
        }
    }

    /**
     * Shows the page's round progress bar as a whole percentage; a zero total keeps it at 0. For
     * 512 of 2048 bytes it shows 25.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener createProgressListener(final View item) {
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                int progress = 0;
                if (total != 0) {
                    progress = current * 100 / total;
                }
                if (item != null && item.findViewById(R.id.rpb_manga_progress) != null) {
                    RoundProgressBarWidthNumber progressBar = (RoundProgressBarWidthNumber) item.findViewById(R.id.rpb_manga_progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    }
                }
            }
        };
    }

    /**
     * Links load events to the page view: start marks the image loaded and hides retry, completion
     * hides the number and applies clipping, failure may retry another source, and cancel clears
     * the loaded mark.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener createLoadingListener(final View item, final TextView textView,
                                                                             final LeftRightReadImageView imageView, final ReadMangaEntity entity) {
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The mark is set at start, so the recycle listener's isLoaded check does not
                // start a second load while this one runs.
                imageView.setLoad(true);
                if (item != null && item.findViewById(R.id.ll_again) != null) {
                    item.findViewById(R.id.ll_again).setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failure clears the mark and still counts as done for beginLoadListener.
                imageView.setLoad(false);
                onImageLoadDone();
                boolean load = true;
                // For a local file, the local picture is cleared and ReadImageLoader is asked for
                // a URL other than the failed one. If it is non-empty and different, loading
                // restarts there and the failure UI is skipped.
                if (imageUri.startsWith("file://")) {
                    // 重新加载在线资源
                    entity.setReadLocalPic("");
                    String reloadUrl = ReadImageLoader.getReadImageUrlExcluding(entity, imageUri, true);
                    if (!StringUtils.isEmpty(reloadUrl) && !StringUtils.isEqual(imageUri, reloadUrl)) {
                        // 重新加载图片
                        imageView.setImageBitmap(null);
                        loadPageImage(item, textView, imageView, reloadUrl, entity);
                        load = false;
                    }
                }
                if (load) {
                    // 加载失败，显示重新加载
                    // 隐藏进度条
                    if (item != null && item.findViewById(R.id.rpb_manga_progress) != null) {
                        RoundProgressBarWidthNumber progressBar = (RoundProgressBarWidthNumber) item.findViewById(R.id.rpb_manga_progress);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                            progressBar.setProgress(0);
                        }
                    }
                    // Retry starts again from ReadImageLoader.getReadImageUrl's first choice, not
                    // from the URL that just failed.
                    if (item != null && item.findViewById(R.id.ll_again) != null) {
                        showLoadFailed(item, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 重新加载原始资源
                                loadPageImage(item, textView, imageView, ReadImageLoader.getReadImageUrl(entity, true), entity);
                            }
                        });
                    }
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                textView.setVisibility(View.GONE);
                imageView.setLoad(true);
                // Same clipping steps as the completion callback set in loadPageImage.
                if (clipWhite && loadedImage != null && !loadedImage.isRecycled()) {
                    float[] result = BitmapMarginDetector.computeMarginRatios(loadedImage);
                    if (result[1] != 0 && result[2] != 0) {
                        imageView.setTransformValues(0, result[0], result[3], 0, result[1], result[2], true);
                    } else if (result[1] == 0 && result[2] != 0) {
                        imageView.setTransformValues(1, result[0], result[3], 0, result[1], result[2], true);
                    } else if (result[1] != 0 && result[2] == 0) {
                        imageView.setTransformValues(2, result[0], result[3], 0, result[1], result[2], true);
                    }
                    imageView.applyClip();
                }
                imageView.invalidate();
                onImageLoadDone();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.setLoad(false);
            }
        };
    }


    /**
     * 显示加载失败及重试按钮
     */
    private void showLoadFailed(final View item, OnClickListener onClickListener) {
        // Makes the retry area opaque black with translated texts, and puts the retry action only
        // on the text button.
        View imageButton = item.findViewById(R.id.ll_again);
        imageButton.setBackgroundColor(Color.BLACK);
        TextView preText = (TextView) item.findViewById(R.id.tv_pic_tip);
        preText.setText(LocaleUtils.translate("Loading Pic Failed"));
        TextView button = (TextView) item.findViewById(R.id.tv_again);
        button.setText(LocaleUtils.translate("Tap To Refresh"));
        imageButton.setVisibility(View.VISIBLE);
        button.setOnClickListener(onClickListener);
    }

    /**
     * 执行图片加载完成回调
     */
    private void onImageLoadDone() {
        // Fires for every finished or failed page image until setIsLoadSuccess(true) is called.
        if (!isLoadSuccess && beginLoadListener != null) {
            beginLoadListener.onAction();
        }
    }

    /**
     * One listener for the four footer buttons and three tiles, dispatching by view id.
     */
    OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_collect_read) {
                onCollectClick((ImageButton) view);
            } else if (id == R.id.btn_back_read) {
                onBackClick();
            } else if (id == R.id.btn_comment_read) {
                onCommentClick();
            } else if (id == R.id.btn_share_read) {
                onShareClick();
            } else if (id == R.id.rl_manga1 || id == R.id.rl_manga3 || id == R.id.rl_manga2) {
                onMangaClick(view);
            }
        }
    };

    /**
     * 点击收藏
     *
     * @param imageButton 收藏或取消收藏本漫画
     */
    private void onCollectClick(ImageButton imageButton) {
        // Toggles collection of the last entity's manga, which is the next manga when
        // buildEntityList appended one; negative ids are ignored. The icon changes before the
        // store is updated, and collects are synced in both cases.
        ReadMangaEntity entity = null;
        if (entities != null && isValidIndex(entities.size() - 1, entities.size())) {
            entity = entities.get(entities.size() - 1);
        }
        if (entity == null) {
            return;
        }
        int mangaId = entity.getMangaId();
        if (mangaId < 0) {
            return;
        }
        if (!isMangaCollected(mangaId)) {
            imageButton.setImageResource(R.mipmap.icon_collect_read);
            // 更新本地
            CollectInfoBean bean = new CollectInfoBean();
            bean.setMangaId(StringUtils.toInt(entity.getMangaId()));
            bean.setMangaName(StringUtils.toStringOrEmpty(entity.getMangaName()));
            bean.setLastUpdateTimestamp(String.valueOf(TimeSyncHelper.getCurrentServerTime()));
            CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), bean);
        } else {
            imageButton.setImageResource(R.mipmap.icon_collect_no_read);
            // 更新本地
            CollectFacade.updateCollectState(UserSession.getCurrentUserId(), mangaId, false);
        }
        SyncUtils.syncCollects();
        FeatureHooks.onReadCollectClick(getContext());
    }

    /**
     * 重新刷新广告
     */
    public void refreshCurrent() {
        // Reloads ads for the active pager's current position.
        refreshPageAds(leftRightMode ? rightPager.getCurrentItem() : leftPager.getCurrentItem(), leftRightMode);
    }

    /**
     * 点击漫画
     */
    private boolean onMangaClick(View view) {
        // Tiles carry the manga id as their tag. A tag that does not parse gives -1 and goes to
        // FeatureHooks instead of the listener. Returns true only when an id was found.
        int id = StringUtils.toIntOrDefault(view.getTag(), -1);
        if (id != -1) {
            if (recommendListener != null) {
                recommendListener.onClick(IReadRecommendListener.ClickType.MANGA, id);
            }
            return true;
        } else {
            FeatureHooks.onReadMangaClick(getContext());
        }
        return false;
    }

    /**
     * 点击返回按钮
     */
    private void onBackClick() {
        if (recommendListener != null) {
            recommendListener.onClick(IReadRecommendListener.ClickType.BACK, -1);
        }
        FeatureHooks.onReadBackClick(getContext());
    }

    /**
     * 点击分享按钮
     */
    private void onShareClick() {
        if (recommendListener != null) {
            recommendListener.onClick(IReadRecommendListener.ClickType.SHARE, -1);
        }
        FeatureHooks.onReadShareClick(getContext());
    }

    /**
     * 点击评论按钮
     */
    private void onCommentClick() {
        if (recommendListener != null) {
            recommendListener.onClick(IReadRecommendListener.ClickType.COMMENT, -1);
        }
        FeatureHooks.onReadCommentClick(getContext());
    }

    /**
     * Set by the activity; handleActivityJump calls this listener, and the Google and Facebook
     * loaders use activity as their context.
     */
    private ReadActivity.FinishListener readActivityListener;

    private ReadActivity activity;

    public void setActivity(ReadActivity activity) {
        this.activity = activity;
    }

    public void setReadActivityListener(ReadActivity.FinishListener readActivityListener) {
        this.readActivityListener = readActivityListener;
    }

    /**
     * 页面跳转
     *
     * @param className 跳转路由
     */
    private void handleActivityJump(String className) {
        // Finishes the reader only for the detail screen route; other routes leave it open.
        if
                (readActivityListener != null && !StringUtils.isEmpty(className)) {
            if ("com.ng.mangazone.activity.read.DetailActivity".equals(className)) {
                readActivityListener.onFinish();
            }
        }
    }

    /**
     * 创建触摸监听
     */
    private OnTouchListener createTouchListener(final GestureDetector gestureDetector) {
        // Returns true for every event after reporting a touch, so taps are recognised only
        // through the detector and gestureListener.
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mangaTouchListener != null) {
                    mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                }
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        };
    }

    /**
     * 加载谷歌广告
     */
    private void loadGoogleAd(final boolean isRecommend, final View item, final ImageView imageView, String pid, int w, int h, final AdCommDetailBean currentAfterlast) {
        // Loads a Google unified native ad with the activity as context. On success the media view
        // takes the screen's short side with a 564:294 ratio, e.g. 1080 gives 1080*294/564 = 562,
        // and the ad replaces any earlier content in fl_adplaceholder. On failure the config after
        // this one is tried.
        AdLoader.Builder builder = new AdLoader.Builder(this.activity, pid);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd ad) {
                        final UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_google_ad, null);
                        FrameLayout container = (FrameLayout) item.findViewById(R.id.fl_adplaceholder);
                        MediaView imageMedia = (MediaView) adView.findViewById(R.id.iv_image);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageMedia.getLayoutParams();
                        int width = MyApplication.getShortSide();
                        int height = width * 294 / 564;
                        if (params == null) {
                            params = new RelativeLayout.LayoutParams(width, height);
                        }
                        params.width = width;
                        params.height = height;
                        imageMedia.setLayoutParams(params);
                        populateGoogleAd(ad, adView);
                        container.removeAllViews();
                        container.setVisibility(View.VISIBLE);
                        container.addView(adView);
                    }
                });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // 请求失败，继续请求下一个广告
                super.onAdFailedToLoad(errorCode);
                loadNextAfterLastAd(currentAfterlast, item, imageView);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the asset views with the ad view before setNativeAd; the icon view is hidden when
     * the ad has no icon.
     */
    private void populateGoogleAd(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.tv_title));
        adView.setBodyView(adView.findViewById(R.id.tv_content));
        adView.setIconView(adView.findViewById(R.id.iv_icon));
        adView.setMediaView((MediaView) adView.findViewById(R.id.iv_image));
        adView.setCallToActionView((TextView) adView.findViewById(R.id.tv_ad_description));
        ((TextView) adView.getHeadlineView()).setText(StringUtils.toStringOrEmpty(ad.getHeadline()));
        ((TextView) adView.getBodyView()).setText(StringUtils.toStringOrEmpty(ad.getBody()));
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    /**
     * Latest Facebook native ad request; onAdLoaded ignores callbacks from any other ad object.
     */
    private NativeAd facebookAd;

    /**
     * Hides the activity's native ad layout while loading and shows it again on error or on
     * impression. An error moves on to the next config; a loaded ad is bound with the config's
     * all-area click flag.
     */
    private void loadFacebookAd(final boolean isRecommend, final View item, final ImageView imageView, String pid, int w, int h, final AdCommDetailBean currentAfterlast) {
        final int alsoClickable = currentAfterlast.getIsAllAreaClickable();
        if (activity.getNativeAdLayout() != null) {
            activity.getNativeAdLayout().setVisibility(View.GONE);
        }
        facebookAd = new NativeAd(activity, pid);
        facebookAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // 请求失败，继续请求下一个广告
                if (activity.getNativeAdLayout() != null) {
                    activity.getNativeAdLayout().setVisibility(View.VISIBLE);
                }
                loadNextAfterLastAd(currentAfterlast, item, imageView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (facebookAd != null && facebookAd == ad) {
                    bindFacebookAd(item, facebookAd, alsoClickable);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (activity.getNativeAdLayout() != null) {
                    activity.getNativeAdLayout().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        facebookAd.loadAd();
    }

    /**
     * 展示Facebook广告
     */
    private void bindFacebookAd(View item, NativeAd nativeAd, int alsoClickable) {
        // Unregistering first releases the views of any earlier registration of this ad. The
        // placeholder gets full screen height and a freshly inflated layout. Flag value 1
        // registers every asset view as clickable; any other value registers only the
        // call-to-action.
        nativeAd.unregisterView();
        FrameLayout adPlaceholder = (FrameLayout) item.findViewById(R.id.fl_adplaceholder);
        View adview = LayoutInflater.from(this.activity).inflate(R.layout.ad_facebook_read_native, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adPlaceholder.getLayoutParams();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = MyApplication.getScreenHeight();
        params.width = width;
        params.height = height;
        adPlaceholder.setLayoutParams(params);
        adPlaceholder.removeAllViews();
        adPlaceholder.setVisibility(View.VISIBLE);
        adPlaceholder.addView(adview);
        LinearLayout adChoicesContainer = (LinearLayout) adview.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this.activity, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView) adview.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adview.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adview.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = (TextView) adview.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adview.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = (TextView) adview.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(StringUtils.toStringOrEmpty(nativeAd.getAdvertiserName()));
        nativeAdBody.setText(StringUtils.toStringOrEmpty(nativeAd.getAdBodyText()));
        sponsoredLabel.setText(StringUtils.toStringOrEmpty(nativeAd.getAdSocialContext()));
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.clear();
        if (alsoClickable == 1) {
            clickableViews.add(nativeAdTitle);
            clickableViews.add(sponsoredLabel);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdCallToAction);
        } else {
            clickableViews.add(nativeAdCallToAction);
        }
        nativeAd.registerViewForInteraction(adview, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * 加载章节末广告，先请求聚合广告，失败后依次尝试后续广告
     */
    private void loadAfterLastPageAd(final View item, final ImageView imageView) {
        // Cancels the request stored on the view by an earlier selection before starting a new
        // one. Leading integrated configs are requested together, and an unusable response or any
        // failure falls back to the config at index length, the first outside that batch. Example:
        // [integrated, integrated, vendor 2, vendor 3] sends two placements at once, then falls
        // back to vendor 2, whose failure moves on to vendor 3.
        Request request = (Request) item.getTag(R.id.tag_afterlastpage_request);
        if (request != null) {
            request.cancel();
            item.setTag(R.id.tag_afterlastpage_request, null);
        }
        FrameLayout adPlaceholder = (FrameLayout) item.findViewById(R.id.fl_adplaceholder);
        adPlaceholder.removeAllViews();
        final int index = 0;
        ArrayList<HashMap<String, Object>> adConfig = buildIntegratedAdParams(index, readingAd.getAds().getAdAfterLastPage());
        if (!StringUtils.isEmpty(adConfig)) {
            // This config, with the joined placement ids and vendor name api, exists only for the
            // request report.
            final AdCommDetailBean currentAfterlast = new AdCommDetailBean();
            currentAfterlast.setVendorPid(AdReportUtil.joinAdPlaceIds(adConfig));
            currentAfterlast.setVendorName("api");
            reportAfterLastPageShow(currentAfterlast, true);
            final int length = adConfig.size();
            request = ApiRequests.fetchAds(adConfig, "0", "0", "0", StringUtils.toStringOrEmpty(System.currentTimeMillis()),
                    new MHRCallbackListener<MangaPlatformAdBean>() {
                        @Override
                        public void onSuccess(MangaPlatformAdBean o) {
                            if (o != null && StringUtils.isEqual(o.getRc(), "1000")) {
                                if (!StringUtils.isEmpty(o.getBatch_ma())) {
                                    if (item.findViewById(R.id.iv_gdt_mark) != null) {
                                        item.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                                    }
                                    // 只填充第一张图片
                                    final MangaPlatformAdBean.MaterialBean materialBean = o.getBatch_ma().get(0);
                                    // A response without a usable first material counts as a
                                    // failed fill.
                                    if (materialBean == null || StringUtils.isEmpty(materialBean.getImage_urls())) {
                                        // 填充失败时，继续填充下一个
                                        loadAfterLastPageAdAt(length, readingAd.getAds().getAdAfterLastPage(), item, imageView);
                                        return;
                                    }
                                    final String currentImage;
                                    currentImage = StringUtils.toStringOrEmpty(materialBean.getImage_urls().get(0));
                                    TextView adSource1 = (TextView) item.findViewById(R.id.tv_ad_source);
                                    if (adSource1 != null && !StringUtils.isBlank(materialBean.getAd_source_mark())) {
                                        // 内容为空时不显示
                                        adSource1.setText(StringUtils.toStringOrEmpty(materialBean.getAd_source_mark()));
                                        adSource1.setVisibility(View.VISIBLE);
                                    }
                                    // 查找匹配pid对应的广告位,用于查找id和跳转信息
                                    AdCommDetailBean currentAfterlast = null;
                                    // The loop variable shadows the item parameter. The config
                                    // whose vendorPid matches adplace_id supplies the size and
                                    // click behaviour; without a match the image is shown without
                                    // resizing or a click listener.
                                    for (AdCommDetailBean item : readingAd.getAds().getAdAfterLastPage()) {
                                        if (StringUtils.isEqual(materialBean.getAdplace_id(), item.getVendorPid())) {
                                            currentAfterlast = item;
                                            break;
                                        }
                                    }
                                    imageView.setVisibility(View.VISIBLE);
                                    XFAdClickHandler.trackUrls(materialBean.getImpr_url());
                                    if (currentAfterlast != null) {
                                        fitAdLayout(imageView, (RelativeLayout.LayoutParams) imageView.getLayoutParams(), 1080, 1530,
                                                currentAfterlast.getWidth(), currentAfterlast.getHeight());
                                    }
                                    item.findViewById(R.id.ll_text).setVisibility(View.GONE);
                                    MyApplication.getInstance().imageLoader.displayImage(currentImage, imageView, pageOptions);
                                    final AdCommDetailBean finalCurrentAfterlast = currentAfterlast;
                                    if (finalCurrentAfterlast != null && finalCurrentAfterlast.getAdType() == 1) {
                                        reportAfterLastPageClick(finalCurrentAfterlast, true);
                                        imageView.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Click reports carry the press and release
                                                // coordinates when the image is a RecycledImageView;
                                                // isClicked is read before it is set, so a first
                                                // click and later clicks are reported differently.
                                                if (imageView instanceof RecycledImageView) {
                                                    RecycledImageView imageView1 = (RecycledImageView) imageView;
                                                    AdClickHandler.reportTouchUrls(materialBean.isClicked(), materialBean.getClick_url(), 1,
                                                            imageView1.getIt_clk_pnt_down_x(),
                                                            imageView1.getIt_clk_pnt_down_y(),
                                                            imageView1.getIt_clk_pnt_up_x(),
                                                            imageView1.getIt_clk_pnt_up_y());
                                                } else {
                                                    AdClickHandler.reportUrls(materialBean.isClicked(), materialBean.getClick_url(), 1);
                                                }
                                                materialBean.setClicked(true);
                                                AdClickHandler.handleClick(activity, finalCurrentAfterlast.getVendorPid(), materialBean);
                                                reportAfterLastPageAd(finalCurrentAfterlast, true);
                                            }
                                        });
                                    }
                                } else {
                                    // 填充失败时，继续填充下一个
                                    loadAfterLastPageAdAt(length, readingAd.getAds().getAdAfterLastPage(), item, imageView);
                                }
                            } else {
                                // 填充失败时，继续填充下一个
                                loadAfterLastPageAdAt(length, readingAd.getAds().getAdAfterLastPage(), item, imageView);
                            }
                        }

                        @Override
                        public void onCustomException(String code, String message) {
                            // 填充失败时，继续填充下一个
                            loadAfterLastPageAdAt(length, readingAd.getAds().getAdAfterLastPage(), item, imageView);
                        }

                        @Override
                        public void onFailure(HttpException exception) {
                            // 填充失败时，继续填充下一个
                            loadAfterLastPageAdAt(length, readingAd.getAds().getAdAfterLastPage(), item, imageView);
                        }
                    });
            // Stored on the view so the next call can cancel it.
            item.setTag(R.id.tag_afterlastpage_request, request);
        } else if (!StringUtils.isEmpty(readingAd.getAds().getAdAfterLastPage())) {
            // When no leading config is integrated, the first config is bound directly by vendor.
            bindAfterLastPageAdView(item, imageView, imageView.getWidth(), imageView.getHeight(), readingAd.getAds().getAdAfterLastPage().get(0));
        }
    }

    /**
     * 加载列表中指定位置的章节末广告
     */
    private void loadAfterLastPageAdAt(int index, ArrayList<AdCommDetailBean> adList, View view, ImageView imageView) {
        // An index past the list ends the fallback chain without loading anything.
        if (!StringUtils.isEmpty(adList)) {
            if (!isValidIndex(index, adList.size())) {
                return;
            }
            AdCommDetailBean adCommDetailBean = adList.get(index);
            bindAfterLastPageAdView(view, imageView, imageView.getWidth(), imageView.getHeight(), adCommDetailBean);
        }
    }

    /**
     * 按广告来源加载章节末广告
     */
    private void bindAfterLastPageAdView(final View view, final ImageView imageView, int imageWidth, int imageHeight, final AdCommDetailBean currentAfterlast) {
        // Dispatches by vendor: 1 uses own ads from adItems, 7 goes through loadXunfeiAd, 2 to
        // Google and 3 to Facebook, and any other vendor moves on to the next config.
        if (currentAfterlast != null) {
            int adType = currentAfterlast.getVendor();
            String vendorPid = currentAfterlast.getVendorPid();
            if (adType == 1) {
                // 自有广告
                if (view.findViewById(R.id.iv_gdt_mark) != null) {
                    view.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                view.setTag(R.id.tag_afterlastpage_comm_ad, currentAfterlast);
                imageView.setVisibility(View.VISIBLE);
                // The show event is reported before the item check, so it is sent even when
                // putAdItem has not supplied an item for this ad id; the image then stays empty.
                final GetAditemBean adItemBean = adItems.get(currentAfterlast.getAdId());
                reportAfterLastPageClick(currentAfterlast, false);
                if (adItemBean == null) {
                    return;
                }
                fitAdLayout(imageView, (RelativeLayout.LayoutParams) imageView.getLayoutParams(), 1080, 1530, currentAfterlast.getWidth(), currentAfterlast.getHeight());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundResource(R.color.white);
                view.findViewById(R.id.ll_text).setVisibility(View.GONE);
                MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(adItemBean.getAdImage()), imageView, pageOptions);
                // adType 1 opens the item's route through LinkOpener and may finish the reader;
                // other types pass taps to the reader's gesture detector.
                if (currentAfterlast.getAdType() == 1) {
                    // 图片点击 跳转
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 按钮点击上报
                            reportAfterLastPageAd(currentAfterlast, false);
                            LinkOpener.open(context, "" + adItemBean.getAdId(), adItemBean.getAdRouteUrl(), adItemBean.getAdRouteParams());
                            handleActivityJump(adItemBean.getAdRouteUrl());
                        }
                    });
                } else {
                    // 图片不可点击
                    GestureDetector gestureDetector = new GestureDetector(context, gestureListener);
                    view.setOnTouchListener(createTouchListener(gestureDetector));
                }
            } else if (adType == 7) {
                // 讯飞
                loadXunfeiAd(false, view, imageView, vendorPid,
                        imageWidth, imageHeight, currentAfterlast);
                reportAfterLastPageShow(currentAfterlast, true);
            } else if (adType == 2) {
                // 谷歌
                try {
                    loadGoogleAd(false, view, imageView, vendorPid,
                            imageWidth, imageHeight, currentAfterlast);
                } catch (Exception e) {
                }
            } else if (adType == 3) {
                // Facebook
                loadFacebookAd(false, view, imageView, vendorPid,
                        imageWidth, imageHeight, currentAfterlast);
            } else {
                loadNextAfterLastAd(currentAfterlast, view, imageView);
            }
        }
    }

    /**
     * 加载下一个章节末广告
     *
     * @param currentAfterlast 当前广告
     */
    private void loadNextAfterLastAd(AdCommDetailBean currentAfterlast, View item, ImageView imageView) {
        // Finds the config with the same vendorPid and loads the one after it; when the pid is not
        // in the list, the chain stops. Exceptions and errors are caught and also end the chain.
        try {
            for (int i = 0; i < readingAd.getAds().getAdAfterLastPage().size(); i++) {
                if (StringUtils.isEqual(currentAfterlast.getVendorPid(), readingAd.getAds().getAdAfterLastPage().get(i).getVendorPid())) {
                    loadAfterLastPageAdAt(i + 1, readingAd.getAds().getAdAfterLastPage(), item, imageView);
                    return;
                }
            }
        } catch (Exception e) {
        } catch (Error error) {

        }
    }

    /**
     * 上报章节末广告点击
     *
     * @param isApi true：以vendorPid作为上报id
     */
    private void reportAfterLastPageAd(AdCommDetailBean currentAfterlast, boolean isApi) {
        // Sends a chapter-end click report with the id chosen by getAdKey.
        if (currentAfterlast != null) {
            String adId = getAdKey(currentAfterlast, isApi);
            AdReportUtil.clickReadingLastPageAd(context, adId, "左右模式-章节末广告", currentAfterlast.getVendorName());
        }
    }

    /**
     * 上报章节末广告请求
     *
     * @param isApi true：以vendorPid作为上报id
     */
    private void reportAfterLastPageShow(AdCommDetailBean currentAfterlast, boolean isApi) {
        // Sends a chapter-end request report, made before an ad is fetched.
        if (currentAfterlast != null) {
            String adId = getAdKey(currentAfterlast, isApi);
            AdReportUtil.requestReadingLastPageAd(context, adId, "左右模式-章节末广告", currentAfterlast.getVendorName());
        }
    }

    /**
     * 上报推荐页广告请求
     *
     * @param isApi true：以vendorPid作为上报id
     */
    private void reportRecommendShow(AdCommDetailBean currentAfterlast, boolean isApi) {
        // Sends a recommendation request report, made before the aggregated fetch.
        if (currentAfterlast != null) {
            String adId = getAdKey(currentAfterlast, isApi);
            AdReportUtil.requestReadingRecommendAd(context, adId, "左右模式-推荐未广告", currentAfterlast.getVendorName());
        }
    }


    /**
     * 上报推荐页广告展示
     *
     * @param isApi true：以vendorPid作为上报id
     */
    private void reportRecommendClick(AdCommDetailBean currentAfterlast, boolean isApi) {
        // Sends the recommendation show event through showReadingRecommendAd once an ad image is
        // bound.
        if (currentAfterlast != null) {
            String adId = getAdKey(currentAfterlast, isApi);
            AdReportUtil.showReadingRecommendAd(context, adId, "左右模式-推荐未广告", currentAfterlast.getVendorName());
        }
    }

    /**
     * 上报章节末广告展示
     *
     * @param isApi true：以vendorPid作为上报id
     */
    private void reportAfterLastPageClick(AdCommDetailBean currentAfterlast, boolean isApi) {
        // Sends the chapter-end show event through showReadingLastPageAd once an ad image is
        // bound.
        if (currentAfterlast != null) {
            String adId = getAdKey(currentAfterlast, isApi);
            AdReportUtil.showReadingLastPageAd(context, adId, "左右模式-章节末广告", currentAfterlast.getVendorName());
        }
    }

    /**
     * Own ads are reported by their ad id as a string; API and vendor ads by vendorPid.
     */
    private String getAdKey(AdCommDetailBean currentAfterlast, boolean isApi) {
        String adId = "" + currentAfterlast.getAdId();
        if (isApi) {
            adId = StringUtils.toStringOrEmpty(currentAfterlast.getVendorPid());
        }
        return adId;
    }

    /**
     * 加载推荐页广告，先请求聚合广告，失败后依次尝试后续广告
     */
    private void loadRecommendAd(final View item, final ImageView imageView) {
        // Same aggregated-then-fallback flow as loadAfterLastPageAd, for the recommendation list
        // and with its own request tag. The image is not resized here, and fallbacks go through
        // bindAdView.
        Request request = (Request) item.getTag(R.id.tag_recomment_request);
        if (request != null) {
            request.cancel();
            item.setTag(R.id.tag_recomment_request, null);
        }
        final ArrayList<HashMap<String, Object>> adConfig = buildIntegratedAdParams(0, readingAd.getAds().getAdRecommend());
        if (!StringUtils.isEmpty(adConfig)) {
            final AdCommDetailBean currentAfterlast = new AdCommDetailBean();
            currentAfterlast.setVendorPid(AdReportUtil.joinAdPlaceIds(adConfig));
            currentAfterlast.setVendorName("api");
            reportRecommendShow(currentAfterlast, true);
            final int length = adConfig.size();
            request = ApiRequests.fetchAds(adConfig, "0", "0", "0", StringUtils.toStringOrEmpty(System.currentTimeMillis()),
                    new MHRCallbackListener<MangaPlatformAdBean>() {
                        @Override
                        public void onSuccess(MangaPlatformAdBean o) {
                            if (o != null && StringUtils.isEqual(o.getRc(), "1000")) {
                                if (!StringUtils.isEmpty(o.getBatch_ma())) {
                                    if (item.findViewById(R.id.iv_gdt_mark) != null) {
                                        item.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                                    }
                                    // 只填充第一张图片
                                    final MangaPlatformAdBean.MaterialBean materialBean = o.getBatch_ma().get(0);
                                    if (materialBean == null || StringUtils.isEmpty(materialBean.getImage_urls())) {
                                        // 填充失败时，继续填充下一个
                                        loadRecommendAdAt(length, readingAd.getAds().getAdRecommend(), item, imageView);
                                        return;
                                    }
                                    final String currentImage;
                                    currentImage = StringUtils.toStringOrEmpty(materialBean.getImage_urls().get(0));
                                    TextView adSource1 = (TextView) item.findViewById(R.id.tv_ad_source);
                                    if (adSource1 != null && !StringUtils.isBlank(materialBean.getAd_source_mark())) {
                                        // 内容为空时不显示
                                        adSource1.setText(StringUtils.toStringOrEmpty(materialBean.getAd_source_mark()));
                                        adSource1.setVisibility(View.VISIBLE);
                                    }
                                    // 查找匹配pid对应的广告位,用于查找id和跳转信息
                                    AdCommDetailBean currentAfterlast = null;
                                    for (AdCommDetailBean item : readingAd.getAds().getAdRecommend()) {
                                        if (StringUtils.isEqual(materialBean.getAdplace_id(), item.getVendorPid())) {
                                            currentAfterlast = item;
                                            break;
                                        }
                                    }
                                    imageView.setVisibility(View.VISIBLE);
                                    XFAdClickHandler.trackUrls(materialBean.getImpr_url());
                                    MyApplication.getInstance().imageLoader.displayImage(currentImage, imageView, pageOptions);
                                    final AdCommDetailBean finalCurrentAfterlast = currentAfterlast;
                                    if (finalCurrentAfterlast != null && finalCurrentAfterlast.getAdType() == 1) {
                                        reportRecommendClick(finalCurrentAfterlast, true);
                                        imageView.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (imageView instanceof RecycledImageView) {
                                                    RecycledImageView imageView1 = (RecycledImageView) imageView;
                                                    AdClickHandler.reportTouchUrls(materialBean.isClicked(), materialBean.getClick_url(), 1,
                                                            imageView1.getIt_clk_pnt_down_x(),
                                                            imageView1.getIt_clk_pnt_down_y(),
                                                            imageView1.getIt_clk_pnt_up_x(),
                                                            imageView1.getIt_clk_pnt_up_y());
                                                } else {
                                                    AdClickHandler.reportUrls(materialBean.isClicked(), materialBean.getClick_url(), 1);
                                                }
                                                materialBean.setClicked(true);
                                                AdClickHandler.handleClick(activity, finalCurrentAfterlast.getVendorPid(), materialBean);
                                                // 广告点击上报
                                                AdReportUtil.clickReadingRecommendAd(context, "" + finalCurrentAfterlast.getVendorPid(), "左右模式-推荐未广告", finalCurrentAfterlast.getVendorName());
                                            }
                                        });
                                    }
                                } else {
                                    // 填充失败时，继续填充下一个
                                    loadRecommendAdAt(length, readingAd.getAds().getAdRecommend(), item, imageView);
                                }
                            } else {
                                // 填充失败时，继续填充下一个
                                loadRecommendAdAt(length, readingAd.getAds().getAdRecommend(), item, imageView);
                            }
                        }

                        @Override
                        public void onCustomException(String code, String message) {
                            // 填充失败时，继续填充下一个
                            loadRecommendAdAt(length, readingAd.getAds().getAdRecommend(), item, imageView);
                        }

                        @Override
                        public void onFailure(HttpException exception) {
                            // 填充失败时，继续填充下一个
                            loadRecommendAdAt(length, readingAd.getAds().getAdRecommend(), item, imageView);
                        }
                    });
            item.setTag(R.id.tag_recomment_request, request);
        } else if (!StringUtils.isEmpty(readingAd.getAds().getAdRecommend())) {
            // Direct binding passes the first config's own size rather than the image view's size.
            bindAdView(item, imageView, readingAd.getAds().getAdRecommend().get(0).getWidth(),
                    readingAd.getAds().getAdRecommend().get(0).getHeight(), readingAd.getAds().getAdRecommend().get(0));
        }
    }

    /**
     * 加载列表中指定位置的推荐页广告
     *
     * @param index  广告位置
     * @param adList 广告列表
     */
    private void loadRecommendAdAt(int index, ArrayList<AdCommDetailBean> adList, View view, ImageView imageView) {
        // An empty list or an out-of-range index ends the chain without loading anything.
        if (StringUtils.isEmpty(adList)) {
            return;
        }
        if (!isValidIndex(index, adList.size())) {
            return;
        }
        AdCommDetailBean adCommDetailBean = adList.get(index);
        bindAdView(view, imageView, imageView.getWidth(), imageView.getHeight(), adCommDetailBean);
    }

    /**
     * 加载指定广告位之后的推荐页广告
     *
     * @param adPid  广告位id
     * @param adList 广告列表
     */
    private void loadRecommendAdByPid(String adPid, ArrayList<AdCommDetailBean> adList, View view, ImageView imageView) {
        // Unlike loadNextAfterLastAd, the loop does not stop at a match, so every config with this
        // pid loads the config after it.
        try {
            if (StringUtils.isEmpty(adList)) {
                return;
            }
            for (int i = 0; i < adList.size(); i++) {
                if (StringUtils.isEqual(adPid, adList.get(i).getVendorPid())) {
                    loadRecommendAdAt(i + 1, adList, view, imageView);
                }
            }
        } catch (Exception e) {
        } catch (Error error) {

        }
    }

    /**
     * 按广告来源加载推荐页广告
     */
    private void bindAdView(final View view, final ImageView imageView, int imageWidth, int imageHeight, final AdCommDetailBean currentAfterlast) {
        // Clears any vendor view from the placeholder and sets FIT_XY before dispatching: vendor 1
        // uses an own item, vendor 7 goes through loadXunfeiAd, and any other vendor moves on to
        // the next config by pid.
        if (currentAfterlast == null) {
            return;
        }
        final int adType = currentAfterlast.getVendor();
        final String vendorPid = currentAfterlast.getVendorPid();
        FrameLayout adPlaceholder = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);
        if (adPlaceholder != null) {
            adPlaceholder.removeAllViews();
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (1 == adType) {
            // 自有广告
            if (view.findViewById(R.id.iv_gdt_mark) != null) {
                view.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            // Without an item for this ad id nothing is shown and no show event is sent.
            final GetAditemBean adItemBean = adItems.get(currentAfterlast.getAdId());
            if (adItemBean == null) {
                return;
            }
            view.setTag(R.id.tag_recomment_comm_ad, currentAfterlast);
            MyApplication.getInstance().imageLoader.displayImage(adItemBean.getAdImage(), imageView, pageOptions);
            if (currentAfterlast.getAdType() == 1) {
                // 图片点击 跳转
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 广告点击上报
                        AdReportUtil.clickReadingRecommendAd(context, "" + adItemBean.getAdId(), "左右模式-推荐未广告", currentAfterlast.getVendorName());
                        LinkOpener.open(context, "" + adItemBean.getAdId(), adItemBean.getAdRouteUrl(), adItemBean.getAdRouteParams());
                        handleActivityJump(adItemBean.getAdRouteUrl());
                    }
                });
            }
            reportRecommendClick(currentAfterlast, false);
        } else if (7 == adType) {
            // 讯飞广告推荐
            if (view.findViewById(R.id.iv_gdt_mark) != null) {
                view.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            loadXunfeiAd(true, view, imageView, vendorPid,
                    currentAfterlast.getWidth(), currentAfterlast.getHeight(), currentAfterlast);
        } else {
            loadRecommendAdByPid(currentAfterlast.getVendorPid(), readingAd.getAds().getAdRecommend(), view, imageView);
        }
    }

    /**
     * 下标是否在范围内
     */
    private boolean isValidIndex(int index, int size) {
        // False for a size of 0, so callers get the emptiness check as well; index 2 with size 2
        // is out of range.
        return size > 0 && index >= 0 && index < size;
    }

    /**
     * 根据漫画广告位配置生成聚合广告参数
     *
     * @param index     起始位置
     * @param adConfigs 广告配置
     */
    public ArrayList<HashMap<String, Object>> buildIntegratedAdParams(int index, ArrayList<AdCommDetailBean> adConfigs) {
        // Collects request parameters for the run of consecutive configs with isIntergrated 1 that
        // starts at index, stopping at the first other config. From index 0 over [1, 1, 0, 1] it
        // returns two entries and leaves the last config to the fallback chain. Returns null for
        // an empty list or invalid index, and an empty list when the first config is not
        // integrated.
        if (StringUtils.isEmpty(adConfigs)) {
            return null;
        }
        if (!isValidIndex(index, adConfigs.size())) {
            return null;
        }
        ArrayList<HashMap<String, Object>> paramsList = new ArrayList<HashMap<String, Object>>();
        while (index < adConfigs.size() && adConfigs.get(index).getIsIntergrated() == 1) {
            AdCommDetailBean adConfig = adConfigs.get(index);
            HashMap<String, Object> params = AdRequestParams.adWordParams(adConfig.getVendor(), adConfig.getVendorPid(),
                    adConfig.getWidth(), adConfig.getHeight());
            // Null parameter maps are left out while index still advances.
            if (params != null) {
                paramsList.add(params);
            }
            index++;
        }
        return paramsList;
    }
}
