/*
 * Picks the image source for a reader page and crops the loaded bitmap to that page's region. The
 * URL methods prefer a chapter file already on disk, checking three paths in order, and only then
 * build a network URL from the host at hostCurCount. Called with isSave false, they instead
 * advance hostCurCount to the next host, so repeated calls after failures step through the hosts.
 * loadReadImage runs sliceBitmap on an io thread through RxJava and delivers the result on the
 * main thread to an observer. The observer passes it to the callback or sets it on the ImageView.
 * Host state lives in the ReadMangaEntity, which these methods change.
 */
package com.ng.mangazone.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.ReadLocationType;
import com.ng.mangazone.common.ChapterCachePaths;
import com.ng.mangazone.common.imp.BitmapLoadCallback;
import com.ng.mangazone.common.imp.PointsListener;
import com.ng.mangazone.entity.read.ReadMangaEntity;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReadImageLoader {

    public static String getReadImageUrl(final ReadMangaEntity readMangaEntity, boolean isSave) {
        if (isSave) {
            String filePath = ChapterCachePaths.getMhrFilePath(readMangaEntity.getSectionId(), readMangaEntity.getReadPic());
            if (ChapterCachePaths.isFileReady(filePath)) {
                return "file://" + filePath;
            } else if (ChapterCachePaths.isFileReady(readMangaEntity.getReadLocalBase() + readMangaEntity.getReadLocalPic())) {
                return "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadLocalPic();
            } else if (ChapterCachePaths.isFileReady(readMangaEntity.getReadLocalBase() + readMangaEntity.getReadOldLocalPic())) {
                return "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadOldLocalPic();
            } else {
                if (readMangaEntity != null && !StringUtils.isEmpty(readMangaEntity.getHostList())) {
                    return getHostImageUrl(readMangaEntity);
                } else {
                    // An empty string means there is neither a local file nor a host to load from.
                    return "";
                }
            }
        } else {
            if (readMangaEntity.getHostCurCount() >= 0 && readMangaEntity.getHostCurCount() + 1 < readMangaEntity.getHostList().size()) {
                readMangaEntity.setHostCurCount(readMangaEntity.getHostCurCount() + 1);
                return getHostImageUrl(readMangaEntity);
            } else {
                return getHostImageUrl(readMangaEntity);
            }
        }
    }

    public static String getReadImageUrlExcluding(final ReadMangaEntity readMangaEntity, String excludeUrl, boolean isSave) {
        if (isSave) {
            String filePath = ChapterCachePaths.getMhrFilePath(readMangaEntity.getSectionId(), readMangaEntity.getReadPic());
            if (ChapterCachePaths.isFileReady(filePath) && !StringUtils.isEqual(excludeUrl, "file://" + filePath)) {
                return "file://" + filePath;
            } else if (ChapterCachePaths.isFileReady(readMangaEntity.getReadLocalBase() + readMangaEntity.getReadLocalPic())
                    && !StringUtils.isEqual(excludeUrl, "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadLocalPic())) {
                return "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadLocalPic();
            } else if (ChapterCachePaths.isFileReady(readMangaEntity.getReadLocalBase() + readMangaEntity.getReadOldLocalPic())
                    && !StringUtils.isEqual(excludeUrl, "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadOldLocalPic())) {
                return "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadOldLocalPic();
            } else {
                if (readMangaEntity != null && !StringUtils.isEmpty(readMangaEntity.getHostList())) {
                    return getHostImageUrl(readMangaEntity);
                } else {
                    return "";
                }
            }
        } else {
            if (readMangaEntity.getHostCurCount() >= 0 && readMangaEntity.getHostCurCount() + 1 < readMangaEntity.getHostList().size()) {
                readMangaEntity.setHostCurCount(readMangaEntity.getHostCurCount() + 1);
                return getHostImageUrl(readMangaEntity);
            } else {
                return getHostImageUrl(readMangaEntity);
            }
        }
    }

    /**
     * Differs from getReadImageUrl only before going to the network. It looks up the image
     * loader's disk cache for the URL at hostCurCount and returns that cached file if it exists.
     */
    public static String getCachedReadImageUrl(final ReadMangaEntity readMangaEntity, boolean isSave) {
        if (isSave) {
            String filePath = ChapterCachePaths.getMhrFilePath(readMangaEntity.getSectionId(), readMangaEntity.getReadPic());
            if (ChapterCachePaths.isFileReady(filePath)) {
                return "file://" + filePath;
            } else if (ChapterCachePaths.isFileReady(readMangaEntity.getReadLocalBase() + readMangaEntity.getReadLocalPic())) {
                return "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadLocalPic();
            } else if (ChapterCachePaths.isFileReady(readMangaEntity.getReadLocalBase() + readMangaEntity.getReadOldLocalPic())) {
                return "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadOldLocalPic();
            } else {
                if (readMangaEntity != null && !StringUtils.isEmpty(readMangaEntity.getHostList())) {
                    String url = readMangaEntity.getHostList().get(readMangaEntity.getHostCurCount()) + readMangaEntity.getReadPic() + readMangaEntity.getQuery();
                    File cacheFile = MyApplication.getInstance().imageLoader.getDiskCache().get(url);
                    if (cacheFile != null && cacheFile.exists()) {
                        return "file://" + cacheFile.getAbsolutePath();
                    } else {
                        return getHostImageUrl(readMangaEntity);
                    }
                } else {
                    return "";
                }
            }
        } else {
            if (readMangaEntity.getHostCurCount() >= 0 && readMangaEntity.getHostCurCount() + 1 < readMangaEntity.getHostList().size()) {
                readMangaEntity.setHostCurCount(readMangaEntity.getHostCurCount() + 1);
                return getHostImageUrl(readMangaEntity);
            } else {
                return getHostImageUrl(readMangaEntity);
            }
        }
    }

    /**
     * A count below 0 or at or past the list size falls back to host 0. The URL is host, then
     * readPic, then query, joined with no separator.
     */
    public static String getHostImageUrl(final ReadMangaEntity readMangaEntity) {
        if (readMangaEntity.getHostCurCount() >= 0 && readMangaEntity.getHostCurCount() < readMangaEntity.getHostList().size()) {
            return readMangaEntity.getHostList().get(readMangaEntity.getHostCurCount()) + readMangaEntity.getReadPic() + readMangaEntity.getQuery();
        } else {
            return readMangaEntity.getHostList().get(0) + readMangaEntity.getReadPic() + readMangaEntity.getQuery();
        }
    }

    /**
     * The bitmap is captured and sliced on an io thread. The Observable itself, not a Disposable,
     * is stored on the view under the slice tag id.
     */
    public static void loadReadImage(ImageView imageView, Bitmap bitmap, final ReadMangaEntity readMangaEntity, BitmapLoadCallback mCallback, final PointsListener listener) {
        Observable<Bitmap> observable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                if (!emitter.isDisposed()){
                    sliceBitmap(bitmap, readMangaEntity, emitter, listener);
                }
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createImageObserver(imageView, mCallback));
        imageView.setTag(R.id.iv_slice_read_subscription, observable);
    }

    /**
     * Emits at most one bitmap. LEFT and RIGHT take half the width, NORMAL and TOP take all of it,
     * and type 2 is emitted uncropped. Without bitmapLocation it crops to the first rectangle from
     * BitmapCropper. With it, it crops to the entry at locationInt.
     */
    private static void sliceBitmap(Bitmap bitmap, ReadMangaEntity entity, ObservableEmitter<Bitmap> e, PointsListener listener) {
        if (bitmap == null) {
            if (e != null) {
                e.onError(new NullPointerException());
                // After onError the emitter is already terminated, so RxJava drops this
                // onComplete.
                e.onComplete();
            }
            return;
        } else if (bitmap.isRecycled()) {
            if (e != null) {
                e.onError(new RuntimeException());
                e.onComplete();
            }
            return;
        }
        Bitmap temp;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (entity.getPicLocation() != ReadLocationType.NORMAL && entity.getPicLocation() != ReadLocationType.TOP) {
            if (entity.getPicLocation() == ReadLocationType.LEFT) {
                // With width 1000, LEFT takes x 0 to 500 and RIGHT takes x 500 to 1000. With width
                // 1001 both halves are 500 wide, so the last column is left out.
                temp = Bitmap.createBitmap(bitmap, 0, 0, width / 2, height);
            } else if (entity.getPicLocation() == ReadLocationType.RIGHT) {
                temp = Bitmap.createBitmap(bitmap, width / 2, 0, width / 2, height);
            } else {
                // Any other location type leaves temp null. Type 2 then emits null, and later
                // steps throw into the catch, which also emits null; RxJava 2 turns a null onNext
                // into onError.
                temp = null;
            }
        } else {
            temp = bitmap;
        }
        if (entity.getType() == 2) {
            if (e != null) {
                if (!e.isDisposed()) {
                    e.onNext(temp);
                }
            }
            return;
        }
        if (entity.getBitmapLocation() == null) {
            int cutHeight = temp.getHeight();
            if (entity.getPicLocation() == ReadLocationType.TOP) {
                // TOP pages are cut at 800 pixels high instead of using the bitmap's own height.
                cutHeight = 800;
            }
            try {
                ArrayList<int[]> tt = BitmapCropper.cropAndSplit(temp, cutHeight);
                // Only the first rectangle is emitted, and only if it has 4 values (x, y, width,
                // height). A null result emits nothing.
                if (tt != null) {
                    if (e.isDisposed()) {
                        return;
                    }
                    if (listener != null) {
                        // The listener receives every rectangle found, even though only the first
                        // one is emitted.
                        listener.onPointsReceived(tt);
                    }
                    if (tt != null && tt.size() > 0) {
                        int[] pos = tt.get(0);
                        if (pos.length == 4) {
                            temp = cropBitmap(temp, pos);
                            if (e == null) {
                                return;
                            }
                            if (e.isDisposed()) {
                                return;
                            }
                            e.onNext(temp);
                            return;
                        }
                    } else {
                        if (e != null) {
                            if (!e.isDisposed()) {
                                e.onNext(temp);
                            }
                        }
                        return;
                    }
                }
            } catch (Exception ex) {
                HttpLog.logException(ex.getCause());
                // The null is reported to the observer as an error by RxJava 2, which reaches the
                // callback as onFailed.
                e.onNext((Bitmap) null);
            }
            return;
        } else if (entity.getLocationInt() >= entity.getBitmapLocation().size() || entity.getBitmapLocation().get(entity.getLocationInt()) == null) {
            return;
        }
        try {
            temp = cropBitmap(temp, entity.getBitmapLocation().get(entity.getLocationInt()));
            if (e != null) {
                if (!e.isDisposed()) {
                    e.onNext(temp);
                }
            }
        } catch (Exception ex) {
            HttpLog.logException(ex.getCause());
            e.onNext((Bitmap) null);
        }

    }

    /**
     * The array holds x, y, width, height. createBitmap throws IllegalArgumentException if the
     * rectangle reaches past the source bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int[] pointData) {
        return Bitmap.createBitmap(bitmap, pointData[0], pointData[1], pointData[2], pointData[3]);
    }

    /**
     * The source never completes after a successful emit, so handleBitmap calls onComplete itself
     * after each item. The callback therefore sees onLoaded or onFailed, then onComplete. An error
     * from the source reaches onFailed only.
     */
    private static Observer<Bitmap> createImageObserver(final ImageView imageView, final BitmapLoadCallback callback) {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object obj) {
                Bitmap bitmap = (Bitmap) obj;
                handleBitmap(bitmap);
            }

            public void handleBitmap(final Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (callback != null) {
                        callback.onLoaded(bitmap);
                    } else {
                        // Without a callback, a good bitmap goes straight to the view and failures
                        // are silent.
                        imageView.setImageBitmap(bitmap);
                    }
                } else if (bitmap == null) {
                    onError(new NullPointerException());
                } else if (bitmap.isRecycled()) {
                    onError(new RuntimeException());
                }
                onComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };
    }

}
