/*
 * A ViewFlipper that differs only in detaching from the window.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 阅读页翻页容器
 * ViewFlipper holding the slice pages. Leaving the window stops the flipping; the framework can
 * throw there when its receiver is already gone, which is ignored.
 */
public class ReadViewFlipper extends ViewFlipper {

    public ReadViewFlipper(Context context) {
        super(context);
    }

    public ReadViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // When super throws, its detach work did not finish, so flipping is stopped here
            // directly.
            stopFlipping();
        }
    }
}
