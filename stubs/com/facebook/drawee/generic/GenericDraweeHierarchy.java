// Stand-in for Fresco 1.13 (com.facebook.fresco), whose native libraries do not load under Robolectric: how the actual image is placed in the view.
package com.facebook.drawee.generic;

import android.graphics.PointF;

public class GenericDraweeHierarchy {
    private PointF focusPoint;
    private Runnable onChange;

    public void setActualImageFocusPoint(PointF focusPoint) {
        // The point always steers the crop here; Fresco uses it only with the focusCrop scale
        // type.
        this.focusPoint = focusPoint == null ? null : new PointF(focusPoint.x, focusPoint.y);
        if (onChange != null) {
            onChange.run();
        }
    }

    public PointF getActualImageFocusPoint() {
        return focusPoint;
    }

    /** The view re-lays its image when the focus point changes. */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }
}
