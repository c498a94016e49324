/*
 * An ImageView for strip reading that crops a source bitmap according to its location: the whole
 * image for NORMAL, the left or right half, or the band between topY and bottomY for TOP. setImage
 * does the crop on the RxJava computation scheduler and hands the result on the main thread to the
 * LoadCompleteListener instead of showing it itself. The location and, for TOP, topY and bottomY
 * must be set before setImage, because the worker reads them when it runs. Out-of-memory crops
 * retry with a 60 percent scaled copy, and failures clear the loaded flag. setCutImageBitmap shows
 * a bitmap directly.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.bean.read.ReadLocationType;
import com.ng.mangazone.utils.BitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * <br>description 在读阅读中的方式条模式图片
 */
public class VerticalImageView extends ImageView {
    private String uri = "";
    private Uri uriImage;
    /**
     * Cleared whenever a bitmap is null, recycled, fails to crop or fails to draw; set by callers
     * through setLoad.
     */
    private boolean loaded = false;
    private ReadLocationType location = ReadLocationType.NORMAL;
    private LoadCompleteListener loadCompleteListener;
    /**
     * Holds the last crop made by setImage, or the bitmap given to setCutImageBitmap when the
     * location is not NORMAL.
     */
    private Bitmap cutBitmap;

    /**
     * Row bounds for the TOP crop. With topY 100 and bottomY 400, the crop starts at row 100 and
     * is 300 rows tall.
     */
    private int topY = 0;
    private int bottomY = 0;
    private int presetWidth;
    private int presetHeight;

    private int wh = -1;

    public VerticalImageView(Context context) {
        super(context);
    }

    public VerticalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public LoadCompleteListener getLoadComplete() {
        return loadCompleteListener;
    }

    public void setLoadComplete(LoadCompleteListener loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    public int getWh() {
        return wh;
    }

    public void setWh(int wh) {
        this.wh = wh;
    }

    public int getPresetWidth() {
        return presetWidth;
    }

    public void setPresetWidth(int width) {
        this.presetWidth = width;
    }

    public int getPresetHeight() {
        return presetHeight;
    }

    public void setPresetHeight(int height) {
        this.presetHeight = height;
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

    public void setLoad(boolean loaded) {
        this.loaded = loaded;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Uri getUriImage() {
        return uriImage;
    }

    public void setUriImage(Uri uriImage) {
        this.uriImage = uriImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An exception from drawing, such as a recycled bitmap, is logged and swallowed so the
        // frame draws nothing instead of crashing.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            loaded = false;
            HttpLog.logMessage("trying to use a recycled bitmap");

        }
    }

    public void setCutImageBitmap(Bitmap bitmap) {
        // A null or recycled bitmap clears the image rather than being drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            loaded = false;
            super.setImageBitmap(null);
            return;
        }

        // For NORMAL the bitmap is shown without being kept in cutBitmap.
        if (location != ReadLocationType.NORMAL) {
            cutBitmap = bitmap;
        }
        setImageBitmap(bitmap);
    }

    public void setImage(final Bitmap originBitmap) {
        // This check runs on the caller's thread; it is repeated in the worker because the bitmap
        // can be recycled before the worker runs.
        if (originBitmap == null || originBitmap.isRecycled()) {
            loaded = false;
            super.setImageBitmap(null);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                if (originBitmap == null || originBitmap.isRecycled()) {
                    loaded = false;
                    // Returning without emitting means the listener is never called for this load.
                    return;
                }
                int w = originBitmap.getWidth();
                int h = originBitmap.getHeight();
                // Integer halving drops the last column of odd widths. For w = 1001, LEFT takes
                // columns 0 to 499 and RIGHT takes 500 to 999.
                int half = w / 2;
                try {
                    switch (location) {
                        case NORMAL:
                            emitter.onNext(originBitmap);
                            break;
                        case LEFT:
                            cutBitmap = Bitmap.createBitmap(originBitmap, 0, 0, half, h);
                            emitter.onNext(cutBitmap);
                            break;
                        case RIGHT:
                            cutBitmap = Bitmap.createBitmap(originBitmap, half, 0, half, h);
                            emitter.onNext(cutBitmap);
                            break;
                        case TOP:
                            // If bottomY is not greater than topY, or the band runs past the
                            // bitmap, createBitmap throws IllegalArgumentException, which the
                            // RuntimeException handler catches.
                            cutBitmap = Bitmap.createBitmap(originBitmap, 0, getTopY(), w, getBottomY() - getTopY());
                            emitter.onNext(cutBitmap);
                            break;
                        // Any other location emits nothing.
                        default:
                            break;
                    }
                } catch (OutOfMemoryError e) {
                    try {
                        if (originBitmap == null || originBitmap.isRecycled()) {
                            loaded = false;
                            return;
                        }
                        //出现OOM 再次采用缩小的方式处理
                        cutBitmap = BitmapUtil.scaleBitmap(originBitmap, (int) (w * 0.6f), (int) (h * 0.6f));
                        emitter.onNext(cutBitmap);
                    } catch (OutOfMemoryError e1) {
                        loaded = false;
                    }
                } catch (RuntimeException e) {
                    // Nothing is emitted, so the listener does not hear about this failure.
                    loaded = false;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The result goes only to the listener; this view does not display it
                        // here.
                        setBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setBitmap(Bitmap bitmap) {
        // With no listener, the cropped bitmap is dropped.
        if (loadCompleteListener != null) {
            loadCompleteListener.onLoaded(this, bitmap);
        }
    }

    public interface LoadCompleteListener {
        /**
         * 加载完成
         *
         * @param imageView 当前view
         * @param bitmap    Bitmap
         */
        void onLoaded(ImageView imageView, Bitmap bitmap);
    }
}
