/*
 * A ViewPager whose swiping can be switched off and which reports finger down and up to an
 * optional listener. Every touch passes through dispatchTouchEvent, which notifies the listener
 * before normal handling, whether or not scrolling is enabled. With scrolling off, the pager never
 * intercepts its children's touches and consumes touches that reach it itself, so no drag turns a
 * page. Exceptions thrown by the base pager's touch code are caught, and the event is then
 * reported as not handled.
 */
package com.ng.mangazone.common.view.download;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdsViewPager extends ViewPager {
    private boolean scrollable = true;
    /**
     * 是否被触摸了
     */
    private TouchListener touchListener;

    public AdsViewPager(Context context) {
        super(context);
    }

    public AdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public TouchListener getmIsOnTouch() {
        return touchListener;
    }

    public void setmIsOnTouch(TouchListener isOnTouch) {
        this.touchListener = isOnTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN reports true, while ACTION_UP and ACTION_CANCEL both report false, so a
        // cancelled gesture also counts as released.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchUp(false);
                }
                break;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception err) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            ev.getAction();
            return false;
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return true;
        }
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 是否被触摸了
     */
    public interface TouchListener {

        void onTouchDown(boolean isTouchDown);

        void onTouchUp(boolean isTouchUp);
    }
}
