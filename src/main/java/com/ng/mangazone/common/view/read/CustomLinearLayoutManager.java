/*
 * Slows vertical scrolling to a fixed fraction of each request and lets callers turn scrolling
 * off; scrollVerticallyBy reads both fields on every call, so setScrollEnabled applies from the
 * next scroll.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;
    /**
     * Multiplier on every vertical request: dx 100 becomes (int)(100 * 0.82) = 82 pixels.
     */
    private double scrollFactor = 0.82D;

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // Scrolls by a damped distance; if the whole damped distance was consumed, the full requested distance is reported
    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (scrollEnabled) {
            int scroled = 0;
            try {
                scroled = super.scrollVerticallyBy((int) (dx * scrollFactor), recycler, state);
            } catch (Exception e) {

            }
            // Recomputes the same truncated value; dx 1 damps to 0, so 0 consumed still reports 1,
            // and an exception leaves scroled at 0.
            if (scroled == (int) (dx * scrollFactor)) {
                return dx;
            } else {
                return scroled;
            }
        } else {
            return 0;
        }
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

}
