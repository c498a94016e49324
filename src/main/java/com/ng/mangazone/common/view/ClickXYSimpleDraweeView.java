/*
 * Records touch-down and touch-up coordinates into its ParamMap on each touch, overwriting the
 * previous values, before the event goes on to normal image-view handling.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 记录点击坐标的图片控件
 * Keeps the last touch-down and touch-up points (view coordinates, whole pixels) under the keys that
 * ad click urls use as placeholders.
 */
public class ClickXYSimpleDraweeView extends MHRSimpleDraweeView {
    private ParamMap descriptor = new ParamMap();

    public ClickXYSimpleDraweeView(Context context) {
        super(context);
    }

    public ClickXYSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickXYSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ParamMap getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cast truncates to whole pixels, e.g. 12.8 becomes 12.
                descriptor.getMap().put("IT_CLK_PNT_DOWN_X", String.valueOf((int) event.getX()));
                descriptor.getMap().put("IT_CLK_PNT_DOWN_Y", String.valueOf((int) event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                descriptor.getMap().put("IT_CLK_PNT_UP_X", String.valueOf((int) event.getX()));
                descriptor.getMap().put("IT_CLK_PNT_UP_Y", String.valueOf((int) event.getY()));
                break;
        }
        // Other actions, such as move or cancel, record nothing. Every event still reaches the
        // parent class, so clicks keep working.
        return super.onTouchEvent(event);
    }
}
