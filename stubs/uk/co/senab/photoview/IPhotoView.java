// Stand-in for PhotoView's IPhotoView (uk.co.senab.photoview), which is not on the class path: the
// zoom API that LeftRightReadImageView and PhotoViewAttacher share, with the members the reader calls.
package uk.co.senab.photoview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

public interface IPhotoView {

    /** @return the drawable's bounds as shown, in view coordinates, or null without a drawable */
    RectF getDisplayRect();

    /** @return a copy of the matrix the image is drawn with */
    Matrix getDisplayMatrix();

    float getMinimumScale();

    float getMediumScale();

    float getMaximumScale();

    /** @return the user's zoom on top of the fitted image, 1 when not zoomed */
    float getScale();

    ImageView.ScaleType getScaleType();

    /** Whether a drag that reaches the image's edge lets the parent (a pager) take the touch. */
    void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

    void setMinimumScale(float minimumScale);

    void setMediumScale(float mediumScale);

    void setMaximumScale(float maximumScale);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener);

    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

    PhotoViewAttacher.OnPhotoTapListener getOnPhotoTapListener();

    void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

    PhotoViewAttacher.OnViewTapListener getOnViewTapListener();

    void setRotationTo(float rotationDegree);

    void setRotationBy(float rotationDegree);

    void setScale(float scale);

    void setScaleType(ImageView.ScaleType scaleType);

    void setZoomable(boolean zoomable);

    /** @return what the view shows now, drawn into a new bitmap */
    Bitmap getVisibleRectangleBitmap();

    void setZoomTransitionDuration(int milliseconds);

    IPhotoView getIPhotoViewImplementation();

    void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener);

    void setOnScaleChangeListener(PhotoViewAttacher.OnScaleChangeListener onScaleChangeListener);
}
