/*
 * Debounces clicks: a click within 500 ms of the last accepted one is dropped, and the others are
 * passed to the subclass's onDebouncedClick.
 */
package com.ng.mangazone.listener;

import android.view.View;

import com.ng.mangazone.base.BaseClickListener;

/**
 *  点击事件监听器，忽略 500ms 内的重复点击
 */
public abstract class ThrottledClickListener extends BaseClickListener {

    /**
     * Static, so the 500 ms window is shared by every throttled listener in the process.
     */
    private static long lastClickTime;

    private long minClickInterval = 500;

    private boolean isRepeatedClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;

        // Dropped clicks don't move lastClickTime, so a click accepted at 1000 makes one at 1300
        // dropped and one at 1600 accepted. Zero or negative elapsed time passes.
        if (0 < elapsedTime && elapsedTime < minClickInterval) {
            return true;
        }

        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isRepeatedClick()) {
            return;
        }

        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
