/*
 * A ScrollView that passes its scroll position, its layout passes and the vertical finger movement
 * between successive move events to optional callbacks. dispatchTouchEvent measures each move
 * delta before the normal dispatch, so callbacks see touches even when a child consumes them.
 * onInterceptTouchEvent checks the stopped flag first and then scrollEnabled, so setStop(true)
 * wins over setCanScroll. Giving focus to a child never scrolls the view, because
 * computeScrollDeltaToGetChildRectOnScreen always returns 0.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private ScrollListener scrollListener;

    private boolean scrollEnabled = true;

    private OnLayoutListener layoutListener;
    /**
     * Y of the previous ACTION_MOVE, used as the baseline for the next delta; 0 means no baseline
     * yet, and up, cancel and outside events reset it to 0.
     */
    float lastY = 0;

    private OffsetCallback offsetCallback;
    /**
     * When true, this view never intercepts touches, whatever scrollEnabled says.
     */
    private boolean stopped = false;

    public interface OnLayoutListener {
        void onLayoutChanged(boolean changed, int l, int t, int r, int b);

    }

    public interface OffsetCallback {
        public void onOffset(int offset);
    }

    public OffsetCallback getmOffsetCallback() {
        return offsetCallback;
    }

    public void setmOffsetCallback(OffsetCallback offsetCallback) {
        this.offsetCallback = offsetCallback;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface ScrollListener {
        public void onScrolled(int scrollY);
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes the current vertical scroll offset, not the horizontal one.
            scrollListener.onScrolled(getScrollY());
        }
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                lastY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // The first move of a gesture only records the baseline and reports nothing; for
                // example, moves at y 100 and then 130 give one onOffset(30), positive when the
                // finger moves down.
                if (lastY == 0) {
                    lastY = y;
                } else {
                    int offY = (int) (y - lastY);
                    lastY = y;
                    if (offsetCallback != null) {
                        offsetCallback.onOffset(offY);
                    }
                }
                break;

            default:
                break;
        }
        // The event is always handed on, so tracking offsets never consumes or alters the touch.
        return super.dispatchTouchEvent(ev);
    }

    public void setCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setStop(boolean stop) {
        this.stopped = stop;
    }

    public void setmOnLayoutListener(OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutListener != null) {
            layoutListener.onLayoutChanged(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets children receive the whole gesture, so this view cannot start a
        // drag scroll by intercepting.
        if (stopped) {
            return false;
        }
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Super still sees the event so ScrollView's own gesture tracking stays current, but
            // the result is dropped so children keep the touch.
            super.onInterceptTouchEvent(ev);
            return false;
        }
    }

    // 子视图获取焦点时不自动滚动
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;

    }
}
