/*
 * Draws a circular progress ring: a full circle in the unreached colour, an arc in the reached
 * colour that sweeps progress/max of 360 degrees, and optional text in the centre. onMeasure
 * forces a square and recomputes the radius to fit, so the radius from attributes is only a
 * request.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ng.mangazone.R;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

    /**
     * Requested radius, which the round_radius attribute can override; onMeasure recalculates it.
     */
    private int radius = dpToPx(30);

    /**
     * Passed through dpToPx when drawn.
     */
    private int strokeWidth = 3;
    private boolean showTextEnabled = false;
    private String showText;
    private int maxSize;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The reached stroke is 2.5 times the unreached height, so 2 becomes 5; the larger of the
        // two sets the inset in onMeasure.
        reachedHeight = (int) (unreachedHeight * 2.5f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);
        radius = (int) typedArray.getDimension(R.styleable.RoundProgressBarWidthNumber_round_radius, radius);
        strokeWidth = (int) typedArray.getDimension(R.styleable.RoundProgressBarWidthNumber_round_stroke_width, strokeWidth);

        typedArray.recycle();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxSize = Math.max(reachedHeight, unreachedHeight);
        // Wanted side length: the diameter plus the thicker stroke plus the horizontal padding.
        int size = radius * 2 + maxSize + getPaddingLeft() + getPaddingRight();

        // The smaller resolved side is used and the radius is shrunk to fit it. With no padding,
        // radius 90 and maxSize 6 give 186; if the width spec only allows 150, the side becomes
        // 150 and the radius (150 - 6) / 2 = 72.
        int realWidth = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));

        radius = (realWidth - getPaddingLeft() - getPaddingRight() - maxSize) / 2;

        setMeasuredDimension(realWidth, realWidth);
    }

    public void setTextVisible(boolean v) {
        showTextEnabled = v;
        if (!showTextEnabled) invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Empty when text is off; otherwise showText, or the progress followed by a percent sign
        // when showText is null.
        String text = !showTextEnabled ? "" : (showText != null ? showText : getProgress() + "%");

        paint.setTextSize(dpToPx(30));

        float textWidth = paint.measureText(text);
        // Half of ascent plus descent; subtracting it from radius puts the text's vertical middle
        // on the centre.
        float textY = (paint.descent() + paint.ascent()) / 2;

        canvas.save();
        // Shifts by half the thicker stroke so the ring's outer edge stays inside the padding.
        canvas.translate(getPaddingLeft() + maxSize / 2, getPaddingTop() + maxSize / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedColor);
        paint.setStrokeWidth(dpToPx(strokeWidth));
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setColor(reachedColor);
        paint.setStrokeWidth(dpToPx(strokeWidth));
        // For example, progress 25 of max 100 gives 90 degrees, drawn clockwise from the 3 o'clock
        // position.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 0, sweepAngle, false, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, radius - textWidth / 2, radius - textY, paint);
        canvas.restore();
    }
}
