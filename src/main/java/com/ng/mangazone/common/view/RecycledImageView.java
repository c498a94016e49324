/*
 * An ImageView with three extras: a failure in drawing is caught and reported to a listener,
 * height can follow width through a fixed ratio, and the last down and up touch points are
 * recorded for callers to read. The touch points are taken in dispatchTouchEvent before normal
 * handling, so they are set even when a click listener consumes the event.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ng.mangazone.common.imp.ActionListener;

public class RecycledImageView extends ImageView {

    public RecycledImageView(Context context) {
        super(context);
    }

    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Notified through onFinished when drawing throws.
     */
    private ActionListener recycledListener;

    /**
     * -1 turns ratio sizing off and normal ImageView measuring is used.
     */
    private float ratio = -1f;// 图片的高宽比

    /**
     * Touch coordinates are in this view's own space, truncated to int, and stay 0 until the first
     * touch.
     */
    private int downX = 0;
    private int downY = 0;

    private int upX = 0;
    private int upY = 0;

    public ActionListener getBitmapRecycledListener() {
        return recycledListener;
    }

    public void setBitmapRecycledListener(ActionListener recycledListener) {
        this.recycledListener = recycledListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

        } catch (Exception e) {
            // Any exception from drawing is swallowed instead of crashing the frame, and only the
            // listener learns of it.
            if (recycledListener != null) {
                recycledListener.onFinished();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != -1) {
            // The measured width is the spec's size whatever its mode, and height is width times
            // ratio rounded; width 300 with ratio 1.5 gives 450.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, Math.round(width * ratio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * 设置高宽比
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // Only down and up are recorded; moves and cancels leave the previous values in place.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) ev.getX();
                upY = (int) ev.getY();
                break;

            default:
                break;
        }
        // The event is always passed on unchanged.
        return super.dispatchTouchEvent(ev);
    }

    public int getIt_clk_pnt_down_x() {
        return downX;
    }

    public int getIt_clk_pnt_down_y() {
        return downY;
    }

    public int getIt_clk_pnt_up_x() {
        return upX;
    }

    public int getIt_clk_pnt_up_y() {
        return upY;
    }

}
