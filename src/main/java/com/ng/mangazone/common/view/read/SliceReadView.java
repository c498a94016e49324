/*
 * Shows a list of manga page entities one at a time in a three-child flipper, where each child is
 * a SliceItemView and one tall page image can be split into several slice entries. A shared
 * ReadPositionState holds the entity list and the current position. Taps and item touch events
 * move that position and rotate currentSlot, and the flipper animates. When each animation ends,
 * refreshPages binds the current entity and its two neighbours to the three children. Items load
 * their images through loadImage, which fetches a decoded bitmap from the Fresco pipeline and
 * retries with another URL on some failures. On success, applyBitmap may replace one entity with
 * one clone per slice location. setVisibility(VISIBLE) must first create the three items, or
 * refreshPages refuses to bind.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.common.display.RefererHelper;
import com.ng.mangazone.common.imp.BitmapLoadCallback;
import com.ng.mangazone.common.imp.IReadMangaTouchListener;
import com.ng.mangazone.common.imp.PointsListener;
import com.ng.mangazone.common.imp.SimpleCallback;
import com.ng.mangazone.common.request.ImageRequestHelper;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.utils.ReadImageLoader;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

import io.reactivex.Observable;

import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 切图读取界面,三个子View的组合
 */

public class SliceReadView extends BaseCustomRlView {

    /**
     * After setupItems its children are firstItem, secondItem and thirdItem in that order, so
     * child index i corresponds to currentSlot value i.
     */
    private ReadViewFlipper flipper;
    /**
     * Entity list plus current position. refreshPages reads it, the flip methods and applyBitmap
     * change it, and it stays null until setDescriptor is called.
     */
    private ReadPositionState descriptor;
    private SliceItemView firstItem;
    private SliceItemView secondItem;
    private SliceItemView thirdItem;

    private TextView infoText;

    private Animation topInAnimation, topOutAnimation, bottomInAnimation, bottomOutAnimation;

    private SimpleCallback beginLoadListener;

    private IReadMangaTouchListener touchListener;

    /**
     * Fresco ImagePipeline that loadImage uses to fetch decoded images and handleLoadFailure uses
     * to evict a failing URI from cache.
     */
    private ImagePipeline controllerBuilder;

    /**
     * Set to false while any flip animation runs and back to true when it ends, so flipToNext and
     * flipToPrevious ignore taps during an animation.
     */
    private boolean canFlip = true;

    /**
     * Slice index to jump to once the shown item's entity has slice locations. applyBitmap
     * consumes it and resets it to 0, and 0 means no jump.
     */
    private int sliceClipPage = 0; // 切图

    public PageListener pageListener;

    private int currentSlot = 0; // 当前哪个满屏幕被展示了,取值范围是0,1,2

    public SliceReadView(Context context) {
        super(context);
    }

    public SliceReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliceReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_r_slice;
    }

    /**
     * Outer listener. It receives plain and center touches, entity touches, and edge-of-list
     * TOUCH_LEFT or TOUCH_RIGHT when no flip is possible.
     */
    public void setMangeTouchListener(IReadMangaTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public int getSliceClipPage() {
        return sliceClipPage;
    }

    public void setSliceClipPage(int sliceClipPage) {
        this.sliceClipPage = sliceClipPage;
    }

    @Override
    public ReadPositionState getDescriptor() {
        // Never returns null. The fallback ReadPositionState is not stored, so changes made to it
        // are lost unless they are passed back through setDescriptor.
        return descriptor == null ? new ReadPositionState() : descriptor;
    }

    public ReadPositionState getViewDescriptor() {
        // Raw field, which can be null, unlike getDescriptor.
        return descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        // The cast throws ClassCastException for any non-null Descriptor that is not a
        // ReadPositionState.
        this.descriptor = (ReadPositionState) descriptor;
    }

    public void setBeginLoadListener(SimpleCallback beginLoadListener) {
        this.beginLoadListener = beginLoadListener;
    }

    @Override
    public void removeAllViews() {
        // Empties only the flipper, not this layout's own views such as infoText. It also stops
        // pending loads in the three items, whose fields keep their references until setupItems
        // replaces them.
        if (flipper != null) {
            flipper.removeAllViews();
        }

        if (firstItem != null) firstItem.cancelLoad();
        if (secondItem != null) secondItem.cancelLoad();
        if (thirdItem != null) thirdItem.cancelLoad();

    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE builds the items only when the flipper is empty, and GONE tears them down only
        // when it has children. INVISIBLE leaves items and loads as they are.
        if (visibility == View.VISIBLE) {
            // 显示
            if (flipper.getChildCount() == 0) {
                setupItems(context);
            }
        } else if (visibility == View.GONE) {
            if (flipper.getChildCount() != 0) { // 之前为显示状态，仅当该View从显示变成隐藏时，才清除
                flipper.removeAllViews();

                if (firstItem != null) firstItem.cancelLoad();
                if (secondItem != null) secondItem.cancelLoad();
                if (thirdItem != null) thirdItem.cancelLoad();
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void initViews(Context context) {
        controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();

        flipper = (ReadViewFlipper) findViewById(R.id.rv_content);
        infoText = (TextView) findViewById(R.id.tv_show_info);
        topInAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_top_in);
        topOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_top_out);
        bottomInAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_bottom_out);

        // Each animation gets its own listener. A flip runs both an in and an out animation, so
        // refreshPages can run twice per flip. bindItem reloads only items whose entity
        // isEntityChanged reports as changed.
        topInAnimation.setAnimationListener(createAnimationListener());
        topOutAnimation.setAnimationListener(createAnimationListener());
        bottomInAnimation.setAnimationListener(createAnimationListener());
        bottomOutAnimation.setAnimationListener(createAnimationListener());
    }

    private Animation.AnimationListener createAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                canFlip = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canFlip = true;
                // Rebinding after the switch refills the hidden children with the new neighbours
                // of the current position.
                refreshPages();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    public void setIsLoadSuccess(boolean isLoadSuccess) {
        // Applies the flag to whichever items exist. Before setupItems nothing happens.
        if (firstItem != null) firstItem.setIsLoadSuccess(isLoadSuccess);
        if (secondItem != null) secondItem.setIsLoadSuccess(isLoadSuccess);
        if (thirdItem != null) thirdItem.setIsLoadSuccess(isLoadSuccess);
    }

    private void setupItems(final Context context) {
        // Keeps an existing full set so repeated VISIBLE calls do not drop loaded items. A partial
        // set is removed and rebuilt.
        if (flipper.getChildCount() == 3)
            return;

        flipper.removeAllViews();

        firstItem = new SliceItemView(context);
        secondItem = new SliceItemView(context);
        thirdItem = new SliceItemView(context);
        // Reset so that the first child counts as the shown slot for the fresh set of items.
        currentSlot = 0;
        firstItem.setReadModeView(this);
        secondItem.setReadModeView(this);
        thirdItem.setReadModeView(this);

        firstItem.setBeginLoadListener(beginLoadListener);
        secondItem.setBeginLoadListener(beginLoadListener);
        thirdItem.setBeginLoadListener(beginLoadListener);

        // Items report touches to mangaTouchListener, not directly to touchListener, so their left
        // and right touches become flips in this view.
        firstItem.setMangaTouchListener(mangaTouchListener);
        secondItem.setMangaTouchListener(mangaTouchListener);
        thirdItem.setMangaTouchListener(mangaTouchListener);

        flipper.addView(firstItem);
        flipper.addView(secondItem);
        flipper.addView(thirdItem);

    }

    // 更新三个page中实体
    public boolean refreshPages() {
        // Returns false without touching the items when there is no state, the list is empty or
        // null, or the position is outside the list.
        if (descriptor == null) return false;
        if (descriptor.getEntities() != null &&
                descriptor.getEntities().size() > 0 &&
                descriptor.getCurrentPosition() >= 0 &&
                descriptor.getCurrentPosition() < descriptor.getEntities().size()) {
            int thirdPosition = 0;
            int secondPosition = 0;
            int firstPosition = 0;
            // Binding needs all three children, which only setupItems creates.
            if (flipper.getChildCount() < 3) { // 三个子View尚未就绪
                ToastUtils.show(MyApplication.getInstance(), "对不起,切图模式页面有误,请重新开启");
                return false;
            }
            // The shown slot gets the current position, the next slot in flipper order gets
            // position + 1, and the slot before it gets position - 1, wrapping round. For example,
            // slot 1 at position 5 binds second=5, third=6 and first=4. After showNext or
            // showPrevious, the child that comes into view is already bound to the right
            // neighbour.
            if (currentSlot == 0) {
                firstItem.setCurShow(true);
                secondItem.setCurShow(false);
                thirdItem.setCurShow(false);
                firstPosition = descriptor.getCurrentPosition();
                secondPosition = descriptor.getCurrentPosition() + 1;
                thirdPosition = descriptor.getCurrentPosition() - 1;
            } else if (currentSlot == 1) {
                secondItem.setCurShow(true);
                thirdItem.setCurShow(false);
                firstItem.setCurShow(false);
                secondPosition = descriptor.getCurrentPosition();
                thirdPosition = descriptor.getCurrentPosition() + 1;
                firstPosition = descriptor.getCurrentPosition() - 1;
            } else if (currentSlot == 2) {
                thirdItem.setCurShow(true);
                secondItem.setCurShow(false);
                firstItem.setCurShow(false);
                thirdPosition = descriptor.getCurrentPosition();
                secondPosition = descriptor.getCurrentPosition() - 1;
                firstPosition = descriptor.getCurrentPosition() + 1;
            } else {
                return false;
            }
            ReadMangaEntity entity = descriptor.getEntities().get(descriptor.getCurrentPosition());
            if (entity != null) {
                if (pageListener != null) {
                    int contentTop = 0;
                    // In smooth-scroll mode, or without a valid four-int location, contentTop
                    // stays 0. Otherwise element 1 of the current slice's location array is
                    // reported as its top.
                    if (!descriptor.isSmoothScroll() &&
                            entity.getBitmapLocation() != null) {
                        int length = entity.getBitmapLocation().size();
                        if (entity.getLocationInt() < length) {
                            int[] location = entity.getBitmapLocation().get(entity.getLocationInt());
                            if (location != null && location.length == 4) {
                                contentTop = location[1];
                            }
                        }
                    }
                    pageListener.onPageChanged(descriptor.isSmoothScroll(), entity, contentTop, entity.getLocationInt());
                }

                // An unsliced entity shows 1/1. A sliced one shows its 1-based slice index over
                // the slice count, so locationInt 0 of 3 slices gives 1/3.
                if (entity.getBitmapLocation() == null) {
                    infoText.setText("1/1");
                } else {
                    infoText.setText((entity.getLocationInt() + 1) + "/" + entity.getBitmapLocation().size());
                }
            }

            // Neighbours outside the list bind null through entityAt. At position 0, for instance,
            // the previous slot gets null.
            bindItem(firstItem, firstPosition);
            bindItem(secondItem, secondPosition);
            bindItem(thirdItem, thirdPosition);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Does nothing unless isEntityChanged reports a change. Otherwise the old load is cancelled
     * before the new entity is set and the image is reloaded.
     */
    private void bindItem(SliceItemView item, int position) {
        ReadMangaEntity entity = entityAt(descriptor.getEntities(), position);
        boolean entityChanged = item.isEntityChanged(entity);
        if (entityChanged) {
            item.cancelLoad();
            item.setDescriptor(item.getDescriptor().setEntity(entity));
            item.reloadImage();
        }
    }

    private ReadMangaEntity entityAt(ArrayList<ReadMangaEntity> entities, int position) {
        // Returns null for a missing list or a position outside 0..size-1, so edge slots get no
        // entity instead of an exception.
        if (entities == null) return null;
        if (position < 0 || position >= entities.size()) {
            return null;
        }
        return entities.get(position);
    }

    public void onNextTap() {
        // Delegates to whichever item is marked shown. Items can reach flipToNext through
        // mangaTouchListener's TOUCH_RIGHT, and a direct flip happens only when no item is marked
        // shown.
        if (firstItem.isCurShow()) {
            firstItem.handleRightTouch();
        } else if (secondItem.isCurShow()) {
            secondItem.handleRightTouch();
        } else if (thirdItem.isCurShow()) {
            thirdItem.handleRightTouch();
        } else {
            flipToNext();
        }
    }

    /**
     * Requires a set descriptor. Advances one entity and moves currentSlot 0→1→2→0, matching
     * showNext's move to the next child. At the last entity nothing moves, and TOUCH_RIGHT goes to
     * the outer listener instead.
     */
    private void flipToNext() {
        if (!canFlip)
            return;
        if (descriptor.getCurrentPosition() >= 0 && descriptor.getCurrentPosition() < (descriptor.getEntities().size() - 1)) {
            descriptor.setCurrentPosition(descriptor.getCurrentPosition() + 1);
            if (currentSlot >= 2) {
                currentSlot = 0;
            } else {
                currentSlot += 1;
            }
            // Animations are set before showNext because the flipper uses whichever ones are
            // current when it switches.
            flipper.setInAnimation(bottomInAnimation);
            flipper.setOutAnimation(bottomOutAnimation);
            flipper.showNext();
        } else {
            //最后一页
            if (touchListener != null) {
                touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
            }
        }
    }

    public void onPreviousTap() {
        // Same delegation as onNextTap, with TOUCH_LEFT reaching flipToPrevious.
        if (firstItem.isCurShow()) {
            firstItem.handleLeftTouch();
        } else if (secondItem.isCurShow()) {
            secondItem.handleLeftTouch();
        } else if (thirdItem.isCurShow()) {
            thirdItem.handleLeftTouch();
        } else {
            flipToPrevious();
        }
    }

    private void flipToPrevious() {
        if (!canFlip)
            return;
        // At position 0 or below it only forwards TOUCH_LEFT. Otherwise it steps back and moves
        // currentSlot 2→1→0→2 to follow showPrevious.
        if (descriptor.getCurrentPosition() <= 0) {
            if (touchListener != null) {
                touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
            }
        } else {
            descriptor.setCurrentPosition(descriptor.getCurrentPosition() - 1);
            if (currentSlot <= 0) {
                currentSlot = 2;
            } else {
                currentSlot -= 1;
            }
            flipper.setInAnimation(topInAnimation);
            flipper.setOutAnimation(topOutAnimation);
            flipper.showPrevious();
        }

    }

    public PageListener getPageListener() {
        return pageListener;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 加载图片,失败时按错误类型重试或回调错误
     */
    public void loadImage(final SliceItemView item, final LeftRightReadImageView imageView, final Uri uri,
                          final ReadMangaEntity entity, final BitmapLoadCallback listener) {
        // On OutOfMemoryError no callback is made, so the listener hears nothing for this load.
        try {
            ImageRequest postRequest = ImageRequestHelper.buildSmallImageRequest(uri);

            RefererHelper.setReferer(entity.getReferer());

            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>
                    dataSource = controllerBuilder.fetchDecodedImage(postRequest, null);
            // The view carries both the URI and its data source, under the tag_post_reload key,
            // for code that later works with the view.
            imageView.setUri(uri);
            imageView.setTag(R.id.tag_post_reload, dataSource);
            // CallerThreadExecutor runs these callbacks on whatever thread delivers the result,
            // which is why failure handling is moved to the main thread below.
            dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                @Override
                public void onFailureImpl(final com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> source) {
                    // A closed source reports no error and triggers no retry.
                    if (source.isClosed()) {
                        return;
                    }

                    // handleLoadFailure may start another loadImage and calls the listener, so it
                    // runs on the main thread. Off the main thread, an Observable subscribed on
                    // the main-thread scheduler makes the call there.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        handleLoadFailure(source, uri, listener, entity, item, imageView);
                    } else {//转到主线程中运行
                        Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(io.reactivex.ObservableEmitter<String> e) throws Exception {
                                handleLoadFailure(source, uri, listener, entity, item, imageView);
                            }
                        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
                    }
                }

                @Override
                public void onNewResultImpl(final Bitmap bitmap) {
                    // Success path. applyBitmap may split the entity into slices and rebind the
                    // pages.
                    applyBitmap(item, imageView, bitmap, entity, listener);
                }

                @Override
                public void onCancellation(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

                }
            }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        } catch (OutOfMemoryError e) {
            // 内存不足时放弃本次加载
        }
    }

    private void handleLoadFailure(final com.facebook.datasource.DataSource source, final Uri uri, BitmapLoadCallback listener,
                                   ReadMangaEntity entity, SliceItemView item, LeftRightReadImageView imageView) {
        // The branch is chosen by failure cause, and a missing source or cause reports error code
        // 7 at once.
        if (source != null && null != source.getFailureCause()) {
            // A host lookup failure gets no retry, because another URL would need the network too.
            if (source.getFailureCause() instanceof UnknownHostException) {
                HttpLog.d("网络有问题===============" + uri.toString());
                listener.onFailed(new HttpException(7, "网络有问题"));
            } else if (source.getFailureCause() instanceof IllegalArgumentException) {
                this.controllerBuilder.evictFromCache(uri);
                String url = ReadImageLoader.getReadImageUrl(entity, false);
                // A retry happens only with a non-blank URL that differs from the failed one, so
                // the same URL is never requested again directly and the recursion stops.
                if (StringUtils.isBlank(url) || StringUtils.isEqual(uri.toString(), url)) {
                    HttpLog.d("访问图片错误===============" + uri.toString());
                    listener.onFailed(new HttpException(7, "访问出错啦"));
                } else {
                    loadImage(item, imageView, Uri.parse(url), entity, listener);
                }
            } else {//访问失败,我们给第二次访问的机会,将本地上次阅读的地址清空后访问
                entity.setReadLocalPic("");
                String url = ReadImageLoader.getReadImageUrl(entity, true);
                // Same rule here. Only a different, non-blank URL from getReadImageUrl(entity,
                // true) is loaded.
                if (StringUtils.isBlank(url) || StringUtils.isEqual(uri.toString(), url)) {
                    listener.onFailed(new HttpException(7, "访问出错啦"));
                } else {
                    loadImage(item, imageView, Uri.parse(url), entity, listener);
                }
            }
        } else {
            listener.onFailed(new HttpException(7, "访问出错啦"));
        }
    }

    private void applyBitmap(final SliceItemView item, ImageView imageView, Bitmap bitmap, final ReadMangaEntity entity, BitmapLoadCallback listener) {
        // ReadImageLoader shows the bitmap and, through PointsListener, may report slice locations
        // for it.
        ReadImageLoader.loadReadImage(imageView, bitmap, entity, listener, new PointsListener() {
            @Override
            public void onPointsReceived(ArrayList<int[]> bitmapLocations) {
                // No locations means the page stays a single entity.
                if (bitmapLocations == null || bitmapLocations.size() <= 0) return;
                final ArrayList<ReadMangaEntity> newEntities = new ArrayList<ReadMangaEntity>();
                for (int i = 0; i < bitmapLocations.size(); i++) {
                    // Each clone shares the full location list and gets its own index, so slice i
                    // knows both its rectangle and the slice count.
                    ReadMangaEntity newEntity = (ReadMangaEntity) entity.clone();
                    newEntity.setLocationInt(i);
                    newEntity.setBitmapLocation(bitmapLocations);
                    newEntities.add(newEntity);
                }
                final ReadPositionState descriptor = SliceReadView.this.getDescriptor();

                int index = -1;
                if (newEntities.size() > 0) {
                    // Matches by equals and replaces only the first equal entity. If none matches,
                    // index stays -1 and the list is unchanged.
                    for (int i = 0; i < descriptor.getEntities().size(); i++) {
                        if (descriptor.getEntities().get(i).equals(entity)) {
                            descriptor.getEntities().remove(i);
                            descriptor.getEntities().addAll(i, newEntities);
                            index = i;
                            break;
                        }
                    }
                }
                final int insertAt = index;

                // The position update and rebinding are posted to run later on the view's thread,
                // after this callback has returned.
                SliceReadView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newEntities.size() > 0) {
                            // Only a split before the current position shifts it, by the number of
                            // added entries. For example, entity 2 of 5 split into 3 gives 7
                            // entries, and current position 4 becomes 4 + 3 - 1 = 6, the same page
                            // as before.
                            if (insertAt >= 0 &&
                                    insertAt < SliceReadView.this.getDescriptor().getCurrentPosition()) {
                                descriptor.setCurrentPosition(SliceReadView.this.getDescriptor().getCurrentPosition()
                                        + newEntities.size() - 1);
                            }
                        }

                        SliceReadView.this.setDescriptor(descriptor);

                        SliceReadView.this.refreshPages();

                        // Reads the entity the item holds after refreshPages, which may differ
                        // from the entity that was split.
                        ReadMangaEntity entity = item.getDescriptor().getEntity();
                        // With a pending sliceClipPage, the shown sliced page jumps ahead to that
                        // slice. With 5 slices, sliceClipPage 3 and locationInt 0, the position
                        // grows by 3. A value of 0, one at or past the slice count, or one not
                        // ahead of the current slice causes no jump, and the request is cleared in
                        // every case.
                        if (item.isCurShow() && entity.getBitmapLocation() != null) {
                            if (sliceClipPage > 0 && sliceClipPage < entity.getBitmapLocation().size()
                                    && entity.getLocationInt() < sliceClipPage) {
                                SliceReadView.this.setDescriptor(SliceReadView.this.descriptor.setCurrentPosition(SliceReadView.this.descriptor.getCurrentPosition() + sliceClipPage - entity.getLocationInt()));
                                SliceReadView.this.refreshPages();
                                sliceClipPage = 0;
                            }
                            sliceClipPage = 0;
                        }

                    }
                });
            }
        });
    }

    /**
     * Receives touches from the three items. Left and right become flips, while plain and center
     * touches go to the outer touchListener.
     */
    IReadMangaTouchListener mangaTouchListener = new IReadMangaTouchListener() {
        @Override
        public void onTouch(ReadMangaTouch touch) {
            if (ReadMangaTouch.TOUCH == touch) {
                if (touchListener != null) {
                    touchListener.onTouch(ReadMangaTouch.TOUCH);
                }
            } else if (ReadMangaTouch.TOUCH_LEFT == touch) {
                flipToPrevious();
            } else if (ReadMangaTouch.TOUCH_RIGHT == touch) {
                flipToNext();
            } else if (ReadMangaTouch.TOUCH_CENTER == touch) {
                if (touchListener != null) {
                    touchListener.onTouch(ReadMangaTouch.TOUCH_CENTER);
                }
            }
        }

        @Override
        public void onEntityTouch(ReadMangaEntity entity) {
            // Entity touches are forwarded only when ReadConfig.isShowScrawl() is true and an
            // outer listener is set.
            if (touchListener != null && ReadConfig.isShowScrawl()) {
                touchListener.onEntityTouch(entity);
            }
        }
    };


    /**
     * Called from refreshPages on each successful rebind with the current entity, its slice top (0
     * in smooth mode or when unknown) and its slice index.
     */
    public interface PageListener {
        void onPageChanged(boolean isSmoothScroll, ReadMangaEntity entity, int contentTop, int locationIndex);
    }


}
