/*
 * Turns a tap's x coordinate into left, center or right by splitting the screen width into thirds,
 * and reports it to the listener; y is not read. In horizontal mode a portrait-shaped screen uses
 * its height as the width.
 */
package com.ng.mangazone.utils;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.common.imp.IReadMangaTouchListener;

public class ReadTouchDispatcher {


    public static void dispatchTouch(float x,float y,boolean horizontal,IReadMangaTouchListener listener) {
        int maxWidth = MyApplication.getScreenWidth();
        int maxHeight = MyApplication.getScreenHeight();

        // For a 1080x1920 screen in horizontal mode the width becomes 1920 and a third is 640. x
        // 500 is left, 640 to 1280 is center, and 1300 is right.
        if (horizontal && maxWidth <= maxHeight) {
            maxWidth = maxHeight;
        }
        // Integer division, so on a width that doesn't divide by 3 the right zone gets the
        // leftover pixels.
        int touchSize = maxWidth / 3;
        if (x < touchSize) {
            if (listener != null) {
                listener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
            }
        }

        else if (x > touchSize * 2) {
            if (listener != null) {
                listener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
            }
        } else {
            if (listener != null) {
                listener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
            }
        }
    }
}
