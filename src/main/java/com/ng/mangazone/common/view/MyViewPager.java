/*
 * A ViewPager that catches IllegalArgumentException thrown from its touch handling and returns
 * false, so the touch is dropped rather than crashing. It intercepts a move only once the finger
 * has travelled further horizontally than vertically since the last down event. A nested ViewPager
 * child is always reported as scrollable, so this pager leaves horizontal drags to that child.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {
    float horizontalDistance;
    float verticalDistance;
    float lastX;
    float lastY;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The exception is printed and the event reported as not handled.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try {
            // Super is still called so ViewPager's own drag state tracks the gesture; its answer
            // is ignored and the distance test below decides.
            super.onInterceptTouchEvent(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    verticalDistance = 0;
                    horizontalDistance = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    // Absolute deltas add up from the last down event; moves of (5,2) and then
                    // (3,4) give 8 horizontal against 6 vertical, so the second move is
                    // intercepted.
                    horizontalDistance += Math.abs(moveX - lastX);
                    verticalDistance += Math.abs(moveY - lastY);
                    lastX = moveX;
                    lastY = moveY;
                    if (horizontalDistance > verticalDistance) {
                        return true;
                    }
                    break;
                // Up, cancel and every other action are never intercepted.
                default:
                    return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        return false;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any ViewPager child other than this pager counts as able to scroll, so the inner pager
        // gets the drag first.
        if ((v != this) && (v instanceof ViewPager)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

}
