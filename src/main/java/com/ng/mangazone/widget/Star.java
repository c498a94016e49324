/*
 * Draws five stars in equal cells across the padded width and fills them from value, filling the
 * last one partly through a clip. Touches set value in half-star steps and notify the listener
 * only when it changes.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars that the user fills by touching or dragging, in half-star steps. The value
 * runs from 0 to 5 and is reported on every change.
 */
public class Star extends View {
    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFC21A;
    private static final int EMPTY_COLOR = 0xFFE0E0E0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Starts at 0 and changes only through touch, staying between 0 and 5 in steps of 0.5.
     */
    private float value = 0;
    private OnStarChangeListener listener;

    public Star(Context context) {
        super(context);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Star(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStarChangeLister(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // By default each star gets a 32 dp square, e.g. 64 px at density 2, so the row asks for
        // 320 px plus padding.
        int defaultSize = (int) (32 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getCellWidth();
        // Each star fits the smaller of its cell width and the content height.
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            // The outer radius is 45% of the size, so the tips stay inside the square box used for
            // clipping.
            buildStar(cx, cy, size * 0.45f);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(starPath, paint);
            // The share of star i to fill: with value 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and
            // star 4 gets 0.
            float fill = Math.max(0, Math.min(1, value - i));
            if (fill > 0) {
                // The filled part is the left share of the star, clipped to the value.
                int count = canvas.save();
                canvas.clipRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + size * fill, cy + size / 2f);
                paint.setColor(FILLED_COLOR);
                canvas.drawPath(starPath, paint);
                canvas.restoreToCount(count);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Touch position measured in star widths from the left padding.
                float raw = (event.getX() - getPaddingLeft()) / getCellWidth();
                // Rounded up to the next half star, so a touch on a star's left half gives x.5.
                float newValue = (float) Math.ceil(raw * 2) / 2f;
                newValue = Math.max(0, Math.min(STAR_COUNT, newValue));
                // Drags within the same half star change nothing and send no callback.
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    if (listener != null) {
                        listener.onStarChange(value);
                    }
                }
                // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events that
                // follow.
                return true;
            default:
                // Other actions, such as cancel, go to View's default handling.
                return super.onTouchEvent(event);
        }
    }

    private float getCellWidth() {
        // 0 before the view has been laid out.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        float inner = radius * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees. Even indices are
            // the outer tips and odd ones the inner corners, at 40% of the radius.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    public interface OnStarChangeListener {
        /**
         * @param value 0 to 5 in steps of 0.5
         */
        void onStarChange(float value);
    }
}
