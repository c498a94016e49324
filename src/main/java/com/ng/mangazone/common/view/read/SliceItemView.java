/*
 * Shows one page image of the slice reader, with a loading layer, a page number and a retry
 * button. reloadImage takes the entity from the held ReadMangaHolder, and loadImage asks the
 * SliceReadView set by setReadModeView to fetch it, then replaces the loading layer with the
 * bitmap or with a retry button. Taps and up/down gestures first scroll the image within itself.
 * TOUCH_LEFT or TOUCH_RIGHT reaches the IReadMangaTouchListener only once the image is at its
 * start or end. setReadModeView must be called before any load, because loadImage uses readView
 * without a check.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.common.imp.ActionListener;
import com.ng.mangazone.common.imp.BitmapLoadCallback;
import com.ng.mangazone.common.imp.IReadMangaTouchListener;
import com.ng.mangazone.common.imp.IReadMangaTouchListener.ReadMangaTouch;
import com.ng.mangazone.common.imp.SimpleCallback;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.utils.ClickThrottle;
import com.ng.mangazone.utils.ReadImageLoader;
import com.ng.mangazone.utils.ReadTouchDispatcher;
import com.ng.mangazone.utils.StringUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SliceItemView extends BaseCustomRlView {

    protected LeftRightReadImageView imageView;
    private ImageView retryButton;
    private TextView pageNumberText;
    private ProgressBar loadingProgress;
    private LinearLayout loadingLayout;
    private IReadMangaTouchListener touchListener;
    private SliceReadView readView;
    private boolean isCurShow = false;
    /**
     * Guards notifyLoadSuccess so beginLoadListener fires once, until setIsLoadSuccess(false)
     * resets the flag.
     */
    private boolean isLoadSuccess = false;
    private SimpleCallback beginLoadListener;
    /**
     * May be null: getDescriptor substitutes an empty holder, while reloadImage checks this field
     * directly.
     */
    private ReadMangaHolder descriptor;

    public SliceItemView(Context context) {
        super(context);
    }

    public SliceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ReadMangaHolder getDescriptor() {
        // Never returns null, but the substitute is not stored, so each call made while the field
        // is unset builds a new holder.
        return descriptor == null ? new ReadMangaHolder() : descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        // The cast throws ClassCastException for any Descriptor that is not a ReadMangaHolder.
        this.descriptor = (ReadMangaHolder) descriptor;
    }

    public void setIsLoadSuccess(boolean isLoadSuccess) {
        this.isLoadSuccess = isLoadSuccess;
    }

    public void setBeginLoadListener(SimpleCallback beginLoadListener) {
        this.beginLoadListener = beginLoadListener;
    }

    public void setMangaTouchListener(IReadMangaTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setReadModeView(SliceReadView readView) {
        this.readView = readView;
    }

    public boolean isCurShow() {
        return isCurShow;
    }

    public void setCurShow(boolean isCurShow) {
        this.isCurShow = isCurShow;
    }

    /**
     * Null-aware comparison: two nulls count as unchanged, a single null counts as changed, and
     * otherwise equals() decides.
     */
    public boolean isEntityChanged(ReadMangaEntity entity) {
        if (entity == null && getDescriptor().getEntity() == null) {
            return false;
        } else if (entity == null && getDescriptor().getEntity() != null) {
            return true;
        } else if (entity != null && getDescriptor().getEntity() == null) {
            return true;
        } else {
            return !entity.equals(getDescriptor().getEntity());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_slice_item;
    }

    @Override
    protected void initView(Context context) {
        retryButton = (ImageView) findViewById(R.id.iv_again);
        pageNumberText = (TextView) findViewById(R.id.tv_number);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
        imageView = (LeftRightReadImageView) findViewById(R.id.iv_content);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setIsScaleType(true);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        // The loading layer is visible from the start and is hidden only when a usable bitmap
        // arrives.
        loadingLayout.setVisibility(VISIBLE);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press reaches the listener only when ReadConfig.isShowScrawl() is on and
                // an entity is held; returning false leaves the event unconsumed.
                if (touchListener != null && ReadConfig.isShowScrawl() && getDescriptor() != null) {
                    ReadMangaEntity entity = getDescriptor().getEntity();
                    if (entity != null) touchListener.onEntityTouch(entity);
                }
                return false;
            }
        });

        imageView.setOnPhotoTouchListener(new PhotoViewAttacher.OnPhotoTouchListener() {
            @Override
            public void onSingleTap(int x, int y) {
                // ReadTouchDispatcher classifies the tap. Left and right results are handled here
                // so the image can scroll first, and any other result is forwarded.
                ReadTouchDispatcher.dispatchTouch(x, y, true, new IReadMangaTouchListener() {
                    @Override
                    public void onEntityTouch(ReadMangaEntity entity) {

                    }

                    @Override
                    public void onTouch(ReadMangaTouch touchResult) {
                        if (touchResult == ReadMangaTouch.TOUCH_LEFT) {
                            handleLeftTouch();
                        } else if (touchResult == ReadMangaTouch.TOUCH_RIGHT) {
                            handleRightTouch();
                        } else if (touchListener != null) {
                            touchListener.onTouch(touchResult);
                        }
                    }
                });
            }

            @Override
            public void onTouch() {
                if (touchListener != null) touchListener.onTouch(ReadMangaTouch.TOUCH);
            }
        });
        imageView.setOnPhotoGestureListener(new PhotoViewAttacher.OnPhotoGestureListener() {
            @Override
            public void onGesture(Gesture gesture) {
                // An upward gesture acts like a left tap and a downward one like a right tap.
                if (Gesture.UP_WARD == gesture) {
                    handleLeftTouch();
                } else if (Gesture.DOWN_WARD == gesture) {
                    handleRightTouch();
                }
            }
        });

        // When the shown bitmap is recycled, the view drops it, cancels pending loading and offers
        // a retry.
        imageView.setBitmapRecycledListener(new ActionListener() {
            @Override
            public void onFinished() {
                imageView.setImageBitmap(null);
                cancelLoad();
                showRetry();
            }
        });
    }

    public void showRetry() {
        System.out.println("====tryAgain");
        loadingLayout.setVisibility(VISIBLE);
        retryButton.setVisibility(VISIBLE);
        loadingProgress.setVisibility(GONE);
        // Each call replaces the previous listener; ClickThrottle.isFastClick() filters out rapid
        // repeat taps.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickThrottle.isFastClick()) {
                   reloadImage();
                }
            }
        });
    }

    /**
     * Returns false and leaves the view untouched when no descriptor or entity is held; otherwise
     * clears the image, starts a load and returns true.
     */
    public boolean reloadImage() {
        if (descriptor == null) {
            return false;
        } else if (descriptor.getEntity() == null) {
            return false;
        } else {
            ReadMangaEntity entity = descriptor.getEntity();

            imageView.setImageBitmap(null);
            loadImage(entity);
        }
        return true;
    }

    private void loadImage(ReadMangaEntity entity) {
        // Page label: the app-side counter is shown as is, while the server index is shown
        // one-based, so server index 0 shows 1.
        if (readView.getDescriptor().isAppCurRead()) {
            pageNumberText.setText(entity.getAppCurRead() + "");
        } else {
            pageNumberText.setText((entity.getServerCurRead() + 1) + "");
        }
        retryButton.setVisibility(GONE);
        pageNumberText.setVisibility(VISIBLE);
        loadingProgress.setVisibility(VISIBLE);

        readView.loadImage(this, imageView, Uri.parse(StringUtils.toStringOrEmpty(ReadImageLoader.getCachedReadImageUrl(entity, true))), entity, new BitmapLoadCallback() {
            @Override
            public void onFailed(Throwable error) {
                showRetry();
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                // A null or recycled bitmap is treated as a failure and leads to the retry button.
                if (bitmap != null && !bitmap.isRecycled()) {
                    loadingLayout.setVisibility(GONE);
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageBitmap(bitmap);
                } else {
                    onFailed(new RuntimeException());
                }
            }

            @Override
            public void onComplete() {
                // Reports the first completed load through beginLoadListener.
                notifyLoadSuccess();
                imageView.setTag(R.id.iv_slice_read_subscription);
            }
        });
    }

    private void notifyLoadSuccess() {
        if (!isLoadSuccess) {
            isLoadSuccess = true;
            if (beginLoadListener != null) beginLoadListener.onAction();
        }
    }


    /**
     * Reads an emitter and a Fresco DataSource stored as tags on the image view and closes the
     * data source if one is present. It then empties the image and shows the loading layer again.
     */
    public void cancelLoad() {
        io.reactivex.ObservableEmitter subscription = (io.reactivex.ObservableEmitter) imageView.getTag(R.id.iv_slice_read_subscription);
        if (subscription != null) {
            subscription.isDisposed();
        }

        com.facebook.datasource.DataSource dataSource = (com.facebook.datasource.DataSource) imageView.getTag(R.id.tag_post_reload);
        if (dataSource != null) dataSource.close();

        imageView.setImageBitmap(null);
        loadingLayout.setVisibility(VISIBLE);
    }

    /**
     * While the image can still scroll toward its start, scrolling takes priority; only at the
     * start does the tap go to the listener as TOUCH_LEFT.
     */
    protected void handleLeftTouch() {
        if (!imageView.isAtStart()) {
            imageView.scrollTowardStart();
        } else if (touchListener != null) {
            touchListener.onTouch(ReadMangaTouch.TOUCH_LEFT);
        }
    }

    /**
     * While the image can still scroll toward its end, scrolling takes priority; only at the end
     * does the tap go to the listener as TOUCH_RIGHT.
     */
    protected void handleRightTouch() {
        if (!imageView.isAtEnd()) {
            imageView.scrollTowardEnd();
        } else if (touchListener != null) {
            touchListener.onTouch(ReadMangaTouch.TOUCH_RIGHT);
        }
    }

}
