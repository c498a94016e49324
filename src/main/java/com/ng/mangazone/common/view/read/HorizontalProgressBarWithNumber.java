/*
 * Draws a horizontal progress bar by hand: a reached line, the progress number with a percent
 * sign, then an unreached line, all on the vertical centre. The constructor lets styled attributes
 * override the field defaults before configuring the one Paint. onMeasure stores the width inside
 * the padding, which onDraw uses to place every part, switching the Paint's colour and stroke per
 * part.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.ng.mangazone.R;

public class HorizontalProgressBarWithNumber extends ProgressBar {
    protected Paint paint = new Paint();
    protected int textColor = 0xFFFC00D1;
    /**
     * Field initialisers run after the ProgressBar constructor returns, so getResources() is ready
     * for these conversions.
     */
    protected int textSize = spToPx(10);
    protected int textGap = dpToPx(10);
    /**
     * 进度条预留的高度
     */
    protected int reachedHeight = dpToPx(2);
    /**
     * 已完成进度的颜色
     */
    protected int reachedColor = 0xFFFC00D1;
    /**
     * 未完成进度的颜色
     */
    protected int unreachedColor = 0xFFd3d6dA;
    /**
     * 未完成的进度高度
     */
    protected int unreachedHeight = dpToPx(2);

    /**
     * 控制进度的文字显隐
     */
    protected boolean showText = true;
    protected int measuredWidth;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the spec size in every mode, so under AT_MOST the bar fills the space
        // offered.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        measuredWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int measureHeight(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // Without an exact height, use padding plus the tallest of both bars and the text, capped
        // by the spec under AT_MOST; e.g. no padding, 4 px bars and 30 px text give 30, or 20 with
        // AT_MOST 20.
        if (mode != View.MeasureSpec.EXACTLY) {
            float textHeight = (paint.descent() - paint.ascent());
            int h = (int) (getPaddingTop() + getPaddingBottom()
                    + Math.max(Math.max(reachedHeight, unreachedHeight),
                    Math.abs(textHeight)));
            if (mode == View.MeasureSpec.AT_MOST) {
                size = Math.min(h, size);
            } else {
                size = h;
            }
        }
        return size;
    }


    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        textColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, textColor);
        textSize = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);

        // Defaults to the resolved text colour, so the reached line matches the label unless set
        // separately.
        reachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
        unreachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, unreachedColor);
        reachedHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, reachedHeight);
        unreachedHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedHeight);
        textGap = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textGap);

        if (ta.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0) != 0) {
            showText = false;
        }
        ta.recycle();
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getHeight()/2);
        boolean noNeedUnreached = false;
        float progress = getProgress() * 1.0f / getMax();
        // Truncated to whole pixels: width 200 at progress 37 of 100 gives 74.
        float endX = (int) (measuredWidth * progress);
        String text = getProgress() + "%";
        float textWidth = paint.measureText(text);
        // Half of descent plus ascent is negative; drawing at its negation centres the digits on y
        // 0.
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        // A label that would overrun the right end is pinned flush right and the unreached line is
        // skipped; e.g. width 200, label 30, endX 190 moves to 170.
        if (endX + textWidth > measuredWidth) {
            endX = measuredWidth - textWidth;
            noNeedUnreached = true;
        }
        // textGap / 2 is integer division (gap 15 gives 7); the reached line ends there and is
        // skipped when that point is at or left of 0.
        float startX = endX - textGap / 2;
        if (startX > 0) {
            paint.setColor(reachedColor);
            paint.setStrokeWidth(reachedHeight);
            canvas.drawLine(0, 0, startX, 0, paint);
        }
        if (showText) {
            paint.setColor(textColor);
            canvas.drawText(text, endX, -textHeight, paint);
        }
        if (!noNeedUnreached) {
            // The unreached line starts half a gap past the label's right end even when the label
            // is hidden; e.g. endX 74, gap 20, label 30 start it at 114.
            startX = endX + textGap / 2 + textWidth;
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedHeight);
            canvas.drawLine(startX, 0, measuredWidth, 0, paint);
        }
        canvas.restore();
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
