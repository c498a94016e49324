/*
 * A ScrollView that passes its scroll Y, the per-move finger offsets and each layout pass to
 * optional callbacks. Flags can stop it from intercepting touches, which leaves the gestures with
 * its children.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyReadScrollView extends ScrollView {

    public MyReadScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface ScrollCallback {
        void onScrolled(int y);
    }

    public interface OffsetCallback {
        void onTouchMove(int offset);
    }

    public OffsetCallback getmOffsetCallback() {
        return offsetCallback;
    }

    public void setmOffsetCallback(OffsetCallback offsetCallback) {
        this.offsetCallback = offsetCallback;
    }

    private OffsetCallback offsetCallback;

    public MyReadScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnScrollListener(ScrollCallback callback) {
        scrollCallback = callback;
    }

    private ScrollCallback scrollCallback;


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after super on every scroll change, with the new scroll Y.
        if (scrollCallback != null) scrollCallback.onScrolled(getScrollY());
    }


    /**
     * Zero means there is no earlier move sample, so a move at exactly y = 0 is also treated as
     * the first sample.
     */
    float lastTouchY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                lastTouchY = 0;


                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (lastTouchY == 0f) {
                    lastTouchY = y;
                    // The first move only records its position, so no offset is reported for it.
                    break;
                }
                // Positive means the finger moved down. For example, 300 to 312.7 gives 12, since
                // the cast truncates toward zero.
                int yOffset = (int) (y - lastTouchY);
                lastTouchY = y;

                if (offsetCallback != null) {
                    offsetCallback.onTouchMove(yOffset);
                }

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScroll = true;
    private boolean stopped = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // stopped takes priority over canScroll. When canScroll is false, super still sees the
        // event, but the view never takes the gesture away from its children.
        if (stopped) {
            return false;
        }

        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            super.onInterceptTouchEvent(ev);
            return false;
        }

    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setStop(boolean stopped) {
        this.stopped = stopped;
    }

    public interface LayoutListener {
        void onLayoutChanged(boolean changed, int l, int t, int r, int b);
    }

    private LayoutListener layoutListener;

    public void setmOnLayoutListener(LayoutListener onLayoutChanged) {
        this.layoutListener = onLayoutChanged;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The listener runs after super, so the children are already laid out when it is called.
        super.onLayout(changed, l, t, r, b);

        if (layoutListener != null) {
            layoutListener.onLayoutChanged(changed, l, t, r, b);
        }
    }

    // 不自动滚动以显示获得焦点的子视图
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

}
