/*
 * Runs a vertical, scroll-based manga reader on a RecyclerView. It turns a list of page entities
 * into adapter items with load items at both ends and, when enabled, ad items, and it reports the
 * page on screen to the listeners as the user scrolls or taps. setDataSource with
 * refreshFromSource or showEntity builds the whole list, while appendEntities and prependEntities
 * grow either end, all through buildEntityList. After each change syncEntitiesFromAdapter copies
 * the adapter entries back into entities, which the scroll, touch and preload code index by
 * adapter position. The image loader is paused or resumed depending on isMemoryAvailable, and
 * collect and recommend clicks go to listeners and FeatureHooks.
 */
package com.ng.mangazone.common.view.read;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.bean.read.AdCommDetailBean;
import com.ng.mangazone.bean.read.CollectInfoBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.InterstitialMangaBean;
import com.ng.mangazone.bean.read.ReadLocationType;
import com.ng.mangazone.bean.read.ReadingAdBean;
import com.ng.mangazone.common.imp.IReadMangaTouchListener;
import com.ng.mangazone.common.imp.IReadRecommendListener;
import com.ng.mangazone.common.imp.ReadMangaPageListener;
import com.ng.mangazone.common.imp.SimpleCallback;
import com.ng.mangazone.common.view.VerticalImageView;
import com.ng.mangazone.config.AdConfig;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.GetRecommendEntity;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.save.CollectFacade;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AdRequestParams;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.ReadImageLoader;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.SyncUtils;
import com.ng.mangazone.utils.TimeSyncHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VerticalReadController {
   /**
    * Mirrors the adapter's entries, including load items (loadType 1 and 2) and ad items (3), so
    * an adapter position is also an index here. It is refilled only by syncEntitiesFromAdapter,
    * which must run after every adapter change.
    */
   private ArrayList<ReadMangaEntity> entities;
   /**
    * Starts at -6 from the constructor and is changed only through setPendingRequestType.
    */
   protected int pendingRequestType;
   private SimpleCallback dataReadyListener;
   /**
    * Last entity reported by notifyPageSelected, or null until the first report; reloadCurrent
    * reopens it.
    */
   private ReadMangaEntity currentEntity;
   private int navBarSpace;
   private int spaceSmall;
   private int thumbWidth;
   private int thumbHeight;
   private int topBarSpace;
   private int pageWidth;
   private int pageHeight;
   private ConcurrentLinkedQueue<VerticalImageView> pendingImages;
   private HashMap<Integer, VerticalImageView> imageViewCache;
   private DisplayImageOptions imageOptions;
   private DisplayImageOptions thumbOptions;
   private ImagePipeline imagePipeline;
   protected VerticalRecyclerView recyclerView;
   private VerticalRecyclerViewAdapter adapter;
   private IReadMangaTouchListener touchListener;
   private ReadMangaPageListener pageListener;
   private ReadActivity.FinishListener finishListener;
   private IReadRecommendListener recommendListener;
   private InterstitialMangaBean interstitialBean;
   /**
    * Starts at -6. The value -2 lets buildEntityList add a trailing ad item when adPosition is 1,
    * and mark the trailing load item as the current interstitial.
    */
   protected int interstitialState;
   private boolean isNightMode = false;
   /**
    * Guard for scheduleDataReady. It starts true, so nothing is posted until a rebuild clears it,
    * and the posted runnable does not clear it again.
    */
   private boolean isNotifying = true;
   private boolean unusedFlag = false;
   protected int currentPage;
   /**
    * Ad items keyed by position; putAdItem replaces any item already stored at the same position.
    */
   protected HashMap<Integer, GetAditemBean> adItemMap;
   protected GetRecommendEntity recommendEntity;
   protected ReadingAdBean readingAd;
   /**
    * Set whenever buildEntityList adds an ad item and cleared only by showEntity. While it is
    * true, setReadingAd skips its rebuild, and later prepends and appends rewrite seeReadLen.
    */
   private boolean hasAdInserted = false;
   /**
    * Ad items are built only when adMode is 1. adPosition 0 puts one after every chapter, and
    * adPosition 1 puts one after the whole batch, but only while interstitialState is -2.
    */
   private int adMode = 0;
   private int adPosition = 0;
   protected int removeAdAfterLastPage;
   protected int removeAdRecommend;
   private String mangaTitle = "";
   private String mangaSubtitle = "";
   private ArrayList<ImageView> pageImageViews = new ArrayList();
   private ArrayList<Integer> pageIndexes = new ArrayList();
   /**
    * Set only to non-null values through setDataSource; refreshFromSource rebuilds the whole list
    * from it.
    */
   private ReadMangaList dataSource;
   /**
    * True on API 23 and above; isMemoryAvailable applies its heap check only in that case.
    */
   protected boolean isAndroidM = false;
   private ReadActivity activity;
   protected int currentPageIndex = 0;
   private int pageScrollState = 0;
   /**
    * 1 shows the ad slot in the last-page recommendation (set through setAdRecommend).
    */
   protected int showRecommendAd;
   private boolean landscape = false;
   /**
    * Held for one second by requestNextPage so that repeated idle states at the bottom request
    * only once.
    */
   boolean isScrollBlocked = false;

   /**
    * entities must exist before initView, because initView hands it to the new adapter; both
    * request and interstitial states start at the sentinel -6.
    */
   public VerticalReadController(ReadActivity activity, View rootView) {
      this.currentPage = 0;
      this.pendingRequestType = -6;
      this.interstitialState = -6;
      this.entities = new ArrayList();
      this.initView(activity, rootView);
   }

   public void setFinishListener(ReadActivity.FinishListener finishListener) {
      this.finishListener = finishListener;
   }

   public void setCurrentPageIndex(int currentPageIndex) {
      this.currentPageIndex = currentPageIndex;
   }

   /**
    * Only stores the bean; reading interstitialState here has no further effect.
    */
   public void setInterstitialBean(InterstitialMangaBean bean) {
      this.interstitialBean = bean;
      if (bean != null) {
         int state = this.interstitialState;
      }

   }

   public void setCurrentPage(int page) {
      this.currentPage = page;
   }

   /**
    * Takes effect only on the next rebuild through buildEntityList; nothing is rebuilt here.
    */
   public void setAdRange(int mode, int position) {
      this.adMode = mode;
      this.adPosition = position;
   }

   public void putAdItem(int position, GetAditemBean bean, int flag) {
      this.adItemMap.put(position, bean);
   }

   public void setActivity(ReadActivity activity) {
      this.activity = activity;
   }

   /**
    * The VIP removal flags are copied only when the bean carries ads. Unless an ad item is already
    * in the list, the list is rebuilt, which does nothing while no data source is set.
    */
   public void setReadingAd(ReadingAdBean bean) {
      this.readingAd = bean;
      if (bean != null && bean.getAds() != null) {
         this.removeAdAfterLastPage = bean.getAds().getIsVipRemoveAdAfterLastPage();
         this.removeAdRecommend = bean.getAds().getIsVipRemoveAdRecommend();
      }

      if (!this.hasAdInserted) {
         this.refreshFromSource();
      }

   }

   public void setInterstitialState(int state) {
      this.interstitialState = state;
   }

   public void setPendingRequestType(int type) {
      this.pendingRequestType = type;
   }

   public void setDataReadyListener(SimpleCallback listener) {
      this.dataReadyListener = listener;
   }

   public void setTouchListener(IReadMangaTouchListener listener) {
      this.touchListener = listener;
   }

   public void setPageListener(ReadMangaPageListener listener) {
      this.pageListener = listener;
   }

   public void setRecommendListener(IReadRecommendListener listener) {
      this.recommendListener = listener;
   }

   private void initView(ReadActivity activity, View rootView) {
      this.activity = activity;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         this.isAndroidM = true;
      }

      // The Fresco pipeline and the universal image loader options below are prepared once per
      // controller.
      this.adItemMap = new HashMap();
      this.imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
      this.navBarSpace = (int)activity.getResources().getDimension(com.ng.mangazone.R.dimen.space_60);
      this.spaceSmall = (int)activity.getResources().getDimension(com.ng.mangazone.R.dimen.space_10);
      // Three thumbnail columns with four gaps; for example a 1080 px wide screen with space_10 at
      // 30 px gives (1080 - 120) / 3 = 320.
      this.thumbWidth = (MyApplication.getScreenWidth() - this.spaceSmall * 4) / 3;
      // Height for a 3:4 aspect ratio: 320 / 0.75 = 426.67, truncated to 426.
      this.thumbHeight = (int)((float)this.thumbWidth / 0.75F);
      this.topBarSpace = (int)activity.getResources().getDimension(com.ng.mangazone.R.dimen.space_35);
      // Uses the longer screen side, so portrait and landscape give the same size: four columns
      // with five space_40 gaps. For example 1920 px with a 120 px gap gives (1920 - 600) / 4 =
      // 330, and pageHeight is then 440.
      this.pageWidth = (int)(((float)(MyApplication.getScreenWidth() > MyApplication.getScreenHeight() ? MyApplication.getScreenWidth() : MyApplication.getScreenHeight()) - activity.getResources().getDimension(com.ng.mangazone.R.dimen.space_40) * 5.0F) / 4.0F);
      this.pageHeight = (int)((float)this.pageWidth / 0.75F);
      this.pendingImages = new ConcurrentLinkedQueue();
      this.imageViewCache = new HashMap();
      // ImageScaleType.NONE keeps the decoded page at full size; preloadPage uses these options,
      // and thumbOptions keeps the default scaling.
      this.imageOptions = (new DisplayImageOptions.Builder()).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.NONE).build();
      this.thumbOptions = (new DisplayImageOptions.Builder()).cacheOnDisk(true).cacheInMemory(true).build();
      this.recyclerView = (VerticalRecyclerView)rootView.findViewById(com.ng.mangazone.R.id.view_top_down_recycler);
      this.recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, 1, false));
      this.adapter = new VerticalRecyclerViewAdapter(activity, this);
      // The adapter starts with the still empty entities list; later content arrives through
      // refreshFromSource, appendEntities or prependEntities.
      this.adapter.appendEntries(this.entities);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
         // Per-listener flag that keeps the top-of-list callback from firing again within one
         // second.
         boolean topTriggered = false;
         boolean bottomTriggered = false;

         // Manages the image loader by scroll state, then reports the page on screen and, once
         // scrolling stops, preloads ahead.
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When memory is short, only resume() is called, whatever the scroll state.
            if (VerticalReadController.this.isMemoryAvailable()) {
               // RecyclerView states 0, 1 and 2 are idle, dragging and settling, so when memory
               // allows the loader is paused only during a fling.
               if (newState == 0) {
                  MyApplication.getInstance().imageLoader.resume();
               } else if (newState == 1) {
                  MyApplication.getInstance().imageLoader.resume();
               } else {
                  MyApplication.getInstance().imageLoader.pause();
               }
            } else {
               MyApplication.getInstance().imageLoader.resume();
            }

            // If findFirstCompletelyVisibleItemPosition() gives a negative position, findFirstVisibleItemPosition() is used instead.
            int position = VerticalReadController.this.recyclerView.getCustomLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
            if (position < 0) {
               position = VerticalReadController.this.recyclerView.getCustomLinearLayoutManager().findFirstVisibleItemPosition();
            }

            // Only when scrolling stops does the controller report the page, check for the top of
            // the list and preload ahead.
            if (newState == 0) {
               VerticalReadController.this.notifyPageSelected(position);

               // Reaching item 0, the leading load item, passes the first entity to onEntityReady.
               if (position == 0 && !topTriggered) {
                  topTriggered = true;
                  if (VerticalReadController.this.touchListener != null) {
                     VerticalReadController.this.pageListener.onEntityReady(VerticalReadController.this.getEntityAt(0));
                  }

                  // Release the guard after a second so the top callback is not fired repeatedly
                  VerticalReadController.this.recyclerView.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        topTriggered = false;
                     }
                  }, 1000L);
               }

               // Also asks for the next chapter when the last item is on screen.
               VerticalReadController.this.preloadAdjacentPages();
            } else if (newState == 1) {
               VerticalReadController.this.notifyPageSelected(position);
            }

         }
      });

      this.recyclerView.setOnTouchLocationListener(new VerticalRecyclerView.OnTouchLocationListener() {
         // Forwards each tap zone to the touch listener; only a left tap also reports the first
         // visible item as the current page.
         @Override
         public void onTouchModeChanged(VerticalRecyclerView.OnTouchLocationListener.TOUCH_MODE mode) {
            int position;
            switch(mode) {
            case TOUCH:
               if (VerticalReadController.this.touchListener != null) {
                  VerticalReadController.this.touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
               }
               break;
            case TOUCH_LEFT:
               if (VerticalReadController.this.touchListener != null) {
                  VerticalReadController.this.touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
               }

               position = VerticalReadController.this.recyclerView.getCustomLinearLayoutManager().findFirstVisibleItemPosition();
               VerticalReadController.this.notifyPageSelected(position);
               break;
            case TOUCH_RIGHT:
               if (VerticalReadController.this.touchListener != null) {
                  VerticalReadController.this.touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
               }
               break;
            case TOUCH_CENTER:
               if (VerticalReadController.this.touchListener != null) {
                  VerticalReadController.this.touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
               }
               break;
            default:
               break;
            }

         }

         // Long presses matter only while scrawl is shown, and only on real page items (loadType
         // 0), never on load or ad items.
         @Override
         public void onItemLongPress(int position) {
            if (ReadConfig.isShowScrawl()) {
               if (StringUtils.isIndexInRange(position, VerticalReadController.this.entities.size())) {
                  ReadMangaEntity entity = VerticalReadController.this.entities.get(position);
                  if (entity != null && entity.getLoadType() == 0 && VerticalReadController.this.touchListener != null) {
                     VerticalReadController.this.touchListener.onEntityTouch(entity);
                  }

               }
            }
         }
      });
   }

   /**
    * getEntityAt(size) clamps to the last entity, or null when the list is empty, so the listener
    * receives the last entity.
    */
   protected void requestNextPage() {
      if (!this.isScrollBlocked) {
         this.isScrollBlocked = true;
         if (this.touchListener != null) {
            this.pageListener.onEntityFailed(this.getEntityAt(this.entities.size()));
         }

         // Releases the guard after one second; requests made in between are dropped.
         this.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
               VerticalReadController.this.isScrollBlocked = false;
            }
         }, 1000L);
      }
   }

   /**
    * Same lookup as the scroll listener; any exception from the layout manager is ignored and no
    * page is reported.
    */
   protected void updateCurrentPage() {
      try {
         int position = this.recyclerView.getCustomLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
         if (position < 0) {
            position = this.recyclerView.getCustomLinearLayoutManager().findFirstVisibleItemPosition();
         }

         this.notifyPageSelected(position);
      } catch (Exception ignored) {
      }

   }

   /**
    * Positions outside entities, or calls with no page listener set, are ignored, and
    * currentEntity is left unchanged.
    */
   private void notifyPageSelected(int position) {
      if (StringUtils.isIndexInRange(position, this.entities.size()) && this.pageListener != null) {
         ReadMangaEntity entity = this.getEntityAt(position);
         if (entity != null) {
            this.currentEntity = entity;
         }

         if (entity != null) {
            this.pageListener.onEntityChanged(entity);
         }
      }

   }

   public boolean isAdInserted() {
      return this.hasAdInserted;
   }

   /**
    * With no entity reported yet, this only rebuilds the list without scrolling.
    */
   public void reloadCurrent() {
      this.showEntity(this.currentEntity);
   }

   /**
    * Rebuilds the whole list from the data source and scrolls to the entity's saved reading
    * position.
    */
   public void showEntity(ReadMangaEntity entity) {
      this.hasAdInserted = false;
      // This global flag is required by every ad insertion in buildEntityList, so the rebuild
      // below adds no ad items.
      AdConfig.interstitialEnabled = false;
      this.refreshFromSource();
      if (entity == null) {
         return;
      }

      // seeOriginalReadLen wins over seeReadLen when positive. For example seeReadLen 10 and
      // appCurRead 3 scroll to 10 + 3 - 1 = 12. The scroll runs even when refreshFromSource found
      // no data source.
      this.restoreScroll((entity.getSeeOriginalReadLen() > 0 ? entity.getSeeOriginalReadLen() : entity.getSeeReadLen()) + entity.getAppCurRead() - 1);
   }

   /**
    * Only a DetailActivity class name ends the reader; blank names and missing listeners do
    * nothing.
    */
   protected void onNavigate(String className) {
      if (this.finishListener != null) {
         if (StringUtils.isBlank(className)) {
            return;
         }

         if ("com.ng.mangazone.activity.read.DetailActivity".equals(className)) {
            this.finishListener.onFinish();
         }
      }

   }

   /**
    * Counts every adapter item, including load and ad items.
    */
   public int getItemCount() {
      return this.adapter.getItemCount();
   }

   public boolean isAutoScrolling() {
      return this.recyclerView.isAutoScrolling();
   }

   public void pageUp() {
      this.recyclerView.scrollPageUp();
   }

   public void pageDown() {
      this.recyclerView.scrollPageDown();
   }

   public void setAdRecommend(int showRecommendAd) {
      this.showRecommendAd = showRecommendAd;
   }

   /**
    * Where the ad after the last page goes (0 for none) and whether it is shown only after a whole
    * chapter; the vertical reader keeps neither, nor the chapter ids below.
    */
   public void setAfterLastPageAd(int position, int onlySection) {
   }

   /**
    * In landscape the last-page recommendation uses the horizontal layout.
    */
   public void setLandscape(boolean landscape) {
      this.landscape = landscape;
   }

   /**
    * Reports the flag set by setLandscape.
    */
   public boolean isHorizontalMode() {
      return this.landscape;
   }

   public void setNextId(int nextId) {
   }

   public void setPreviousId(int previousId) {
   }

   public int getRecyclerVisibility() {
      return this.recyclerView.getVisibility();
   }

   public void setRecyclerVisibility(int visibility) {
      this.recyclerView.setVisibility(visibility);
   }

   public void postToRecycler(Runnable runnable) {
      this.recyclerView.post(runnable);
   }

   /**
    * Footer text goes to the pull-up or pull-down label of the adapter, depending on the
    * direction.
    */
   public void updateFooterText(int state, boolean pullUp) {
      String text = this.getFooterText(state, pullUp ? 1 : 0);
      if (pullUp) {
         this.adapter.setPullUpText(text);
      } else {
         this.adapter.setPullDownText(text);
      }

   }

   /**
    * Direction 1 is pull-up and 0 pull-down, and updateFooterText passes no other value. So state
    * 0 picks by direction, state 2 always gives the swipe text, and state 1 or any other state
    * keeps the "Pull Up Load Next" default.
    */
   private String getFooterText(int state, int direction) {
      String text = LocaleUtils.translate("Pull Up Load Next");
      switch(state) {
      case 0:
         if (direction == 1) {
            text = LocaleUtils.translate("Pull Up Load Next");
         } else if (direction == 0) {
            text = LocaleUtils.translate("Pull DownLoad Previous");
         } else {
            text = LocaleUtils.translate("Swipe Load Chapters");
         }
         break;
      case 1:
         if (direction == -1) {
            text = LocaleUtils.translate("Swipe Load Chapters");
         }
         break;
      case 2:
         text = LocaleUtils.translate("Swipe Load Chapters");
      }

      return text;
   }

   public boolean isNightMode() {
      return this.isNightMode;
   }

   public void setNightMode(boolean nightMode) {
      this.isNightMode = nightMode;
   }

   public void setPageScrollState(int state) {
      this.pageScrollState = state;
   }

   public boolean isRecyclerScrolling() {
      return this.recyclerView.isScrolling();
   }

   /**
    * Turning auto scroll on also starts it with an argument of 5; turning it off only clears the
    * flag.
    */
   public void setAutoScroll(boolean state) {
      this.recyclerView.setAuto(state);
      if (state) {
         this.recyclerView.startAutoScroll(5);
      }

   }

   public void scrollRecyclerTo(int position) {
      this.recyclerView.startAutoScroll(position);
   }


   /**
    * Clamps instead of failing: with 5 entities, -1 gives index 0, 7 gives index 4, and an empty
    * list gives null.
    */
   private ReadMangaEntity getEntityAt(int position) {
      if (this.entities == null) {
         return null;
      } else if (position < this.entities.size() && position >= 0) {
         return this.entities.get(position);
      } else if (position < 0 && this.entities.size() > 0) {
         return this.entities.get(0);
      } else {
         return position >= this.entities.size() && this.entities.size() > 0 ? this.entities.get(this.entities.size() - 1) : null;
      }
   }

   /**
    * Takes the seeReadLen of the first entry in the chapter, or 0 when no entry matches. For
    * example a chapter starting at 30 with extraOffset 2 scrolls to 32, and an unknown chapter
    * scrolls to 2.
    */
   public void seekToSection(int sectionId, int extraOffset) {
      Iterator iterator = this.entities.iterator();

      int seeReadLen;
      while(true) {
         if (iterator.hasNext()) {
            ReadMangaEntity entity = (ReadMangaEntity)iterator.next();
            if (sectionId != entity.getSectionId()) {
               continue;
            }

            seeReadLen = entity.getSeeReadLen();
            break;
         }

         seeReadLen = 0;
         break;
      }

      this.scrollToPosition(seeReadLen + extraOffset);
   }

   /**
    * Negative positions are ignored. A position past the end still scrolls, but notifyPageSelected
    * ignores it.
    */
   public void scrollToPosition(int position) {
      if (position < 0) {
         return;
      }

      this.scrollToIndex(position);
      this.notifyPageSelected(position);
   }

   public void restoreScroll(int position) {
      if (position < 0) {
         return;
      }

      this.scrollToIndex(position);
      this.notifyPageSelected(position);
   }

   /**
    * The recycler must finish its load-more state before the page is re-read, and the loader is
    * toggled last.
    */
   public void onLoadComplete() {
      this.recyclerView.loadMoreComplete();
      this.updateCurrentPage();
      this.toggleLoadingIndicator();
   }

   /**
    * Same order as onLoadComplete, with a preload ahead after the refresh.
    */
   public void onRefreshComplete() {
      this.recyclerView.refreshComplete();
      this.updateCurrentPage();
      this.preloadAdjacentPages();
      this.toggleLoadingIndicator();
   }

   private void preloadAdjacentPages() {
      // Despite its name, this holds the last visible position. The next item is always preloaded,
      // and the one after it too when isMemoryAvailable is false.
      int firstVisible = this.recyclerView.getCustomLinearLayoutManager().findLastVisibleItemPosition();
      this.preloadPage(firstVisible + 1);
      if (!this.isMemoryAvailable()) {
         this.preloadPage(firstVisible + 2);
      }

      // From the position returned by findLastVisibleItemPosition(), at or past getItemCount() - 1, the next chapter is requested.
      if (firstVisible >= this.recyclerView.getCustomLinearLayoutManager().getItemCount() - 1) {
         this.requestNextPage();
      }

   }

   /**
    * Only real page items (loadType 0) with a non-blank image url are preloaded.
    */
   protected void preloadPage(int position) {
      if (!StringUtils.isIndexInRange(position, this.entities.size())) {
         return;
      }

      ReadMangaEntity entity = this.entities.get(position);
      if (entity == null || entity.getLoadType() != 0) {
         return;
      }

      final String url = ReadImageLoader.getReadImageUrl(entity, true);
      if (StringUtils.isBlank(url)) {
         return;
      }

      if (MyApplication.getInstance().imageLoader.getDiskCache().get(url) == null) {
         return;
      }

      if (!url.startsWith("file://") && (MyApplication.getInstance().imageLoader.getDiskCache().get(url) == null || !MyApplication.getInstance().imageLoader.getDiskCache().get(url).exists())) {
         return;
      }

      // The referer is set statically on the downloader before this load starts.
      com.nostra13.universalimageloader.core.download.BaseImageDownloader.setReferer(entity.getReferer());
      // NonViewAware loads at the entity's own size into the loader's caches, with no view
      // attached.
      com.nostra13.universalimageloader.core.assist.ImageSize size = new com.nostra13.universalimageloader.core.assist.ImageSize(entity.getWidth(), entity.getHeight());
      // The page's location decides the scale type; the whole page is cached for every location.
      if (entity.getPicLocation() == ReadLocationType.LEFT) {
         MyApplication.getInstance().imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(url, size, ViewScaleType.LEFT_INTERCEPT), imageOptions, size, null, null);
      } else if (entity.getPicLocation() == ReadLocationType.RIGHT) {
         MyApplication.getInstance().imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(url, size, ViewScaleType.RIGHT_INTERCEPT), imageOptions, size, null, null);
      } else if (entity.getPicLocation() == ReadLocationType.TOP) {
         size = new com.nostra13.universalimageloader.core.assist.ImageSize(entity.getWidth(), entity.getHeight());
         MyApplication.getInstance().imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(url, size, ViewScaleType.ANY_INTERCEPT), imageOptions, size, null, null);
      } else {
         MyApplication.getInstance().imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(url, size, ViewScaleType.FIT_INSIDE), imageOptions, size, null, null);
      }

   }

   /**
    * Below API 23 this is always true. Otherwise it compares the runtime's total heap in MB with
    * 70% of memoryClass: a memoryClass of 256 gives a threshold of 179, so a 200 MB heap returns
    * true and a 150 MB heap false.
    */
   protected boolean isMemoryAvailable() {
      int free = (int)(Runtime.getRuntime().totalMemory() / 1024L / 1024L);
      return !this.isAndroidM || this.isAndroidM && free > (int)((double)MyApplication.memoryClass * 0.7D);
   }

   /**
    * When memory allows, pause() runs and resume() follows 300 ms later. Otherwise only resume() runs.
    */
   private void toggleLoadingIndicator() {
      if (this.isMemoryAvailable()) {
         MyApplication.getInstance().imageLoader.pause();
         this.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
               MyApplication.getInstance().imageLoader.resume();
            }
         }, 300L);
      } else {
         MyApplication.getInstance().imageLoader.resume();
      }

   }

   /**
    * Auto scroll stops before the items go away. The data source is kept, so refreshFromSource can
    * rebuild afterwards.
    */
   public void clearEntries() {
      this.setAutoScroll(false);
      this.entities.clear();
      this.pendingImages.clear();
      this.adapter.clearEntries();
      this.adapter.notifyDataSetChanged();
   }

   /**
    * Same value as getItemCount: the adapter's full item count.
    */
   public int getAdapterPosition() {
      return this.adapter.getItemCount();
   }

   /**
    * Clears isNotifying so that one data-ready callback is posted. The list is rebuilt as a first
    * load (mode 0), so it gets both load items. Returns false without touching the adapter when
    * there is no data source or it has no entities.
    */
   public boolean refreshFromSource() {
      this.isNotifying = false;
      if (this.dataSource != null && this.dataSource.getEntities() != null) {
         this.adapter.clearEntries();
         ArrayList<ReadMangaEntity> newEntities = this.buildEntityList(this.dataSource.getEntities(), 0);
         this.adapter.appendEntries(newEntities);
         this.syncEntitiesFromAdapter();
         this.scheduleDataReady();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Keeps adapter positions and entities indexes equal; every method that changes adapter entries
    * calls this afterwards.
    */
   public void syncEntitiesFromAdapter() {
      this.entities.clear();
      this.entities.addAll(this.adapter.getEntries());
   }

   /**
    * Removes the trailing load item before measuring insertPosition, so the new items go where it
    * was.
    */
   public void appendEntities(ArrayList<ReadMangaEntity> list) {
      this.isNotifying = false;
      this.adapter.removeLastLoadItem();
      int insertPosition = this.adapter.getItemCount();
      boolean isFirstLoad = true;
      if (this.adapter.getEntries().size() != 0) {
         isFirstLoad = false;
      }

      // Mode 0 when the adapter was empty, which adds both load items; otherwise mode 2, which
      // adds only a new trailing load item.
      ArrayList<ReadMangaEntity> built = this.buildEntityList(list, isFirstLoad ? 0 : 2);
      this.adapter.markLoaded();
      this.adapter.insertNewEntries(insertPosition, built);
      if (!this.adapter.isLoaded()) {
         this.updateCurrentPage();
      }

      // The callback runs 800 ms later, after the sync below has finished.
      this.scheduleDataReady();
      this.syncEntitiesFromAdapter();
   }

   /**
    * Replaces the leading load item with a new batch that has its own leading load item (mode 1).
    */
   public void prependEntities(ArrayList<ReadMangaEntity> list) {
      this.isNotifying = false;
      this.adapter.removeFirstLoadItem();
      ArrayList<ReadMangaEntity> built = this.buildEntityList(list, 1);
      this.adapter.insertEntries(0, built);
      this.scheduleDataReady();
      this.syncEntitiesFromAdapter();
      // Keeps the reader on the item that was first before the insert: a batch of 1 load item and
      // 20 pages scrolls to index 21.
      this.scrollToIndex(built.size());
   }

   /**
    * An offset of 0 puts the item at the top edge; without a layout manager nothing happens.
    */
   public void scrollToIndex(int index) {
      CustomLinearLayoutManager manager = this.recyclerView.getCustomLinearLayoutManager();
      if (manager == null) {
         return;
      }
      manager.scrollToPositionWithOffset(index, 0);
   }

   /**
    * Checks the manga of the last entity; with an empty list the lookup uses -1.
    */
   protected boolean isCurrentMangaCollected() {
      int mangaId = -1;
      boolean collected = false;
      if (this.entities != null) {
         if (StringUtils.isIndexInRange(this.entities.size() - 1, this.entities.size())) {
            mangaId = this.entities.get(this.entities.size() - 1).getMangaId();
         } else if (StringUtils.isIndexInRange(0, this.entities.size())) {
            mangaId = this.entities.get(0).getMangaId();
         }
      }

      if (CollectFacade.hasCollect(UserSession.getCurrentUserId(), mangaId)) {
         collected = true;
      }

      return collected;
   }

   private boolean isMangaCollected(int mangaId) {
      boolean collected = false;
      if (CollectFacade.hasCollect(UserSession.getCurrentUserId(), mangaId)) {
         collected = true;
      }

      return collected;
   }

   /**
    * Uses the manga of the last entity and returns early for an empty list or a negative id. The
    * icon is switched to the new state, in its night variant when night mode is on.
    */
   protected void toggleCollect(ImageButton button) {
      ReadMangaEntity entity = null;
      if (this.entities != null && StringUtils.isIndexInRange(this.entities.size() - 1, this.entities.size())) {
         entity = this.entities.get(this.entities.size() - 1);
      }

      if (entity != null) {
         int mangaId = entity.getMangaId();
         if (mangaId < 0) {
            return;
         }

         if (!this.isMangaCollected(mangaId)) {
            if (this.isNightMode()) {
               button.setImageResource(com.ng.mangazone.R.mipmap.icon_collect_h_read);
            } else {
               button.setImageResource(com.ng.mangazone.R.mipmap.icon_collect_read);
            }

            CollectInfoBean bean = new CollectInfoBean();
            bean.setMangaId(StringUtils.toInt(entity.getMangaId()));
            bean.setMangaName(StringUtils.toStringOrEmpty(entity.getMangaName()));
            // The collect time is taken from the server-synced clock, as a string.
            bean.setLastUpdateTimestamp(String.valueOf(TimeSyncHelper.getCurrentServerTime()));
            CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), bean);
         } else {
            if (this.isNightMode()) {
               button.setImageResource(com.ng.mangazone.R.mipmap.icon_collect_no_h_read);
            } else {
               button.setImageResource(com.ng.mangazone.R.mipmap.icon_collect_no_read);
            }

            CollectFacade.updateCollectState(UserSession.getCurrentUserId(), mangaId, false);
         }

         // Sync and the hook run for both adding and removing.
         SyncUtils.syncCollects();
         FeatureHooks.onCollectClicked(this.activity);
      }
   }

   /**
    * The view's tag carries the manga id. A tag that doesn't parse gives -1, which goes to the
    * feature hook and returns false.
    */
   protected boolean onRecommendClick(View view) {
      int mangaId = StringUtils.toIntOrDefault(view.getTag(), -1);
      if (mangaId != -1) {
         if (this.recommendListener != null) {
            this.recommendListener.onClick(IReadRecommendListener.ClickType.MANGA, mangaId);
         }

         return true;
      } else {
         FeatureHooks.onRecommendClicked(this.activity);
         return false;
      }
   }

   /**
    * The listener gets id -1 because a back click carries no manga.
    */
   protected void onBackClick() {
      if (this.recommendListener != null) {
         this.recommendListener.onClick(IReadRecommendListener.ClickType.BACK, -1);
      }

      FeatureHooks.onBackClicked(this.activity);
   }

   protected void onShareClick() {
      if (this.recommendListener != null) {
         this.recommendListener.onClick(IReadRecommendListener.ClickType.SHARE, -1);
      }

      FeatureHooks.onShareClicked(this.activity);
   }

   protected void onCommentClick() {
      if (this.recommendListener != null) {
         this.recommendListener.onClick(IReadRecommendListener.ClickType.COMMENT, -1);
      }

      FeatureHooks.onCommentClicked(this.activity);
   }

   /**
    * Wraps the given pages with load items (1: previous, 2: next) and, when enabled,
    * ad items (3). loadMode 0 is the first load, 1 a prepend and 2 an append.
    */
   private ArrayList<ReadMangaEntity> buildEntityList(ArrayList<ReadMangaEntity> source, int loadMode) {
      // An empty source returns an empty list, with no load or ad items.
      ArrayList result = new ArrayList();
      if (source.size() > 0) {
         ArrayList<ReadMangaEntity> list;
         if (!this.isNightMode()) {
            // Ads after each chapter need day mode, interstitials enabled, adMode 1 and adPosition
            // 0.
            if (AdConfig.interstitialEnabled && this.adMode == 1 && this.adPosition == 0) {
               if (loadMode == 0) {
                  ReadMangaEntity entity;
                  if (source.size() > 0) {
                     list = new ArrayList();
                     ReadMangaEntity preMangaEntity = null;
                     int adjustReadLen = 0;

                     // An ad item, a clone of the previous page, goes in whenever the chapter id
                     // changes. For chapter A with 3 pages and chapter B with 2 pages the list
                     // becomes A1 A2 A3 ad B1 B2 ad.
                     for(int e = 0; e < source.size(); ++e) {
                        boolean sectionChanged = preMangaEntity != null && preMangaEntity.getSectionId() != source.get(e).getSectionId();
                        if (sectionChanged) {
                            this.hasAdInserted = true;
                            entity = (ReadMangaEntity) preMangaEntity.clone();
                            entity.setLoadType(3);
                            list.add(entity);
                        }

                        ReadMangaEntity tempMangaEntity = source.get(e);
                        preMangaEntity = tempMangaEntity;

                        if (sectionChanged) {
                            // The index the next page will take, which is where its chapter
                            // starts; in the example, 4 for B1.
                            adjustReadLen = list.size();
                        }

                        // After the first chapter change, each later page gets seeReadLen set to
                        // its chapter's start, and its old value is saved once in
                        // seeOriginalReadLen.
                        if (adjustReadLen > 0) {
                            if(tempMangaEntity.getSeeOriginalReadLen() == 0){
                                tempMangaEntity.setSeeOriginalReadLen(tempMangaEntity.getSeeReadLen());
                            }
                            tempMangaEntity.setSeeReadLen(adjustReadLen);
                        }


                        list.add(tempMangaEntity);
                     }

                     // Closing ad item after the last page.
                     entity = (ReadMangaEntity) list.get(list.size() - 1).clone();
                     if (entity != null) {
                        this.hasAdInserted = true;
                        entity.setLoadType(3);
                        list.add(entity);
                     }

                     source = list;
                  }
               } else {
                  // In prepend and append modes, a single ad item is added straight to the
                  // caller's list, so that list changes too.
                  ReadMangaEntity lastEntity = (ReadMangaEntity)source.get(source.size() - 1).clone();
                  if (lastEntity != null) {
                     this.hasAdInserted = true;
                     lastEntity.setLoadType(3);
                     source.add(lastEntity);
                  }
               }
            }
         }

         // First loads and prepends start with a load item (loadType 1) cloned from the first
         // page.
         if (loadMode == 0 || loadMode == 1) {
            ReadMangaEntity firstEntity = (ReadMangaEntity)source.get(0).clone();
            if (firstEntity != null) {
               firstEntity.setLoadType(1);
            }

            result.add(firstEntity);
            // After a prepend while ads are in the list, each entry the adapter returns keeps its
            // old seeReadLen in seeOriginalReadLen and has seeReadLen raised by 1.
            if (loadMode == 1 && this.hasAdInserted) {
               list = this.adapter.getEntries();

               int index;
               for(index = 0; index < list.size(); ++index) {
                  ReadMangaEntity item = list.get(index);
                  item.setSeeOriginalReadLen(item.getSeeReadLen());
                  item.setSeeReadLen(item.getSeeReadLen() + 1);
               }
            }
         }

         result.addAll(source);
         if (!this.isNightMode()) {
            // Batch-end ad for adPosition 1; it is added only while interstitialState is -2 and
            // comes before the trailing load item.
            if (this.interstitialState == -2 && AdConfig.interstitialEnabled && this.adMode == 1 && this.adPosition == 1) {
               list = source;
               ReadMangaEntity lastAdEntity = (ReadMangaEntity)source.get(list.size() - 1).clone();
               if (lastAdEntity != null) {
                  this.hasAdInserted = true;
                  lastAdEntity.setLoadType(3);
                  result.add(lastAdEntity);
               }
            }
         }

         // First loads and appends end with a load item (loadType 2) cloned from the last page,
         // marked as the current interstitial while the state is -2.
         if (loadMode == 0 || loadMode == 2) {
            list = source;
            ReadMangaEntity lastLoadEntity = (ReadMangaEntity)source.get(list.size() - 1).clone();
            if (lastLoadEntity != null) {
               if (this.interstitialState == -2) {
                  lastLoadEntity.setIsCurrentInterstitial(true);
               }

               lastLoadEntity.setLoadType(2);
            }

            result.add(lastLoadEntity);
            // Index of the adapter's last entry before insertion. For an append with ads in the
            // list, each new item, including the load item, gets that value as seeReadLen: 25
            // entries give 24.
            int entityLen = this.adapter.getEntries().size() - 1;
            if (loadMode == 2 && this.hasAdInserted) {
               Iterator iterator = result.iterator();

               while(iterator.hasNext()) {
                  ReadMangaEntity item = (ReadMangaEntity)iterator.next();
                  item.setSeeOriginalReadLen(item.getSeeReadLen());
                  item.setSeeReadLen(entityLen);
               }
            }
         }

      }
      return result;
   }

   /**
    * Each rebuild clears isNotifying first, so each posts one callback 800 ms later; a second call
    * within the same rebuild posts nothing.
    */
   private void scheduleDataReady() {
      if (!this.isNotifying) {
         this.isNotifying = true;
         this.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (VerticalReadController.this.dataReadyListener != null) {
                  VerticalReadController.this.dataReadyListener.onAction();
               }

            }
         }, 800L);
      }

   }

   public void onViewReady() {
   }

   public void onResume() {
   }

   /**
    * Never returns null; without a source it hands out a new empty list that is not stored.
    */
   public ReadMangaList getDataSource() {
      return this.dataSource == null ? new ReadMangaList() : this.dataSource;
   }

   public ReadMangaList peekDataSource() {
      return this.dataSource;
   }

   /**
    * Null is ignored, so once a source is set this method cannot clear it.
    */
   public void setDataSource(ReadMangaList dataSource) {
      if (dataSource != null) {
         this.dataSource = dataSource;
      }

   }

   public void onPageChanged(int position) {
   }

   /**
    * Starting at index, collects request parameters for consecutive entries with isIntergrated 1
    * and stops at the first other one; flags 1, 1, 0, 1 from index 0 give two maps. Returns null
    * for an empty list or an index out of range, and null parameters are skipped.
    */
   public ArrayList<HashMap<String, Object>> buildAdMaps(int index, ArrayList<AdCommDetailBean> details) {
      if (!StringUtils.isEmpty(details) && StringUtils.isIndexInRange(index, details.size())) {
         ArrayList maps = new ArrayList();

         for(; index < details.size() && details.get(index).getIsIntergrated() == 1; ++index) {
            AdCommDetailBean detail = details.get(index);
            HashMap params = AdRequestParams.adWordParams(detail.getVendor(), detail.getVendorPid(), detail.getWidth(), detail.getHeight());
            if (params != null) {
               maps.add(params);
            }
         }

         return maps;
      } else {
         return null;
      }
   }

   /**
    * The ad id as text by default, or the vendor pid as text when useVendorPid is true.
    */
   public String getAdKey(AdCommDetailBean bean, boolean useVendorPid) {
      String key = "" + bean.getAdId();
      if (useVendorPid) {
         key = StringUtils.toStringOrEmpty(bean.getVendorPid());
      }

      return key;
   }
}
