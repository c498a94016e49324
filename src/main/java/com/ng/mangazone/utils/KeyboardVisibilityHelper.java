/*
 * Detects the soft keyboard by listening to every layout pass of an activity's decor view and
 * comparing the view's height with the visible window frame. The part hidden at the bottom is
 * taken as the keyboard height, and the listener is called only when that height changes.
 */
package com.ng.mangazone.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {
    /**
     * 处理软键盘的监听器
     * 用于获取键盘的动作
     */
    static public void addKeyboardListener(final Activity activity, final KeyboardListener listener) {

        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Despite its name, this holds the last hidden bottom height; starting at -1 makes the
            // first layout pass always notify.
            int lastDecorHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int decorHeight = r.bottom - r.top;
                int visibleScreenHeight = decorView.getHeight();
                int bottomHeight = visibleScreenHeight - decorHeight;

                if (lastDecorHeight != bottomHeight) {
                    // Example: a 2000 px decor view with a 1200 px visible frame gives 0.6, so
                    // open is false and the listener gets height 800 with visibility true.
                    boolean open = (double) decorHeight / visibleScreenHeight > 0.8;
                    listener.onKeyboardChanged(bottomHeight, !open);
                }

                lastDecorHeight = bottomHeight;
            }
        });
    }

    public interface KeyboardListener {
        void onKeyboardChanged(int keyboardHeight, boolean visibility);
    }
}
