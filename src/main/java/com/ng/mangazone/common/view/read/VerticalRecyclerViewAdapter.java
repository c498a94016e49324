/*
 * Supplies the rows of a vertically scrolling comic reader from one list of ReadMangaEntity, which
 * the mutators change under syncLock before notifying the RecyclerView. Each entity's load type
 * picks the row kind: a top or bottom chapter-loading row, a recommendation row, an
 * after-last-page ad row, or an image row. Image rows get a height worked out from picture size
 * and view width. Their picture is then fetched through the Universal Image Loader with a progress
 * display, a second URL on failure and a tap-to-retry panel. Attaching rows asks the controller
 * for the next page and updates the current page, and controller fields decide labels, row types
 * and separators.
 */
package com.ng.mangazone.common.view.read;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.bean.read.ReadLocationType;
import com.ng.mangazone.common.view.VerticalImageView;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.ReadImageLoader;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 漫画阅读上下滑动 RecyclerView Adapter 类
 */
public class VerticalRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Label for a load-type-1 row when the first-chapter case does not apply; it can be replaced
     * through setPullDownText.
     */
    private String pullDownText = LocaleUtils.translate("Pull DownLoad Previous");

    /**
     * Label for a load-type-2 row when the last-chapter case does not apply; it can be replaced
     * through setPullUpText.
     */
    private String pullUpText = LocaleUtils.translate("Pull Up Load Next");

    /**
     * Every mutator of entries takes this lock, while getItemCount, getItemViewType and the bind
     * and attach callbacks read the list without it.
     */
    private Object syncLock = new Object();

    /**
     * Rows in display order: load type 1 marks the top loading row, 2 the bottom loading row, 3
     * the after-last-page ad row, and any other value an image row.
     */
    private ArrayList<ReadMangaEntity> entries = new ArrayList<>();

    // RecyclerView item 类型
    public enum ITEM_TYPE {
        /**
         * The ordinals of these constants are the view-type ints returned by getItemViewType and
         * compared in onCreateViewHolder.
         */
        TYPE_FIRST, TYPE_LAST, TYPE_LAST_RECOMMEND, TYPE_AD_LAST_PAGE, TYPE_CONTENT
    }

    /**
     * The controller supplies view size, night mode, scroll state and the fields (recommendEntity,
     * interstitialState, pendingRequestType, currentPageIndex) that choose row types, labels and
     * separators.
     */
    protected ReadActivity activity;
    protected VerticalReadController readController;

    /**
     * Options for image rows: disk and memory caching, a transparent placeholder, and
     * ImageScaleType.NONE so the loader does not scale the decoded bitmap.
     */
    protected DisplayImageOptions contentOptions;
    /**
     * Options for ad and recommendation rows: caching, a colored placeholder while loading, and a
     * 600 ms fade-in.
     */
    protected DisplayImageOptions adOptions;

    private int pendingPosition = -1;
    /**
     * Set by markLoaded and never cleared in this adapter, not even by clearEntries;
     * insertNewEntries uses it to choose between a full refresh and a range insert.
     */
    private boolean hasLoaded;

    public VerticalRecyclerViewAdapter(ReadActivity act, VerticalReadController controller) {
        activity = act;
        readController = controller;
        // Both option sets are built once here and reused for every bind.
        contentOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                                                          .showImageOnLoading(android.R.color.transparent)
                                                          .cacheInMemory(true)
                                                          .imageScaleType(ImageScaleType.NONE)
                                                          .build();
        adOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                                                     .cacheInMemory(true)
                                                     .showImageOnLoading(R.color.color_read_number_bg)
                                                     .displayer(new FadeInBitmapDisplayer(600, true, true, false))
                                                     .build();
    }

    /**
     * 有数据时标记初始加载完成
     */
    public void markLoaded() {
        // An empty list leaves the flag false, so calling this before any data arrives has no
        // effect and it can be called again later.
        if (entries.size() != 0) {
            hasLoaded = true;
        }
    }

    public boolean isLoaded() {
        return hasLoaded;
    }

    /**
     * 清空 data
     */
    public void clearEntries() {
        synchronized (syncLock) {
            entries.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 移除第一个item是xxx章 的layout
     */
    public void removeFirstLoadItem() {
        synchronized (syncLock) {
            // The range check guards the read of the first row, so an empty list is left alone.
            if (StringUtils.isIndexInRange(0, entries.size())) {
                ReadMangaEntity readMangaEntity = entries.get(0);
                // Only a top loading row (load type 1) is removed; an image row in first place
                // stays.
                if (readMangaEntity != null && readMangaEntity.getLoadType() == 1) {
                    entries.remove(readMangaEntity);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 移除最后一个item是xxx章 的layout
     */
    public void removeLastLoadItem() {
        synchronized (syncLock) {
            // The last index is checked before it is read, so an empty list, where that index is
            // -1, is skipped.
            if (StringUtils.isIndexInRange(entries.size() - 1, entries.size())) {
                ReadMangaEntity readMangaEntity = entries.get(entries.size() - 1);
                if (readMangaEntity != null && readMangaEntity.getLoadType() == 2) {
                    entries.remove(readMangaEntity);
                    // After removal the list size equals the index the row had: with 10 rows the
                    // row at 9 is removed, the size becomes 9, and item 9 is reported as removed.
                    notifyItemRemoved(entries.size());
                }
            }
        }
    }

    /**
     * 向data指定位置插入数据
     *
     * @param position position
     * @param pictures 要添加的数据
     */
    public void insertEntries(int position, ArrayList<ReadMangaEntity> pictures) {
        synchronized (syncLock) {
            // Rows go in before the one at position and later rows shift down; position must lie
            // in 0..size or ArrayList.addAll throws IndexOutOfBoundsException.
            entries.addAll(position, pictures);
            notifyDataSetChanged();
        }
    }

    /**
     * 在data末尾添加数据
     *
     * @param pictures 要添加的数据
     */
    public void appendEntries(ArrayList<ReadMangaEntity> pictures) {
        synchronized (syncLock) {
            entries.addAll(pictures);
            notifyDataSetChanged();
        }
    }

    /**
     * 在data末尾添加数据
     *
     * @param pictures 要添加的数据
     */
    public void insertNewEntries(int position, ArrayList<ReadMangaEntity> pictures) {
        synchronized (syncLock) {
            // Rows always go to the end of the list, whatever position is; position is used only
            // as the start of the range reported below.
            entries.addAll(pictures);
            if (!isLoaded()) {
                notifyDataSetChanged();
            } else {
                // Once loaded, only the appended rows are notified as inserted instead of the
                // whole data set; on first load the full refresh is used.
                notifyItemRangeInserted(position, pictures.size());
            }
        }
    }

    public ArrayList<ReadMangaEntity> getEntries() {
        // Returns the backing list itself, so changes made through it skip syncLock and send no
        // notification.
        return entries;
    }

    public void setPullDownText(String pullDownText) {
        // Takes effect for loading rows bound after this call.
        this.pullDownText = pullDownText;
    }

    public void setPullUpText(String pullUpText) {
        this.pullUpText = pullUpText;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The load type is tested in the order 3, 1, 2, and any other value gives an image row.
        ReadMangaEntity entity = entries.get(position);
        if (entity.getLoadType() == 3) {
            return ITEM_TYPE.TYPE_AD_LAST_PAGE.ordinal();
        } else if (entity.getLoadType() == 1) {
            return ITEM_TYPE.TYPE_FIRST.ordinal();
        } else if (entity.getLoadType() == 2) {
            // A bottom loading row becomes the recommendation row only when the controller holds a
            // non-empty recommendation list and interstitialState is -2; a null list, an empty
            // list or any other state keeps it a plain last row.
            if (readController.recommendEntity == null || readController.recommendEntity.getMangas() == null || readController.recommendEntity
                    .getMangas()
                    .size() == 0) {
                return ITEM_TYPE.TYPE_LAST.ordinal();
            } else {
                if (readController.interstitialState == -2) {
                    return ITEM_TYPE.TYPE_LAST_RECOMMEND.ordinal();
                } else {
                    return ITEM_TYPE.TYPE_LAST.ordinal();
                }
            }
        } else {
            return ITEM_TYPE.TYPE_CONTENT.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;
        // TYPE_FIRST and TYPE_LAST share the loading layout and holder; any type not matched here,
        // which leaves TYPE_AD_LAST_PAGE, gets the ad holder.
        if (type == ITEM_TYPE.TYPE_CONTENT.ordinal()) {
            viewHolder = new ContentViewHolder(LayoutInflater.from(activity)
                                                             .inflate(R.layout.view_top_down_item_recycler,
                                                                      viewGroup,
                                                                      false));
        } else if (type == ITEM_TYPE.TYPE_FIRST.ordinal() || type == ITEM_TYPE.TYPE_LAST.ordinal()) {
            viewHolder = new LoadViewHolder(LayoutInflater.from(activity)
                                                          .inflate(R.layout.view_top_down_load,
                                                                   viewGroup,
                                                                   false));
        } else if (type == ITEM_TYPE.TYPE_LAST_RECOMMEND.ordinal()) {
            viewHolder = new RecommendViewHolder(LayoutInflater.from(activity)
                                                               .inflate(R.layout.view_top_down_last_recommend,
                                                                        viewGroup,
                                                                        false));
        } else {
            viewHolder = new AfterLastPageAdHolder(LayoutInflater.from(activity)
                                                                 .inflate(R.layout.view_read_ad2,
                                                                          viewGroup,
                                                                          false));
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attaching the last row asks the controller for the next page, so reaching the bottom
        // drives loading; with an empty list size - 1 is -1 and any row qualifies.
        if (holder.getLayoutPosition() >= entries.size() - 1) {
            readController.requestNextPage();
        }
        // The current page is updated only while the list is scrolling.
        if (readController.isRecyclerScrolling()) {
            readController.updateCurrentPage();
        }
        // Ad rows are bound here rather than in onBindViewHolder, which skips them.
        if (holder instanceof AfterLastPageAdHolder) {
            int pos = holder.getLayoutPosition();
            // The layout position is checked against the list before the entity is read.
            if (StringUtils.isIndexInRange(pos, entries.size())) {
                ReadMangaEntity entity = entries.get(pos);
                AfterLastPageAdHolder viewHolder = (AfterLastPageAdHolder) holder;
                // An ad already marked visible is not bound again while it stays attached; onViewDetachedFromWindow()
                // clears the flag on detach so the next attach rebinds it.
                if (viewHolder.getAdVisible()) {
                    return;
                }
                viewHolder.setAdVisible(true);
                viewHolder.bind(activity, entity, adOptions, readController);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        // Clearing the flag lets the next attach of this holder bind the ad again.
        if (viewHolder instanceof AfterLastPageAdHolder) {
            AfterLastPageAdHolder vh = (AfterLastPageAdHolder) viewHolder;
            vh.setAdVisible(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ReadMangaEntity entity = entries.get(position);
        if (viewHolder instanceof ContentViewHolder) {
            ReadMangaEntity nextMangaBean;
            // The next row is read so the bottom separator can be hidden when the picture
            // continues into it; at the end of the list there is no next row.
            int nextPosition = position + 1;
            if (StringUtils.isIndexInRange(nextPosition, entries.size())) {
                nextMangaBean = entries.get(nextPosition);
            } else {
                nextMangaBean = null;
            }
            final ContentViewHolder holder = (ContentViewHolder) viewHolder;
            // Only the row at position 1 shows the top line.
            if (position == 1) {
                holder.topLine.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.GONE);
            }
            // The number text is hidden, and the progress bar shows the entity's current-read
            // value as its text.
            holder.numberText.setVisibility(View.INVISIBLE);
            holder.numberText.setText("100");
            holder.progressBar.setShowText(StringUtils.toStringOrEmpty(entity.getAppCurRead()));
            holder.progressBar.setTextVisible(true);
            // When the controller's current page index is 1 the bottom line is hidden whatever the
            // next row holds.
            if (readController.currentPageIndex == 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                // 图片分割显示最后一块和下一张图的第一块连贯，去掉下中间的分割线
                if (entity.getIsVerticalMangaSection() == 1 || (nextMangaBean != null && nextMangaBean.getPicLocation() == ReadLocationType.TOP && entity
                        .getSectionId() == nextMangaBean.getSectionId() && nextMangaBean.getReadPic() == entity
                        .getReadPic())) {
                    holder.bottomLine.setVisibility(View.GONE);
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            }
            // The height is set before the image request, so the row already has its final size
            // while the picture loads.
            setItemHeight(entity, holder);
            loadImage(holder.contentLayout, holder.imageView, StringUtils.toStringOrEmpty(ReadImageLoader
                    .getReadImageUrl(entity, true)), entity);
        } else if (!(viewHolder instanceof AfterLastPageAdHolder)) {
            if (viewHolder instanceof LoadViewHolder) {
                LoadViewHolder loadViewHolder = (LoadViewHolder) viewHolder;
                loadViewHolder.bindLoadItem(entity);
            } else if (viewHolder instanceof RecommendViewHolder) {
                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) viewHolder;
                recommendViewHolder.bind(activity, adOptions, readController);
            }
        }
    }

    /**
     * 根据宽和高计算item高度
     */
    private void setItemHeight(ReadMangaEntity entity, ContentViewHolder holder) {
        // Row height is picture height times view width divided by picture width; for example, a
        // view 1080 wide showing the LEFT half of a 1600×1200 picture uses width 800, scale 1.35
        // and a row height of 1620.
        int showWidth = (int) readController.recyclerView.getViewWidth();
        // In night mode the larger of view width and view height is used as the display width.
        if (readController.isNightMode()) {
            int viewHeight = (int) readController.recyclerView.getViewHeight();
            if (showWidth < viewHeight) {
                showWidth = viewHeight;
            }
        }
        int picWidth = entity.getWidth();
        if (picWidth != 0 && (entity.getPicLocation() == ReadLocationType.LEFT || entity
                .getPicLocation() == ReadLocationType.RIGHT)) {
            // 当图片左、右显示时，宽度只有原图片的一半
            picWidth = picWidth / 2;
        }
        // A missing width falls back to the display width, giving scale 1 instead of a division by
        // zero.
        if (picWidth == 0) {
            picWidth = showWidth;
        }
        int picHeight = entity.getHeight();
        // A TOP slice with topY 400 and bottomY 900 is 500 tall, so at picture width 800 and view
        // width 1080 the row is 675.
        if (entity.getPicLocation() == ReadLocationType.TOP) {
            // 图片时切块，高度应为结束y点-开始y点
            picHeight = entity.getBottomY() - entity.getTopY();
        }
        float scale = showWidth / (float) picWidth;
        // 没有图片高度时以屏幕高度代替
        float showHeight = (picHeight == 0 ? MyApplication.getScreenHeight() : picHeight) * scale;

        // The cast needs the content layout's parameters to be LinearLayout ones; any other parent
        // type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout
                .getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The float height is truncated, so 674.9 becomes 674.
        layoutParams.height = (int) showHeight;
        holder.contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * 加载图片
     */
    private void loadImage(final RelativeLayout layout, final VerticalImageView imageView, final String url, final ReadMangaEntity entity) {
        // A null URL or entity returns without touching the view.
        if (url == null || entity == null) {
            return;
        }
        // The entity's size, slice bounds, location and URL are stored on the view first, because
        // the branch below and the completion listener read them back.
        imageView.setPresetWidth(entity.getWidth());
        imageView.setPresetHeight(entity.getHeight());
        imageView.setTopY(entity.getTopY());
        imageView.setBottomY(entity.getBottomY());
        imageView.setLocation(entity.getPicLocation());
        imageView.setUri(url);

        // The referer is set through a static method, so it holds whatever the most recent
        // loadImage call supplied.
        com.nostra13.universalimageloader.core.download.BaseImageDownloader.setReferer(entity.getReferer());

        // Each location uses its own scale type; the view cuts out its part (for TOP the slice's
        // topY and bottomY stored above).
        if (imageView.getLocation() == ReadLocationType.LEFT) {
            MyApplication.getInstance().imageLoader.displayImage(imageView.getUri(), new ImageViewAware(imageView, ViewScaleType.LEFT_INTERCEPT), contentOptions,
                    new ImageSize(imageView.getPresetWidth(), imageView.getPresetHeight()), createLoadingListener(layout, entity), createProgressListener(layout));
        } else if (imageView.getLocation() == ReadLocationType.RIGHT) {
            MyApplication.getInstance().imageLoader.displayImage(imageView.getUri(), new ImageViewAware(imageView, ViewScaleType.RIGHT_INTERCEPT), contentOptions, new ImageSize
                            (imageView.getPresetWidth(), imageView.getPresetHeight()), createLoadingListener(layout, entity),
                    createProgressListener(layout));
        } else if (imageView.getLocation() == ReadLocationType.TOP) {
            MyApplication.getInstance().imageLoader.displayImage(imageView.getUri(), new ImageViewAware(imageView, ViewScaleType.ANY_INTERCEPT), contentOptions, new ImageSize
                            (imageView.getPresetWidth(), imageView.getPresetHeight()),
                    createLoadingListener(layout, entity), createProgressListener(layout));
        } else {
            MyApplication.getInstance().imageLoader.displayImage(imageView.getUri(), new ImageViewAware(imageView), contentOptions, new ImageSize(imageView.getPresetWidth(), imageView
                    .getPresetHeight()), createLoadingListener(layout, entity), createProgressListener(layout));
        }
        // A later loadImage for a rebound row replaces the view's URI, and this check drops a
        // bitmap that arrives for an older URL.
        imageView.setLoadComplete(new VerticalImageView.LoadCompleteListener() {
            @Override
            public void onLoaded(ImageView view, Bitmap bitmap) {
                if (url.equals(imageView.getUri())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 加载图片监听器
     */
    private SimpleImageLoadingListener createLoadingListener(final RelativeLayout layout, final ReadMangaEntity entity) {
        // The listener keeps the row layout and the entity, so a failure can choose another URL
        // and retry into the same view.
        return new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // At the start the progress resets to 0 and any earlier failure panel is hidden,
                // so a retry starts from a clean row.
                if (layout != null && layout.findViewById(R.id.rpb_manga_progress) != null) {
                    RoundProgressBarWidthNumber rpb = (RoundProgressBarWidthNumber) layout.findViewById(R.id.rpb_manga_progress);
                    if (rpb != null) {
                        rpb.setProgress(0);
                    }
                }
                if (layout != null && layout.findViewById(R.id.ll_again) != null) {
                    layout.findViewById(R.id.ll_again).setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(final String imageUri, View view, FailReason failReason) {
                if (null == view) {
                    return;
                }
                final VerticalImageView imageView = (VerticalImageView) view;
                boolean isLocalUrl = imageUri.startsWith("file://");
                boolean showLoadFailed = true;
                if (isLocalUrl) {
                    // 本地图片加载失败，清除本地路径后重新加载
                    entity.setReadLocalPic("");
                    // The local path is cleared and a URL other than the failed one is requested;
                    // a retry happens only when it is non-blank and differs from the failed URI,
                    // so the same address is not fetched again at once.
                    String url = ReadImageLoader.getReadImageUrlExcluding(entity, imageUri, true);
                    if (!StringUtils.isBlank(url) && !StringUtils.isEqual(imageUri, url)) {
                        showLoadFailed = false;
                        // Clearing the bitmap removes the old picture before the retry.
                        imageView.setImageBitmap(null);
                        loadImage(layout, imageView, url, entity);
                    }
                } else {
                    // For a remote failure the URL from getReadImageUrl with false is tried; if it
                    // equals the failed URI the failure panel is shown instead.
                    String url = ReadImageLoader.getReadImageUrl(entity, false);
                    if (!StringUtils.isBlank(url) && !StringUtils.isEqual(imageUri, url)) {
                        showLoadFailed = false;
                        imageView.setImageBitmap(null);
                        loadImage(layout, imageView, url, entity);
                    }
                }
                // The panel appears only when no retry was started and the row layout contains it.
                if (showLoadFailed && (layout != null && layout.findViewById(R.id.ll_again) != null)) {
                    showLoadFailed(layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping retries with a URL that excludes the failed one, through
                            // loadImage, so a further failure can show the panel again.
                            loadImage(layout, imageView, ReadImageLoader.getReadImageUrlExcluding(entity, imageUri, true), entity);
                        }
                    });
                }
            }
        };
    }

    /**
     * 显示图片加载失败 Layout
     */
    private void showLoadFailed(RelativeLayout layout, View.OnClickListener onClickListener) {
        // The layout must also hold tv_pic_tip and tv_again, although callers check only for
        // ll_again.
        View lineLayout = layout.findViewById(R.id.ll_again);
        TextView tip = (TextView) layout.findViewById(R.id.tv_pic_tip);
        tip.setText(LocaleUtils.translate("Loading Pic Failed"));
        TextView refreshText = (TextView) layout.findViewById(R.id.tv_again);
        refreshText.setText(LocaleUtils.translate("Tap To Refresh"));
        lineLayout.setVisibility(View.VISIBLE);
        refreshText.setOnClickListener(onClickListener);
    }

    /**
     * 加载图片进度监听器
     */
    private ImageLoadingProgressListener createProgressListener(final RelativeLayout layout) {
        return new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Integer percentage: 512 of 2048 bytes gives 25, a total of 0 gives 0, and the
                // division truncates.
                int currentProgress = 0;
                if (total != 0) {
                    currentProgress = current * 100 / total;
                }
                if (layout != null && layout.findViewById(R.id.rpb_manga_progress) != null) {
                    RoundProgressBarWidthNumber rpb = (RoundProgressBarWidthNumber) layout.findViewById(R.id.rpb_manga_progress);
                    if (rpb != null) {
                        rpb.setProgress(currentProgress);
                    }
                }
            }
        };
    }

    /**
     * Holds the views of one image row; contentLayout is the layout that setItemHeight resizes and
     * that the listeners search for the progress bar and the retry panel.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        private View bottomLine;
        private View topLine;
        private RoundProgressBarWidthNumber progressBar;
        private VerticalImageView imageView;
        private RelativeLayout contentLayout;

        public ContentViewHolder(View view) {
            super(view);
            bottomLine = view.findViewById(R.id.v_down_line);
            topLine = view.findViewById(R.id.v_top_line);
            numberText = (TextView) view.findViewById(R.id.tv_number);
            progressBar = (RoundProgressBarWidthNumber) view.findViewById(R.id.rpb_manga_progress);
            imageView = (VerticalImageView) view.findViewById(R.id.iv_content);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_read_content);
        }
    }

    /**
     * Holds the top and bottom loading rows, whose label depends on the load type and on
     * controller state.
     */
    class LoadViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private View rootView;

        public LoadViewHolder(View loadView) {
            super(loadView);
            this.rootView = loadView;
            label = (TextView) loadView.findViewById(R.id.tv_loading_section);
        }

        public void bindLoadItem(ReadMangaEntity entity) {
            if (entity != null) {
                // A top row while the controller's pendingRequestType is -1 reports that the first
                // chapter is reached.
                if (entity.getLoadType() == 1 && readController.pendingRequestType == -1) {
                    label.setText(LocaleUtils.translate("First chapter reached"));
                    rootView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                } else if (entity.getLoadType() == 2 && readController.interstitialState == -2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) label
                            .getLayoutParams();
                    layoutParams.topMargin = (int) (activity.getResources().getDimension(R.dimen
                            .space_10));
                    layoutParams.bottomMargin = (int) (activity.getResources()
                                                               .getDimension(R.dimen.space_20));
                    label.setLayoutParams(layoutParams);
                    rootView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                    label.setText(LocaleUtils.translate("Last chapter reached"));
                } else {
                    // In every other case the row shows the pull-down or pull-up label for its
                    // load type, together with the bottom line.
                    if (entity.getLoadType() == 1) {
                        label.setText(pullDownText);
                    } else if (entity.getLoadType() == 2) {
                        label.setText(pullUpText);
                    }
                    rootView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                }
            } else {
                // A null entity shows the generic swipe label.
                label.setText(LocaleUtils.translate("Swipe Load Chapters"));
                rootView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
            }
        }
    }
}
