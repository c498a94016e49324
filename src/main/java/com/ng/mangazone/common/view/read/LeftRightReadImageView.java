/*
 * Shows a page image, either whole, its left or right half, or a horizontal band, with zoom, pan,
 * rotation and tap handling delegated to a PhotoViewAttacher that most methods forward to.
 * loadImage cancels any pending display for this view and has the app's image loader show the url
 * at the preset size, with a ViewScaleType matched to location. setImage crops a given bitmap on a
 * computation thread and passes the crop, on the main thread, to the LoadCompleteListener instead
 * of showing it. The attacher is made in the constructor, cleaned up on detach and rebuilt on
 * attach when needed.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.ReadLocationType;
import com.ng.mangazone.common.imp.ActionListener;
import com.ng.mangazone.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import io.reactivex.Observable;
import io.reactivex.Observer;

import uk.co.senab.photoview.IPhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LeftRightReadImageView extends ImageView implements IPhotoView {
    /**
     * Latest crop made by setImage, or its downscaled fallback; loadImage and recycle recycle it.
     * NORMAL passes the caller's bitmap on and leaves this field unchanged.
     */
    private Bitmap bitmap;
    private Uri uri;
    private String url = "";
    /**
     * Rows topY up to bottomY of the source bitmap form the TOP band, so bottomY must exceed topY
     * and stay within the bitmap's height.
     */
    private int topY = 0;
    private int bottomY = 0;
    /**
     * Target size handed to the image loader by loadImage; the view's own measured size is not
     * used there.
     */
    private int presetWidth;
    private int presetHeight;
    private PhotoViewAttacher photoViewAttacher;
    /**
     * Written only by setScaleType when photoViewAttacher is null.
     */
    private ScaleType pendingScaleType;
    /**
     * Chooses the crop in setImage and the ViewScaleType in loadImage; setImage reads it when the
     * background work runs, not when it is called.
     */
    private ReadLocationType location = ReadLocationType.NORMAL;
    /**
     * Cleared on every failure path in setImage and onDraw and by recycle; only setLoad sets it
     * true.
     */
    private boolean loaded = false;
    private LoadCompleteListener loadCompleteListener;
    /**
     * Run by onDraw when drawing throws, such as when the shown bitmap was recycled elsewhere.
     */
    private ActionListener bitmapRecycledListener;

    public ActionListener getBitmapRecycledListener() {
        return bitmapRecycledListener;
    }

    public void setBitmapRecycledListener(ActionListener listener) {
        bitmapRecycledListener = listener;
    }

    public LoadCompleteListener getLoadComplete() {
        return loadCompleteListener;
    }

    public void setLoadComplete(LoadCompleteListener loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getPresetWidth() {
        return presetWidth;
    }

    public void setPresetWidth(int presetWidth) {
        this.presetWidth = presetWidth;
    }

    public int getPresetHeight() {
        return presetHeight;
    }

    public void setPresetHeight(int presetHeight) {
        this.presetHeight = presetHeight;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public ReadLocationType getLocation() {
        return location;
    }

    public void setLocation(ReadLocationType location) {
        this.location = location;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoad(boolean b) {
        loaded = b;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LeftRightReadImageView(Context context) {
        this(context, null);
    }

    public LeftRightReadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftRightReadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls the superclass directly because the overridden setScaleType would only park the
        // type while the attacher is still null.
        super.setScaleType(ScaleType.MATRIX);
        setupAttacher();
    }

    /**
     * Called from the constructor and again on each attach. A new attacher is made when there is
     * none or when its getImageView() returns null. A scale type stored before an attacher existed is applied
     * once, then cleared.
     */
    protected void setupAttacher() {
        if (null == photoViewAttacher || null == photoViewAttacher.getImageView()) {
            photoViewAttacher = new PhotoViewAttacher(this);
        }
        if (pendingScaleType != null) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    /**
     * See {@link PhotoViewAttacher#setRotationTo(float)}.
     */
    public void setPhotoViewRotation(float rotationDegree) {
        photoViewAttacher.setRotationTo(rotationDegree);
    }

    /**
     * See {@link PhotoViewAttacher#setRotationTo(float)}.
     */
    public void setRotationTo(float rotationDegree) {
        photoViewAttacher.setRotationTo(rotationDegree);
    }

    /**
     * See {@link PhotoViewAttacher#setRotationBy(float)}.
     */
    public void setRotationBy(float rotationDegree) {
        photoViewAttacher.setRotationBy(rotationDegree);
    }

    public RectF getDisplayRect() {
        return photoViewAttacher.getDisplayRect();
    }

    public Matrix getDisplayMatrix() {
        return photoViewAttacher.getDisplayMatrix();
    }


    /**
     * The deprecated scale accessors delegate to the current names.
     */
    @Deprecated
    public float getMinScale() {
        return getMinimumScale();
    }

    public float getMinimumScale() {
        return photoViewAttacher.getMinimumScale();
    }

    @Deprecated
    public float getMidScale() {
        return getMediumScale();
    }

    /**
     * Returns the currently configured medium zoom level
     *
     * @return The current medium zoom level.
     */
    public float getMediumScale() {
        return photoViewAttacher.getMediumScale();
    }

    @Deprecated
    public float getMaxScale() {
        return getMaximumScale();
    }

    public float getMaximumScale() {
        return photoViewAttacher.getMaximumScale();
    }

    public float getScale() {
        return photoViewAttacher.getScale();
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        // Reports the attacher's scale type, not the one ImageView stores.
        return photoViewAttacher.getScaleType();
    }

    public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        photoViewAttacher.setAllowParentInterceptOnEdge(allowParentIntercept);
    }


    @Deprecated
    public void setMinScale(float minScale) {
        setMinimumScale(minScale);
    }

    public void setMinimumScale(float minimumScale) {
        photoViewAttacher.setMinimumScale(minimumScale);
    }

    @Deprecated
    public void setMidScale(float midScale) {
        setMediumScale(midScale);
    }

    public void setMediumScale(float mediumScale) {
        photoViewAttacher.setMediumScale(mediumScale);
    }

    @Deprecated
    public void setMaxScale(float maxScale) {
        setMaximumScale(maxScale);
    }

    public void setMaximumScale(float maximumScale) {
        photoViewAttacher.setMaximumScale(maximumScale);
    }

    // setImageBitmap calls through to this method
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null-checked because the superclass constructor can set an image before the attacher
        // exists; update refreshes the attacher for the new drawable.
        if (null != photoViewAttacher) {
            photoViewAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != photoViewAttacher) {
            photoViewAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != photoViewAttacher) {
            photoViewAttacher.update();
        }
    }

    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
        photoViewAttacher.setOnMatrixChangeListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // The long-click listener goes to the attacher rather than to View's own handling.
        photoViewAttacher.setOnLongClickListener(listener);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoViewAttacher.setOnPhotoTapListener(listener);
    }

    public PhotoViewAttacher.OnPhotoTapListener getOnPhotoTapListener() {
        return photoViewAttacher.getOnPhotoTapListener();
    }

    public PhotoViewAttacher.OnPhotoGestureListener getOnPhotoGestureListener() {
        return photoViewAttacher.getOnPhotoGestureListener();
    }

    public void setOnPhotoGestureListener(PhotoViewAttacher.OnPhotoGestureListener listener) {
        photoViewAttacher.setOnPhotoGestureListener(listener);
    }

    public void setOnPhotoTouchListener(PhotoViewAttacher.OnPhotoTouchListener listener) {
        photoViewAttacher.setOnPhotoTouchListener(listener);
    }

    public PhotoViewAttacher.OnPhotoTouchListener getOnPhotoTouchListener() {
        return photoViewAttacher.getOnPhotoTouchListener();
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        photoViewAttacher.setOnViewTapListener(listener);
    }

    public PhotoViewAttacher.OnViewTapListener getOnViewTapListener() {
        return photoViewAttacher.getOnViewTapListener();
    }

    public void setScale(float scale) {
        photoViewAttacher.setScale(scale);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != photoViewAttacher) {
            photoViewAttacher.setScaleType(scaleType);
        } else {
            // Held only until setupAttacher runs at the end of construction.
            pendingScaleType = scaleType;
        }
    }

    public void setZoomable(boolean zoomable) {
        photoViewAttacher.setZoomable(zoomable);
    }

    public Bitmap getVisibleRectangleBitmap() {
        return photoViewAttacher.getVisibleRectangleBitmap();
    }

    public void setZoomTransitionDuration(int milliseconds) {
        photoViewAttacher.setZoomTransitionDuration(milliseconds);
    }

    public IPhotoView getIPhotoViewImplementation() {
        // Returns the current attacher; setupAttacher may replace it on a later attach.
        return photoViewAttacher;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        photoViewAttacher.setOnDoubleTapListener(onDoubleTapListener);
    }

    public void setOnScaleChangeListener(PhotoViewAttacher.OnScaleChangeListener onScaleChangedListener) {
        photoViewAttacher.setOnScaleChangeListener(onScaleChangedListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A throwing draw is not propagated; the page is marked unloaded and
        // bitmapRecycledListener is told.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            loaded = false;
            if (bitmapRecycledListener != null) {
                bitmapRecycledListener.onFinished();
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Both Exceptions and Errors such as OutOfMemoryError are caught here, so neither reaches
        // the caller.
        try {
            super.setImageBitmap(bitmap);
        } catch (Exception e) {

        } catch (Error error) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Every detach cleans up the attacher; onAttachedToWindow calls setupAttacher, which
        // replaces it when needed.
        photoViewAttacher.cleanup();
        super.onDetachedFromWindow();
    }

    public void detach() {
        // Cleans up while the view may stay attached; nothing makes a new attacher until the next
        // attach, so forwarding methods keep reaching this one.
        if (null != photoViewAttacher) {
            photoViewAttacher.cleanup();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        setupAttacher();
        super.onAttachedToWindow();
    }

    public void setImage(final Bitmap bitmap) {
        // A null or recycled input clears the view at once and marks it unloaded; the listener is
        // not called.
        if (bitmap == null || bitmap.isRecycled()) {
            loaded = false;
            super.setImageBitmap(null);
            return;
        }
        // The crop runs on a computation thread and its result reaches the observer on the main
        // thread; each run emits at most one bitmap and calls only onNext on the emitter.
        Observable.create(new io.reactivex.ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Bitmap> emitter) throws Exception {
                // Checked again because the bitmap can be recycled between setImage and this run
                // on the background thread.
                if (bitmap == null || bitmap.isRecycled()) {
                    loaded = false;
                    return;
                }
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Integer halving: width 1001 gives LEFT columns 0 to 499 and RIGHT 500 to 999.
                int w2 = w / 2;
                try {
                    // A null location throws inside the try and lands in the RuntimeException
                    // branch; a location with no case emits nothing.
                    switch (location) {
                        case NORMAL:
                            // NORMAL hands on the caller's own bitmap, which this class never
                            // recycles.
                            emitter.onNext(bitmap);
                            break;
                        case LEFT:
                            // The crop is stored in the field before emitting so loadImage and
                            // recycle can free it later.
                            LeftRightReadImageView.this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, w2, h);
                            emitter.onNext(LeftRightReadImageView.this.bitmap);
                            break;
                        case RIGHT:
                            LeftRightReadImageView.this.bitmap = Bitmap.createBitmap(bitmap, w2, 0, w2, h);
                            emitter.onNext(LeftRightReadImageView.this.bitmap);
                            break;
                        case TOP:
                            // TOP keeps the full width; topY 200 and bottomY 1400 give a band 1200
                            // pixels tall. An empty or out-of-range band makes createBitmap throw
                            // IllegalArgumentException, caught below.
                            LeftRightReadImageView.this.bitmap = Bitmap.createBitmap(bitmap, 0, getTopY(), w, getBottomY() - getTopY());
                            emitter.onNext(LeftRightReadImageView.this.bitmap);
                            break;
                    }
                } catch (OutOfMemoryError e) {
                    // Retry with a downscaled copy
                    try {
                        if (bitmap == null || bitmap.isRecycled()) {
                            loaded = false;
                            return;
                        }
                        // The fallback asks BitmapUtil.scaleBitmap for the whole source at 60% in
                        // each dimension, whatever the location; 1000 by 1600 becomes 600 by 960.
                        LeftRightReadImageView.this.bitmap = BitmapUtil.scaleBitmap(bitmap, (int) (w * 0.6f), (int) (h * 0.6f));
                        emitter.onNext(LeftRightReadImageView.this.bitmap);
                    } catch (OutOfMemoryError e1) {
                        // A second OutOfMemoryError emits nothing, so the listener is not called.
                        loaded = false;
                    }
                } catch (RuntimeException e) {
                    // Runtime failures, such as a bad band, emit nothing and mark the page
                    // unloaded.
                    loaded = false;
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                showBitmap((Bitmap) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void showBitmap(Bitmap bitmap) {
                setBitmap(bitmap);
            }
        });

    }

    /**
     * Never puts the bitmap into this view; only the listener decides, and with none set the
     * result isn't shown.
     */
    private void setBitmap(Bitmap bitmap) {
        if (loadCompleteListener != null) {
            loadCompleteListener.onLoadComplete(this, bitmap);
        }
    }

    public void loadImage() {
        // The earlier crop is recycled before loading, so no view may still be showing it.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        ImageSize size;
        com.nostra13.universalimageloader.core.imageaware.ImageViewAware aware;
        // The preset size is the target (TOP's band is cut out by setImage from topY and bottomY), and
        // LEFT, RIGHT and TOP each pick a matching ViewScaleType. Any other location uses the plain wrapper.
        size = new ImageSize(presetWidth, presetHeight);
        if (location == ReadLocationType.LEFT) {
            aware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(this, ViewScaleType.LEFT_INTERCEPT);
        } else if (location == ReadLocationType.RIGHT) {
            aware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(this, ViewScaleType.RIGHT_INTERCEPT);
        } else if (location == ReadLocationType.TOP) {
            aware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(this, ViewScaleType.ANY_INTERCEPT);
            size = new ImageSize(presetWidth, presetHeight);
        } else {
            aware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(this);
        }

        // Cancelling first stops an earlier display for this view from finishing after the new one
        // starts.
        MyApplication.getInstance().imageLoader.cancelDisplayTask(this);
        // No options or listeners are passed, so loaded is not updated by this load.
        MyApplication.getInstance().imageLoader.displayImage(url, aware, null, size, null, null);
    }

    public void setIsClipWhite(boolean isClipWhite) {
        if (photoViewAttacher != null) {
            photoViewAttacher.setClipWhite(isClipWhite);
        }
    }

    /**
     * All seven values go to the attacher unchanged, and only when one exists.
     */
    public void setTransformValues(int clipMode, float marginRatio, float bitmapWidth, float unused, float leftMargin, float rightMargin, boolean forceUpdate) {
        if (photoViewAttacher != null) {
            photoViewAttacher.setWhiteMargins(clipMode, marginRatio, bitmapWidth, unused, leftMargin, rightMargin, forceUpdate);
        }
    }

    public void stopFling() {
        if (photoViewAttacher != null) {
            photoViewAttacher.stopFling();
        }
    }

    public void cancelFling() {
        if (photoViewAttacher != null) {
            photoViewAttacher.cancelFling();
        }
    }

    public void stopAnimation() {
        if (photoViewAttacher != null) {
            photoViewAttacher.stopAnimation();
        }
    }

    public void setIsScaleType(boolean isScaleType) {
        if (photoViewAttacher != null) {
            photoViewAttacher.setCropFromTopLeft(isScaleType);
        }
    }

    /**
     * With no attacher both canScroll methods answer true.
     */
    public boolean canScrollLeft() {
        if (photoViewAttacher != null) {
            return photoViewAttacher.canScrollLeft();
        }
        return true;
    }

    public boolean canScrollRight() {
        if (photoViewAttacher != null) {
            return photoViewAttacher.canScrollRight();
        }
        return true;
    }

    /**
     * Applies the clip area set through setTransformValues to the shown image.
     */
    public void applyClip() {
        if (photoViewAttacher != null) {
            photoViewAttacher.update();
        }
    }

    /**
     * Frees the crop made by setImage; the view shows nothing until the next load.
     */
    public void recycle() {
        // The view drops its reference to the crop before the crop is freed.
        super.setImageBitmap(null);
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        loaded = false;
    }

    /**
     * Stops a display that the image loader has pending for this view.
     */
    public void cancelDisplayTask() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(this);
    }

    /**
     * @return whether the image's top-left corner is shown, so nothing is left to scroll back to
     */
    public boolean isAtStart() {
        RectF rect = getDisplayRect();
        // One pixel of slack absorbs rounding, so left -0.6 still counts; a null rect counts as
        // the start here and as the end in isAtEnd.
        return rect == null || (rect.left >= -1 && rect.top >= -1);
    }

    /**
     * @return whether the image's bottom-right corner is shown
     */
    public boolean isAtEnd() {
        RectF rect = getDisplayRect();
        // With a view 1080 wide, a right edge up to 1081 counts as the end.
        return rect == null || (rect.right <= getWidth() + 1 && rect.bottom <= getHeight() + 1);
    }

    /**
     * Moves an oversized image back by up to one view size, left first, then up.
     */
    public void scrollTowardStart() {
        RectF rect = getDisplayRect();
        if (rect == null || photoViewAttacher == null) {
            return;
        }
        // Horizontal offset comes first, capped at one view width; vertical moves only when none
        // is needed. Left -1500 in a 1080 view gives dx 1080; left 0 and top -300 give dy 300.
        float dx = Math.min(getWidth(), Math.max(0, -rect.left));
        float dy = dx > 0 ? 0 : Math.min(getHeight(), Math.max(0, -rect.top));
        photoViewAttacher.onDrag(dx, dy);
    }

    /**
     * Moves an oversized image on by up to one view size, right first, then down.
     */
    public void scrollTowardEnd() {
        RectF rect = getDisplayRect();
        if (rect == null || photoViewAttacher == null) {
            return;
        }
        // Same rule mirrored and passed negated: right 2000 in a 1080 view gives dx 920.
        float dx = Math.min(getWidth(), Math.max(0, rect.right - getWidth()));
        float dy = dx > 0 ? 0 : Math.min(getHeight(), Math.max(0, rect.bottom - getHeight()));
        photoViewAttacher.onDrag(-dx, -dy);
    }

    public interface LoadCompleteListener {
        /**
         * Receives this view and the crop from setImage, on the main thread.
         */
        void onLoadComplete(ImageView view, Bitmap b);
    }

}
