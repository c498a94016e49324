/*
 * Listener for touches in the reader: onTouch reports the kind of tap from ReadMangaTouch, and
 * onEntityTouch passes the touched page entity.
 */
package com.ng.mangazone.common.imp;

import com.ng.mangazone.entity.read.ReadMangaEntity;

/**
 * 点击事件处理
 */

public interface IReadMangaTouchListener {
    public enum ReadMangaTouch {
        TOUCH,
        TOUCH_LEFT,
        TOUCH_RIGHT,
        TOUCH_CENTER,
        TOUCH_LONG
    }

    public void onTouch(ReadMangaTouch touchType);

    public void onEntityTouch(ReadMangaEntity readMangaEntity);
}
