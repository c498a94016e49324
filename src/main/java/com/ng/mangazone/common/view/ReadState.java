/*
 * Holds a reader's position and settings: the detail entity, the current chapter and page indexes,
 * whether page turning is enabled, and the read history entry. Callers set these fields and read
 * them back.
 */
package com.ng.mangazone.common.view;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;

public class ReadState implements Descriptor {

    private GetDetailEntity detail;
    /**
     * The chapter index and the page index both start at -1, outside any valid list position,
     * until they are set.
     */
    private int chapterIndex = -1;
    private boolean pageTurnEnabled = true;
    private int pageIndex = -1;
    private ReadhistoryInfoEntity readHistory;
    private boolean paused = false;
    private int scrollOffset = 0;

    public GetDetailEntity getDetail() {
        return detail;
    }

    public void setDetail(GetDetailEntity value) {
        detail = value;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public boolean isPageTurnEnabled() {
        return pageTurnEnabled;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public ReadhistoryInfoEntity getReadHistory() {
        return readHistory;
    }

    public void setChapterIndex(int value) {
        chapterIndex = value;
    }

    public void setPageTurnEnabled(boolean value) {
        pageTurnEnabled = value;
    }

    public void setPageIndex(int value) {
        pageIndex = value;
    }

    public void setReadHistory(ReadhistoryInfoEntity value) {
        readHistory = value;
    }

    public void setScrollOffset(int value) {
        scrollOffset = value;
    }


}
