/*
 * Wraps Fresco's SimpleDraweeView, forwarding every constructor unchanged and overriding only
 * drawing.
 */
package com.ng.mangazone.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @see SimpleDraweeView
 * fresco 加载图片的封装类（忽略绘制时的异常）
 */
public class MHRSimpleDraweeView extends SimpleDraweeView {
    public MHRSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MHRSimpleDraweeView(Context context) {
        super(context);
    }

    public MHRSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MHRSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MHRSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any Exception thrown while drawing is caught and discarded, so that frame is simply left
        // undrawn and the app does not crash.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }
}
