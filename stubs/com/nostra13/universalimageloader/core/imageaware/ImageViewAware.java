// Stand-in for Universal Image Loader 1.9.5's ImageViewAware, shadowing the jar's class (same name, so it
// wins): the reader was built against the maker's modified UIL, which adds the constructor
// ImageViewAware(ImageView, ViewScaleType). Keeps what the jar uses of the real one (both constructors,
// getWidth/getHeight/getScaleType/getWrappedView, the two set...Into methods; displayers test instanceof).
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImageViewAware extends ViewAware {

    /** Set by the reader's constructor; null means the view's own scale type. */
    private final ViewScaleType scaleType;

    public ImageViewAware(ImageView imageView) {
        this(imageView, true);
    }

    public ImageViewAware(ImageView imageView, boolean checkActualViewSize) {
        super(imageView, checkActualViewSize);
        scaleType = null;
    }

    /**
     * For the *_INTERCEPT types the view shows a part of the image (a half of a two-page spread, or a band
     * of a tall page) that it cuts out itself: the whole loaded bitmap goes to the view's
     * setImage(Bitmap), which crops by the view's own location and bounds and passes the part to its
     * load-complete listener (LeftRightReadImageView, VerticalImageView). The memory cache so keeps the
     * whole page, shared by both halves and all bands.
     */
    public ImageViewAware(ImageView imageView, ViewScaleType scaleType) {
        super(imageView, true);
        this.scaleType = scaleType;
    }

    /** Before layout, the view's maximum width if one is set. */
    @Override
    public int getWidth() {
        int width = super.getWidth();
        ImageView imageView = getWrappedView();
        if (width <= 0 && imageView != null && imageView.getMaxWidth() < Integer.MAX_VALUE) {
            width = imageView.getMaxWidth();
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = super.getHeight();
        ImageView imageView = getWrappedView();
        if (height <= 0 && imageView != null && imageView.getMaxHeight() < Integer.MAX_VALUE) {
            height = imageView.getMaxHeight();
        }
        return height;
    }

    @Override
    public ViewScaleType getScaleType() {
        if (scaleType != null) {
            return scaleType;
        }
        ImageView imageView = getWrappedView();
        return imageView != null ? ViewScaleType.fromImageView(imageView) : super.getScaleType();
    }

    @Override
    public ImageView getWrappedView() {
        return (ImageView) super.getWrappedView();
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        ((ImageView) view).setImageDrawable(drawable);
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        if (scaleType == ViewScaleType.LEFT_INTERCEPT || scaleType == ViewScaleType.RIGHT_INTERCEPT
                || scaleType == ViewScaleType.ANY_INTERCEPT) {
            try {
                Method setImage = view.getClass().getMethod("setImage", Bitmap.class);
                setImage.setAccessible(true);
                setImage.invoke(view, bitmap);
                return;
            } catch (NoSuchMethodException | IllegalAccessException e) {
                // A view that cannot cut out its part shows the whole image.
            } catch (InvocationTargetException e) {
                // An exception from the view's own setImage reaches the display task here as an
                // unchecked one; Universal Image Loader's ImageViewAware only calls
                // setImageBitmap, as this stub still does for the other scale types.
                throw new RuntimeException(e.getCause());
            }
        }
        ((ImageView) view).setImageBitmap(bitmap);
    }
}
