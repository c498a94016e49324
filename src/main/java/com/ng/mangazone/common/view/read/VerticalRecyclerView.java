/*
 * Shows a vertical reading list that can be zoomed from 1x to 3x, panned while zoomed, paged and
 * scrolled automatically. onTouchEvent lets the list handle each event first, then drives pinch
 * zoom and one-finger panning through the shared scale, pan and pan-limit fields. Last, it feeds a
 * gesture detector for taps, long presses and double-tap zoom. Zoom, page and auto-scroll steps
 * are Runnables reposted each frame; while zoomed, a step at an end of the list moves the Y
 * translation instead. A CustomLinearLayoutManager must be set first, since zoom turns its
 * scrolling off and back on one second later.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.view.ViewHelper;

import android.support.v4.view.ViewCompat;

public class VerticalRecyclerView extends RecyclerView {
    /**
     * Eases double-tap zoom: slow at the start and end, fastest in the middle.
     */
    static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private float viewWidth;
    private float viewHeight;
    /**
     * Multiplier from an auto-scroll step to pixels per frame; initialize sets it to 3.
     */
    private float scrollFactor = 0f;
    private boolean autoScrolling = false;
    private boolean autoScrollPaused = false;
    /**
     * Current zoom, kept between 1 and 3; 1 means not zoomed, and the pinch, lift and
     * zoom-animation paths clear the pan when scale is 1.
     */
    private float scale = 1f;
    /**
     * Finger distance taken when the second pointer goes down; each pinch move scales by the ratio
     * to it.
     */
    private float initialPinchDistance;
    private AutoScroller autoScroller;
    private OnTouchLocationListener touchLocationListener;
    private int animationDuration = 200;
    /**
     * Largest translation either way on each axis, half the size the zoom adds: width 1080 at
     * scale 2 gives 540. It is recomputed after each pinch move and each zoom frame.
     */
    private float maxPanX = 0;
    private float maxPanY = 0;
    /**
     * Current translation in pixels applied to the view; the pan code keeps it within plus or
     * minus the pan limits.
     */
    private int panX;
    private int panY;
    /**
     * Replaced by setLayoutManager; the cast needs a CustomLinearLayoutManager.
     */
    private CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) getLayoutManager();
    /**
     * 0 means no gesture, 1 one finger down, 2 a second finger down (pinch). After a pointer-up it
     * stays 0 until the next down, so the remaining finger does not pan.
     */
    private int touchState = 0;

    public VerticalRecyclerView(Context context) {
        super(context);
        initialize();
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Both constructors end here, so each view builds one detector and one auto-scroller.
     */
    private void initialize() {
        autoScroller = new AutoScroller();
        scrollFactor = 3f;
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        // Any other manager type throws ClassCastException; the typed field lets zoom call
        // setScrollEnabled.
        this.layoutManager = (CustomLinearLayoutManager) layoutManager;
        super.setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Stored before super, so tap thirds, pan limits and page steps use the size offered by
        // the parent.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public CustomLinearLayoutManager getCustomLinearLayoutManager() {
        return layoutManager;
    }

    /**
     * Set when a pan move exceeds 10 px on either axis and cleared 300 ms after the last pan move,
     * so a tap that ends a pan is ignored.
     */
    boolean moved = false;
    Runnable resetMovedRunnable = new Runnable() {
        @Override
        public void run() {
            moved = false;
        }
    };

    /**
     * Posted one second after the last zoom change, so list scrolling returns only once pinching
     * has stopped.
     */
    Runnable layoutRestoreRunnable = new Runnable() {
        @Override
        public void run() {
            layoutManager.setScrollEnabled(true);
        }
    };

    private GestureDetector gestureDetector;

    public void setOnTouchLocationListener(OnTouchLocationListener listener) {
        touchLocationListener = listener;
    }

    int lastTouchX, lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The list scrolls or flings from the same events first; the code below only adds zoom and
        // pan, and returning true keeps the rest of the gesture coming here.
        super.onTouchEvent(ev);

        // Get the current touch x,y
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                touchState = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchState = 2;
                initialPinchDistance = getPinchDistance(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchState = 0;
                break;
            case MotionEvent.ACTION_UP:
                // On lift, a zoomed view is pulled back inside the limits; unzoomed, any leftover
                // translation is cleared.
                if (scale != 1f) {
                    clampPan();
                } else {
                    panX = 0;
                    panY = 0;
                    ViewHelper.setTranslationX(this, panX);
                    ViewHelper.setTranslationY(this, panY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 2) {
                    float currentDist = getPinchDistance(ev);
                    // Distances of 10 px or less are ignored, including the 0 returned when the
                    // second pointer can't be read.
                    if (currentDist > 10) {
                        layoutManager.setScrollEnabled(false);
                        // Example: initial 200 and current 300 at scale 1 give 1.5; the result is
                        // clamped to 1..3.
                        float scaleChange = currentDist / initialPinchDistance;
                        scale *= scaleChange;
                        scale = Math.max(1f, Math.min(scale, 3f));

                        ViewHelper.setScaleX(this, scale);
                        ViewHelper.setScaleY(this, scale);
                        if (scale == 1f) {
                            panX = 0;
                            panY = 0;
                            ViewHelper.setTranslationX(this, panX);
                            ViewHelper.setTranslationY(this, panY);
                        } else
                            clampPan();

                        maxPanX = (viewWidth * (scale - 1)) / 2;
                        maxPanY = (viewHeight * (scale - 1)) / 2;
                        // Re-enable layout manager scrolling after a delay
                        removeCallbacks(layoutRestoreRunnable);
                        postDelayed(layoutRestoreRunnable, 1000);
                    }
                } else if (touchState == 1 && scale != 1f) {
                    // Determine how much the touch amount has changed
                    int deltaX = x - lastTouchX;
                    int deltaY = y - lastTouchY;
                    lastTouchX = x;
                    lastTouchY = y;

                    // Apply the changes to the viewport - We need to make sure we don't
                    // enter any unwanted areas...
                    if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10)
                        moved = true;

                    // Horizontal pan is clamped only in the direction of motion, so a drag back
                    // toward the centre is never blocked.
                    panX += Math.floor(deltaX);
                    if (-panX > maxPanX && deltaX < 0)
                        panX = (int) -Math.floor(maxPanX);
                    if (panX > maxPanX && deltaX > 0)
                        panX = (int) Math.floor(maxPanX);
                    ViewHelper.setTranslationX(this, panX);


                    // Pan moves outward from zero freely up to the limit, but a drag back toward
                    // zero stops at zero for that event: panY 50 with deltaY -80 pans by -50 to 0.
                    if ((deltaY > 0 && panY >= 0 && panY <= maxPanY) || (deltaY < 0 && panY <= 0 && panY >= -maxPanY))
                        panVertically(deltaY);
                    else if (deltaY < 0 && panY > 0 && panY <= maxPanY)
                        panVertically(panY + deltaY < 0 ? -panY : deltaY);
                    else if (deltaY > 0 && panY < 0 && panY >= -maxPanY)
                        panVertically(panY + deltaY > 0 ? -panY : deltaY);

                    // Restarted on each pan move, so moved clears 300 ms after panning stops.
                    removeCallbacks(resetMovedRunnable);
                    postDelayed(resetMovedRunnable, 300);
                } else
                    layoutManager.setScrollEnabled(true);
                break;
        }
        // Determine if the gesture detection should handle tapping the view
        setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH);
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * Pulls each axis back within plus or minus its limit, rounding the limit down, and updates
     * the translation only on axes that were out of range.
     */
    private void clampPan() {
        if (-panX > maxPanX) {
            panX = (int) -Math.floor(maxPanX);
            ViewHelper.setTranslationX(this, panX);
        }
        if (panX > maxPanX) {
            panX = (int) Math.floor(maxPanX);
            ViewHelper.setTranslationX(this, panX);
        }
        if (-panY > maxPanY) {
            panY = (int) -Math.floor(maxPanY);
            ViewHelper.setTranslationY(this, panY);
        }
        if (panY > maxPanY) {
            panY = (int) Math.floor(maxPanY);
            ViewHelper.setTranslationY(this, panY);
        }
    }

    /**
     * Adds the floored delta, clamps to the vertical limit either way and applies the translation.
     */
    private void panVertically(float deltaY) {
        panY += Math.floor(deltaY);
        if (-panY > maxPanY) {
            panY = (int) -Math.floor(maxPanY);
        }
        if (panY > maxPanY) {
            panY = (int) Math.floor(maxPanY);
        }
        ViewHelper.setTranslationY(this, panY);
    }

    /**
     * Straight-line distance between the first two pointers; with fewer than two pointers the
     * lookup fails and 0 is returned.
     */
    private float getPinchDistance(MotionEvent event) {
        try {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception | Error e) {
            return 0;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            View child = findChildViewUnder(e.getX(), e.getY());

            if (child != null) {
                ViewHolder vh = VerticalRecyclerView.this.getChildViewHolder(child);

                // Nothing is reported without a listener or when the press is not over an item.
                if (vh != null && touchLocationListener != null)
                    touchLocationListener.onItemLongPress(vh.getLayoutPosition());
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Swallowed while moved is set, so a tap right after panning does nothing.
            if (moved)
                return true;
            setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH);
            // Determine the location of the click on the screen
            float leftSize = viewWidth / 3;
            int newLeftSize = (int) leftSize;
            int rightEdge = newLeftSize * 2;
            if (e.getRawX() < newLeftSize) {
                setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH_LEFT);
            } else if (e.getRawX() > (rightEdge)) {
                setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH_RIGHT);
            } else {
                setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH_CENTER);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Cycles the zoom: below 1.75 goes to 1.75, below 3 goes to 3, and 3 returns to 1;
            // scale 2 goes to 3.
            float targetScale = scale < 1.75f ? 1.75f
                    : (scale < 3.0f ? 3f : 1f);
            ZoomAnimator zoomAnimator = new ZoomAnimator(scale, targetScale);
            post(zoomAnimator);
            return true;
        }
    }

    public void scrollPageUp() {
        // A page is two thirds of the height divided by the zoom: height 1800 at scale 2 gives a
        // 600 px target, moved 150 px per frame.
        int position = (int) (viewHeight / 3);
        post(new SmoothScroller(-position * 2 / scale, true));
    }

    public void scrollPageDown() {
        int position = (int) (viewHeight / 3);
        post(new SmoothScroller(position * 2 / scale, false));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        final int offset = computeVerticalScrollOffset();
        // Range is the content length beyond what is visible; the bottom is reported one pixel
        // early, so offset 999 with range 1000 cannot scroll down.
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    /**
     * @return whether the list is being dragged, is still settling or is moved by a running auto-scroll
     */
    public boolean isScrolling() {
        // A paused auto-scroll counts as not scrolling even while autoScrolling is set.
        return getScrollState() != SCROLL_STATE_IDLE || (autoScrolling && !autoScrollPaused);
    }

    /**
     * A chapter was appended at the end; a running auto-scroll goes on into it.
     */
    public void loadMoreComplete() {
        autoScrollPaused = false;
        scheduleAutoScroll();
    }

    /**
     * A chapter was put before the current one; a running auto-scroll goes on.
     */
    public void refreshComplete() {
        autoScrollPaused = false;
        scheduleAutoScroll();
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void setAuto(boolean ifauto) {
        autoScrolling = ifauto;
    }

    /**
     * The new step takes effect only if setAuto(true) was called; otherwise scheduling posts
     * nothing.
     */
    public void startAutoScroll(int slide) {
        autoScroller.setStep(slide);
        scheduleAutoScroll();
    }

    public void scheduleAutoScroll() {
        // Removing the pending run first leaves only one chain of frames running.
        removeCallbacks(autoScroller);
        if (!autoScrolling)
            return;
        post(autoScroller);
    }

    private class AutoScroller implements Runnable {
        private int step = 1;
        private int scrollAmount;

        AutoScroller() {
            scrollAmount = (int) (step * scrollFactor);
        }

        public void setStep(int step) {
            // scrollAmount comes from the given value times scrollFactor: slide 2 with factor 3
            // gives 6 px per frame.
            this.step = step + 1;
            this.scrollAmount = (int) (step * scrollFactor);
        }

        @Override
        public void run() {
            // The chain ends by not reposting once auto-scroll is switched off or paused.
            if (!autoScrolling || autoScrollPaused)
                return;
            // When zoomed at the bottom of the list, the same amount is added to the Y
            // translation, up to its limit.
            if (scale > 1f)
                if (!canScrollVertically(1))
                    applyPanY(scrollAmount);

            VerticalRecyclerView.this.scrollBy(0, scrollAmount);

            ViewCompat.postOnAnimation(VerticalRecyclerView.this, this);

        }

        private void applyPanY(int scrollAmountP) {
            float prevY = panY;
            panY += scrollAmountP;
            // Clamping happens only in the direction the translation moved.
            if (-panY > maxPanY && prevY > panY)
                panY = (int) -Math.floor(maxPanY);
            if (panY > maxPanY && prevY < panY)
                panY = (int) Math.floor(maxPanY);
            ViewHelper.setTranslationY(VerticalRecyclerView.this, panY);
        }
    }

    private class ZoomAnimator implements Runnable {
        private final float startScale;
        private final float endScale;
        /**
         * Timing starts when the animator is created, not when it first runs.
         */
        private final long startTime = System.currentTimeMillis();

        public ZoomAnimator(float startScale, float endScale) {
            this.startScale = startScale;
            this.endScale = endScale;
        }

        @Override
        public void run() {
            float t = getProgress();
            float tempScale = (startScale + (endScale - startScale) * t);
            // deltaScale is the factor that takes scale to the interpolated value, so scale ends
            // each frame equal to it.
            float deltaScale = tempScale / scale;

            scale *= deltaScale;
            layoutManager.setScrollEnabled(false);
            ViewHelper.setScaleX(VerticalRecyclerView.this, scale);
            ViewHelper.setScaleY(VerticalRecyclerView.this, scale);

            // Reaching exactly 1 clears both translations; otherwise only X is pulled inside the
            // limit from the previous frame, and Y is left as is.
            if (scale == 1) {
                panX = 0;
                panY = 0;
                ViewHelper.setTranslationX(VerticalRecyclerView.this, panX);
                ViewHelper.setTranslationY(VerticalRecyclerView.this, panY);
            } else {
                if (-panX > maxPanX)
                    panX = (int) -Math.floor(maxPanX);
                if (panX > maxPanX)
                    panX = (int) Math.floor(maxPanX);
                ViewHelper.setTranslationX(VerticalRecyclerView.this, panX);
            }

            maxPanX = (viewWidth * (scale - 1)) / 2;
            maxPanY = (viewHeight * (scale - 1)) / 2;
            // Re-enable layout manager scrolling after a delay
            removeCallbacks(layoutRestoreRunnable);
            postDelayed(layoutRestoreRunnable, 1000);

            // Reposts each frame until progress reaches 1, after animationDuration.
            if (t < 1f) {
                ViewCompat.postOnAnimation(VerticalRecyclerView.this, this);
            }
        }

        private float getProgress() {
            // Elapsed time over animationDuration, capped at 1: 100 ms of 200 gives 0.5 before
            // easing.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) * 1f / animationDuration);
            return INTERPOLATOR.getInterpolation(t);
        }
    }

    class SmoothScroller implements Runnable {
        private int target = 0;
        private int scrolled = 0;
        private int step = 150;

        /**
         * Only the size of target matters in run; up selects a step of -150, down +150.
         */
        public SmoothScroller(float target, boolean up) {
            if (up)
                step = -150;
            else
                step = 150;
            this.target = (int) target;
        }

        @Override
        public void run() {
            if (Math.abs(scrolled) >= Math.abs(target))
                return;
            if (step < 0) {
                if (scale > 1f && !canScrollVertically(-1))
                    movePanY(step, true);
            } else {
                if (scale > 1f && !canScrollVertically(1))
                    movePanY(step, false);
            }
            // Example: target -600 with step -150; three scrollBy steps add up to -450, and the
            // fourth goes through smoothScrollBy, totalling -600.
            if (Math.abs(scrolled + step) >= Math.abs(target)) {
                // The last step goes through the list's own scroller, so the list settles as after
                // a drag and its scroll listener selects the page shown.
                VerticalRecyclerView.this.smoothScrollBy(0, step);
                return;
            }
            VerticalRecyclerView.this.scrollBy(0, step);
            scrolled += step;
            ViewCompat.postOnAnimation(VerticalRecyclerView.this, this);
        }

        /**
         * reverse negates the step: scrolling up passes -150 with reverse, adding 150 to panY;
         * clamping applies only in the direction moved.
         */
        private void movePanY(int step, boolean reverse) {
            float prevY = panY;
            if (reverse)
                panY -= step;
            else
                panY += step;
            if (-panY > maxPanY && prevY > panY)
                panY = (int) -Math.floor(maxPanY);
            if (panY > maxPanY && prevY < panY)
                panY = (int) Math.floor(maxPanY);
            ViewHelper.setTranslationY(VerticalRecyclerView.this, panY);
        }
    }

    private void setTouchLocation(OnTouchLocationListener.TOUCH_MODE touchMode) {
        // Events are dropped when no listener is set.
        if (touchLocationListener != null) {
            touchLocationListener.onTouchModeChanged(touchMode);
        }

    }

    public interface OnTouchLocationListener {
        void onTouchModeChanged(TOUCH_MODE touchMode);

        void onItemLongPress(int position);

        enum TOUCH_MODE {TOUCH, TOUCH_LEFT, TOUCH_CENTER, TOUCH_RIGHT, TOUCH_LONG}
    }
}
