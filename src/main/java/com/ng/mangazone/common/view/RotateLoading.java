/*
 * A spinning loading indicator that draws two opposite arcs, each with a translucent shadow arc
 * shifted down and right. Once started, every onDraw moves both arcs forward by speed degrees,
 * grows or shrinks their sweep and calls invalidate, so the animation runs by redrawing itself.
 * startLoading scales the view in from zero and sets started; stopLoading scales it out and clears
 * started only when that animation ends, so the spin continues while it shrinks. Drawing
 * rectangles are set in onSizeChanged, so onDraw relies on a size having been given.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ng.mangazone.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLoading extends View {

    private Paint paint;
    private RectF outerRect;
    private RectF innerRect;

    private int strokeWidth;
    /**
     * From attributes this is a plain integer used directly as pixels; by default it is 2 dp
     * converted to pixels.
     */
    private int strokeOffset; // Offset of the shadow arcs

    /**
     * The two arcs start 180 degrees apart and keep that gap as they advance.
     */
    private int startAngle = 10, endAngle = 190;
    /**
     * Sweep change per frame while growing; shrinking uses twice this.
     */
    private float step;
    private float sweepAngle;

    private int speed;
    private boolean growing = true;

    private int loadingColor;

    private boolean started = false;

    private AnimatorSet scaleOutSet;

    public RotateLoading(Context context) {
        super(context);
        init(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        loadingColor = Color.WHITE;
        strokeWidth = dpToPx(context, 6);
        strokeOffset = dpToPx(getContext(), 2);
        speed = 10;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateLoading);
            loadingColor = a.getColor(R.styleable.RotateLoading_loading_color, Color.WHITE);
            strokeWidth = a.getDimensionPixelSize(R.styleable.RotateLoading_loading_width, dpToPx(context, 6));
            strokeOffset = a.getInt(R.styleable.RotateLoading_shadow_position, 2);
            speed = a.getInt(R.styleable.RotateLoading_loading_speed, 10);

            a.recycle();
        }

        // Integer division happens before the float conversion, so speed 10 gives a step of 2, not
        // 2.5.
        step = speed / 4; //increase or decrease speed

        paint = new Paint();
        paint.setColor(loadingColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sweepAngle = 10;
        // Inset by twice the stroke width on every side so the thick rounded stroke stays inside
        // the view.
        outerRect = new RectF(strokeWidth * 2, strokeWidth * 2, w - strokeWidth * 2, h - strokeWidth * 2); //outer line drawing area
        // The same rectangle moved right and down by strokeOffset, drawing the shadow under each
        // arc.
        innerRect = new RectF(strokeWidth * 2 + strokeOffset, strokeWidth * 2 + strokeOffset, w - strokeWidth * 2 + strokeOffset, h - strokeWidth * 2 + strokeOffset); //shadow line drawing area
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn and no further frame is requested until startLoading.
        if (!started)
            return;

        // Translucent black for the shadow arcs; the paint is set back to loadingColor before the
        // main arcs.
        paint.setColor(Color.parseColor("#1a000000"));

        //draw shadow arcs
        canvas.drawArc(innerRect, startAngle, sweepAngle, false, paint);
        canvas.drawArc(innerRect, endAngle, sweepAngle, false, paint);

        paint.setColor(loadingColor);

        //draw outer arcs
        canvas.drawArc(outerRect, startAngle, sweepAngle, false, paint);
        canvas.drawArc(outerRect, endAngle, sweepAngle, false, paint);

        // Angles advance by speed degrees each frame and wrap after passing 360.
        startAngle += speed;
        endAngle += speed;
        if (startAngle > 360) {
            startAngle = startAngle - 360;
        }
        if (endAngle > 360) {
            endAngle = endAngle - 360;
        }

        // With step 2 the sweep grows from 10 to 160 over 75 frames, then shrinks by 4 per frame
        // back to 10.
        if (growing) {
            if (sweepAngle < 160) {
                sweepAngle += step;
                invalidate();
            }
        } else {
            if (sweepAngle > 10) {
                sweepAngle -= (step * 2);
                invalidate();
            }
        }

        // At either limit the direction flips and a redraw is requested, because the branches
        // above skip invalidate once a limit is reached.
        if (sweepAngle >= 160 || sweepAngle <= 10) {
            growing = !growing;
            invalidate();
        }
    }

    /**
     * Takes effect on the next draw, since onDraw copies loadingColor into the paint every frame.
     */
    public void setLoadingColor(int loadingColor) {
        this.loadingColor = loadingColor;
    }

    public int getLoadingColor() {
        return loadingColor;
    }

    /**
     * A pending scale-out is cancelled first and started set after it, so started ends true even
     * if cancelling fires the end callback.
     */
    public void startLoading() {
        if (scaleOutSet != null) {
            scaleOutSet.cancel();
        }
        playScaleIn();
        started = true;
        invalidate();
    }

    /**
     * Leaves started true; the animation's end listener clears it, which stops the redraw loop.
     */
    public void stopLoading() {
        playScaleOut();
        invalidate();
    }

    public boolean isStarted() {
        return started;
    }

    private void playScaleIn() {
        // Scales both axes from 0 to 1 together over 300 ms at constant speed.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.0F, 1.0F});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.0F, 1.0F});
        scaleXAnimator.setDuration(300L);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(300L);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    private void playScaleOut() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0F, 0.0F});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0F, 0.0F});
        scaleXAnimator.setDuration(300L);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(300L);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        // Kept so startLoading can cancel a scale-out that is still running.
        scaleOutSet = animatorSet;
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                started = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * The converted value is truncated toward zero.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
