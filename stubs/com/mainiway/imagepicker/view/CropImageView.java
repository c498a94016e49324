// Stand-in for the image picker library (com.mainiway.imagepicker), which is not published: the view that shows the image being cropped, and the crop shapes.
package com.mainiway.imagepicker.view;

import android.content.Context;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setAdjustViewBounds(true);
    }
}
