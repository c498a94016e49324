// Stand-in for Universal Image Loader 1.9.5's ViewScaleType, shadowing the jar's class (same name, so it
// wins): the reader was built against the maker's modified UIL, which adds the *_INTERCEPT types; the
// real one is a final enum, so it cannot be extended. The jar itself uses only FIT_INSIDE, CROP, values()
// and fromImageView(); it treats the added types like neither (no sampling or scaling for them).
package com.nostra13.universalimageloader.core.assist;

import android.widget.ImageView;

public enum ViewScaleType {
    /** The image is scaled to fit inside the view. */
    FIT_INSIDE,
    /** The image is scaled to cover the view. */
    CROP,
    /** The view shows the left half of the image (a two-page spread); see ImageViewAware. */
    LEFT_INTERCEPT,
    /** The view shows the right half of the image. */
    RIGHT_INTERCEPT,
    /** The view shows a band of rows of a tall image, which the view itself knows. */
    ANY_INTERCEPT;

    /** Fitting scale types give FIT_INSIDE, the others CROP. */
    public static ViewScaleType fromImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            default:
                return CROP;
        }
    }
}
