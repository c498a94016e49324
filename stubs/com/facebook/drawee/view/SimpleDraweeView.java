// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: an ImageView that shows the image of a uri or controller, cropped
// to fill the view (centre, or the hierarchy's focus point).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy hierarchy;
    private DraweeController controller;

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        init(hierarchy);
    }

    public SimpleDraweeView(Context context) {
        super(context);
        init(null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fresco's own XML attributes are not read; the hierarchy is always the bare default.
        init(null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(null);
    }

    private void init(GenericDraweeHierarchy given) {
        hierarchy = given != null ? given : new GenericDraweeHierarchy();
        hierarchy.setOnChange(new Runnable() {
            @Override
            public void run() {
                placeImage();
            }
        });
        setScaleType(ScaleType.CENTER_CROP);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController draweeController) {
        if (controller != null) {
            controller.onDetach();
        }
        controller = draweeController;
        if (controller != null) {
            // Attaches and starts loading at once, even off-window; Fresco attaches the controller
            // only while the view is attached to a window.
            controller.onAttach(this);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            setController(null);
            setImageDrawable(null);
            return;
        }
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
    }

    /** Called by the controller on the main thread with the decoded image. */
    public void showBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
        placeImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeImage();
    }

    private void placeImage() {
        PointF focus = hierarchy.getActualImageFocusPoint();
        Drawable drawable = getDrawable();
        if (focus == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = Math.max(viewWidth / width, viewHeight / height);
        float dx = Math.max(viewWidth - width * scale, Math.min(0, viewWidth / 2 - focus.x * width * scale));
        float dy = Math.max(viewHeight - height * scale, Math.min(0, viewHeight / 2 - focus.y * height * scale));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
